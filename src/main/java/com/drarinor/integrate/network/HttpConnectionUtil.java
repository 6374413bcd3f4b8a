/*
 * Sends HTTP GET or POST requests through HttpURLConnection and hands back the response as a
 * string. The two asyncConnect overloads run connect on a new thread and pass its result, plus the
 * caller's custom object, to the callback. connect logs the URL and, for POST, writes a form body
 * built by buildParams, then reads the body or status text. When isReportLog is true, the URL, the
 * params and the result also go to LogUtil.reportLog.
 */
package com.drarinor.integrate.network;

import com.drarinor.integrate.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpConnectionUtil {
 
    public static enum HttpMethod{GET, POST};
    /**
     * Both timeouts are in milliseconds, so the connect and read phases each allow 15 seconds.
     */
    public static final int CONN_TIMEOUT = 15000;
    public static final int READ_TIMEOUT = 15000;
 
    public static interface HttpConnectionCallback {
    	/**
    	 * Receives connect's string unchanged, together with the custom object that the caller
    	 * passed to asyncConnect.
    	 */
    	public void onComplete(String response, Object custom);
    	public void onFault();
    }
 
    /**
     * 异步执行HTTP请求
     * @param url
     * @param params
     * @param method
     * @param custom
     * @param callback
     */
    public static void  asyncConnect(final String url,final Map<String, Object> params, 
    				final HttpMethod method, final Object custom, final HttpConnectionCallback callback){
            // This overload always reports to the log. Each call starts its own thread, so the
            // callback runs on that worker thread, not on the calling thread.
            Runnable runnable = new Runnable(){
                public void run() {
                            String response = connect(url, params, method, true);
                    		callback.onComplete(response, custom);
                }
        };
        new Thread(runnable).start();
    }
 
    /**
     * 异步执行HTTP请求
     * @param url
     * @param params
     * @param method
     * @param custom
     * @param callback
     * @param isReportLog 
     */
    public static void asyncConnect(final String url, final Map<String, Object> params, 
				final HttpMethod method, final Object custom, final HttpConnectionCallback callback, final boolean isReportLog) {
    	
    	Runnable runnable = new Runnable() {
    		public void run() {
    			// Same as the overload above, except that the caller decides whether URL, params
    			// and result are reported.
    			String response = connect(url, params, method, isReportLog);
    			callback.onComplete(response, custom);
    		}
    	};
    	new Thread(runnable).start();
    }
    /**
     * 执行HTTP请求
     * @param url
     * @param params
     * @param method
     * @param isReportLog 
     * @return
     */
    private static String connect(String url,
    							  Map<String, Object> params,
    							  HttpMethod method,
    							  boolean isReportLog) {
    	LogUtil.i("http request:"+url);
    	
    	if (isReportLog) {
    		LogUtil.reportLog(url);
    	}
    	
    	// The result is the body, the status message or the exception message, so a caller cannot
    	// tell success from failure by the return value alone.
    	String result = "";
    	URL myURL = null;
    	HttpURLConnection conn = null;
    	
    	try {
    		myURL = new URL(url);
    		conn = (HttpURLConnection) myURL.openConnection();
    		conn.setConnectTimeout(CONN_TIMEOUT);
    		conn.setReadTimeout(READ_TIMEOUT);
    		 
    		// Only POST sends a body. For GET, params is ignored and only the URL goes out.
    		if(method.equals(HttpMethod.POST)){
    			conn.setRequestMethod("POST");
    			conn.setDoOutput(true);
    			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    			// A value of 0 asks for the default chunk length, so the body is streamed without
    			// a Content-Length header.
    			conn.setChunkedStreamingMode(0);
    			OutputStream os = conn.getOutputStream();
    			BufferedWriter writer = new BufferedWriter( new OutputStreamWriter(os, "UTF-8"));
    			writer.write(buildParams(params, isReportLog));
    			writer.flush();
    			writer.close();
    			os.close();
    		}
    		 
    		// Each line is read with the platform default charset and gets a "\n" appended, so a
    		// one-line body "ok" comes back as "ok\n".
    		if(conn.getResponseCode() == 200){
    			InputStream is = new BufferedInputStream( conn.getInputStream());
    			BufferedReader br = new BufferedReader(new InputStreamReader(is));
    			String inputLine = "";
    			StringBuffer buffer = new StringBuffer();
    			while((inputLine = br.readLine()) != null){
    				buffer = buffer.append(inputLine).append("\n");
    			}
    			result = buffer.toString();
    		}else{
    			// For any status other than 200, the reason phrase (such as "Not Found") is
    			// returned instead of the body.
    			result = conn.getResponseMessage();
    		}
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    		// Any failure, including a bad URL or a timeout, becomes the exception's message,
    		// which may be null.
    		result = e.getMessage();
    	} finally {
    		if(conn != null){
    			// Runs on every path, so the connection is released even after an exception.
    			conn.disconnect();
    			conn = null;
    		}
    	}
    	LogUtil.i("http response="+result);
    	if (isReportLog) {
    		LogUtil.reportLog(result);
    	}
    	return result;
    }
 
    /**
     * 根据params创建PARAMS
     * @param params
     * @param isReportLog
     * @return
     */
    private static String buildParams(Map<String, Object> params, boolean isReportLog) throws UnsupportedEncodingException {
	    	// A null or empty map yields an empty POST body.
	    	if(null == params || params.size() == 0){
	    		LogUtil.e("buildUrlOrParams params is empty");
	    		return "";
	    	}
	    	StringBuilder urlOrParams = new StringBuilder();
	    	Set<String> key = params.keySet();
	    	for (String pk : key) {
	    		// Keys whose value is null are left out of the body entirely.
	    		if (null == params.get(pk)) {
					continue;
				}
	    		String value = String.valueOf(params.get(pk));
	    		// Values are URL-encoded as UTF-8; keys go out verbatim. Example:
	    		// {a=1+2, b=x&y} becomes "a=1%2B2&b=x%26y", in map iteration order.
	    		urlOrParams = urlOrParams.append(pk).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
	    	}
	    	// Drops the trailing "&" that the loop leaves after the last pair.
	    	String res = urlOrParams.substring(0, urlOrParams.length()-1);
	    	LogUtil.i("http params:"+res);
	    	if (isReportLog) {
	    		LogUtil.reportLog(res);
	    	}
	    	return res;
    }

}
