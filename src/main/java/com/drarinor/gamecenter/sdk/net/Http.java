/*
 * Blocking HTTP helpers built on HttpURLConnection for GET, POST and raw downloads, plus helpers
 * that build query strings, sign parameter maps with an MD5 over values and key, and wrap or
 * unwrap AES-encrypted payloads. GET and POST share lastUrl and lastTime as a throttle: a repeat
 * of the same request within TIME_INTERVAL is answered locally with a status 401 JSON instead of
 * going to the network. Neither request method throws; a failure comes back as a JSON string
 * holding status and info. The throttle message is loaded through CxySdkMatrix.getActivity, so
 * CxySdkMatrix.init must have run first.
 */
package com.drarinor.gamecenter.sdk.net;

import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.CxyAdUtils;
import com.drarinor.gamecenter.sdk.utils.DataUtil;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.tool.sdk.domain.AESTools;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络访问
 */
public class Http {

    /**
     * Key and timestamp of the last recorded request, shared by GET and POST; because they start
     * as an empty string and zero, the first request with a non-empty key is never throttled.
     */
    private static String lastUrl = "";
    private static int lastTime = 0;
    private static final int TIME_INTERVAL = 60; // 单位：秒
    /**
     * Used for both the connect and the read timeout, in milliseconds, so each phase can block for
     * up to ten seconds.
     */
    private static final int TIMEOUT = 10000;

    /**
     * GET请求
     */
    public static String doGetRequest(String str) {
        LogUtil.i("get request: " + str);

        String response = "";
        int status = 0;
        String info = "";
        HttpURLConnection conn = null;

        try {
            String testUrl = CxyCommonInfo.getCommonInfo().getTestUrl();
            // A repeat of the same URL less than TIME_INTERVAL after the last recorded one is
            // short-circuited. For example, with lastTime 1000, the time now 1030 and the same
            // URL, 30 < 60 gives a local 401 reply. A non-empty test URL in CxyCommonInfo disables
            // this check, for GET only.
            if ((Integer.parseInt(CxyAdUtils.getTime()) - lastTime < TIME_INTERVAL && TextUtils.equals(lastUrl, str)) && TextUtils.isEmpty(testUrl)) {
                JSONObject obj = new JSONObject();
                obj.put("status", 401);
                obj.put("info", CxySdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("operation_too_often")));
                response = obj.toString();

                LogUtil.e("get request error: " + response);
                return response;
            }

            URL url = new URL(str);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);

            // 接收回应
            final int code = conn.getResponseCode();
            InputStream in;
            if (code == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(conn.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuffer bufferedStrBuff = new StringBuffer();
                String line;
                // Each line gets a trailing newline, so a non-empty body always ends with one; the
                // reader decodes with the platform default charset.
                while ((line = bufferedReader.readLine()) != null) {
                    bufferedStrBuff.append(line).append("\n");
                }
                response = bufferedStrBuff.toString();
                LogUtil.i("get request response: " + response);
                // Only a 200 response records the URL and time here; any other code falls through
                // to the error JSON with that code as status and the response message as info.
                lastUrl = str;
                lastTime = Integer.parseInt(CxyAdUtils.getTime());
                return response;
            } else {
                status = code;
                info = conn.getResponseMessage();
            }
        } catch (Exception e) {
            // An exception from URL parsing, connecting or reading leaves status at 0 and puts the
            // exception message, which may be null, into info.
            e.printStackTrace();
            info = e.getMessage();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", status);
            obj.put("info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //增加点击间隔处理
        lastUrl = str;
        // A failure also records the URL and time, so retrying the same failing URL within
        // TIME_INTERVAL gets the local 401 reply instead of a new attempt.
        lastTime = Integer.parseInt(CxyAdUtils.getTime());

        response = obj.toString();
        LogUtil.e("get request error: " + response);

        return response;
    }

    /**
     * Reads the whole body into memory in 1024-byte chunks and returns null on any non-200 code or
     * exception; it never consults or updates the throttle state.
     */
    public static byte[] download(String urlPath) {
        URL url;
        HttpURLConnection conn = null;
        InputStream in;
        byte[] bytes;
        ByteArrayOutputStream bos;
        try {
            url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);

            // 接收回应
            final int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return null;
            }

            in = new BufferedInputStream(conn.getInputStream());

            bos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.close();
            in.close();
            bytes = bos.toByteArray();
            LogUtil.i("http download file success! url=" + urlPath);
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bytes;
    }

    /**
     * POST请求
     */
    public static String doPostRequest(String url, String data) {
        LogUtil.i("post request url: " + url);
        LogUtil.i("post request body: " + data);

        String response = "";
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream in = null;
        int status = 0;
        String info = "";

        try {
            // The POST throttle counts a repeat only when URL and body together match the stored
            // key, and unlike GET it applies even when a test URL is set.
            if ((Integer.parseInt(CxyAdUtils.getTime()) - lastTime < TIME_INTERVAL && TextUtils.equals(lastUrl, url + data))) {
                JSONObject obj = new JSONObject();
                obj.put("status", 401);
                obj.put("info", CxySdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("operation_too_often")));
                response = obj.toString();

                LogUtil.e("post request error: " + response);
                return response;
            }

            URL httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Chunked streaming with the default chunk size sends the body without a declared
            // length; the writer encodes the body as UTF-8 and is closed before the response is
            // read.
            conn.setChunkedStreamingMode(0);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);

            // 发送请求
            os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(data);
            writer.flush();
            writer.close();
            os.close();

            // 接收回应
            final int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(conn.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuffer bufferedStrBuff = new StringBuffer();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    bufferedStrBuff.append(line).append("\n");
                }
                response = bufferedStrBuff.toString();
                LogUtil.i("post request response: " + response);
                lastUrl = url;
                lastTime = Integer.parseInt(CxyAdUtils.getTime());
                return response;
            } else {
                status = code;
                info = conn.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            info = e.getMessage();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("status", status);
            obj.put("info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //增加点击间隔处理
        lastUrl = url + data;
        // A failed POST stores URL plus body as the key, the same form the check at the top of the
        // method compares against.
        lastTime = Integer.parseInt(CxyAdUtils.getTime());

        response = obj.toString();
        LogUtil.e("post request error: " + response);
        return response;
    }

    /**
     * 构建Url或post请求参数
     */
    public static String buildUrlOrParams(String prefix, Map<String, Object> params) {
        // Returns an empty string when prefix is null or params is null or empty. Otherwise each
        // entry becomes key=value, entries are joined by &, and the trailing & is cut off. With
        // prefix "" only the pairs come back; any other prefix gets a ? added when it lacks one,
        // e.g. prefix p with {a=1, b=2} gives p?a=1&b=2.
        if (prefix != null && params != null && params.size() != 0) {
            StringBuilder sb = new StringBuilder();
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                String value = DataUtil.StringFilter(String.valueOf(params.get(key)));
                if (!TextUtils.isEmpty(prefix)) {
                    String rawValue = String.valueOf(params.get(key));
                    // String.valueOf turns a null value into the text null, so only a real empty
                    // string reaches this branch, where it is replaced by the URL-encoded result
                    // of filtering an empty string; all other values go in as StringFilter returns
                    // them, with no URL encoding here.
                    if (TextUtils.isEmpty(rawValue)) {
                        try {
                            value = URLEncoder.encode(DataUtil.StringFilter(""), "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                sb = sb.append(key).append("=").append(value).append("&");
            }

            String paramStr = sb.substring(0, sb.length() - 1);
            if (prefix.length() == 0) {
                return paramStr;
            } else {
                String urlPrefix = prefix;
                if (!prefix.endsWith("?")) {
                    urlPrefix = prefix + "?";
                }

                return urlPrefix + paramStr;
            }
        } else {
            return "";
        }
    }

    /**
     * 签名：按参数顺序拼接参数值，再拼上APPKEY，最后做MD5
     */
    public static String signParams(Map<String, Object> params) {
        return sign(params, CxyCommonInfo.getCommonInfo().getAppKey());
    }

    public static String signParams(Map<String, Object> params, String appkey) {
        return sign(params, appkey);
    }

    /**
     * Filtered values are concatenated in the map's iteration order, with no keys or separators,
     * then appkey is appended and the MD5 of the whole is taken. The same entries in another order
     * therefore give a different digest; e.g. {a=x, b=y} with key K hashes xyK, after
     * StringFilter.
     */
    private static String sign(Map<String, Object> params, String appkey) {
        StringBuilder sb = new StringBuilder();
        Set<String> keySet = params.keySet();

        for (String key : keySet) {
            String data = DataUtil.StringFilter(String.valueOf(params.get(key)));
            sb.append(data);
        }
        String md5_str = sb.toString() + appkey;
        return CxyAdUtils.encodeByMD5(md5_str);
    }

    /**
     * 加密请求数据
     */
    public static String encryptRequestData(Map<String, Object> maps) {
        // Builds a JSON object from the filtered values, encrypts its default-charset bytes with
        // AESTools.httpEncrypt, and returns the form body version=1&cipher_data= followed by the
        // URL-encoded cipher text; any exception yields an empty string.
        String ret = "";
        try {

            JSONObject obj = new JSONObject();
            Set<String> keySet = maps.keySet();
            for (String key : keySet) {

                String data = DataUtil.StringFilter(String.valueOf(maps.get(key)));
                obj.put(key, data);
            }
            LogUtil.i("request raw data: " + maps.toString());

            String after = AESTools.httpEncrypt(obj.toString().getBytes());

            ret += "version=1&";
            ret += "cipher_data=" + URLEncoder.encode(after, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            ret = "";
        }

        return ret;
    }

    /**
     * 解密请求数据
     */
    public static String decryptRequestData(String data) {
        // Returns the decrypted text of the cipher_data field, or an empty string when the input
        // isn't valid JSON, cipher_data is missing or empty, or decryption throws.
        String ret = "";
        try {

            JSONObject obj = new JSONObject(data);
            final String cipher = obj.optString("cipher_data", "");

            if (TextUtils.isEmpty(cipher)) {
                return ret;
            }

            ret = AESTools.httpDecrypt(cipher);

            LogUtil.i("response raw data: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
