/*
 * Runs one asynchronous search. It checks defaultUrl first; if that check fails, it fetches the
 * CDN data, decrypts it natively, parses it into weighted hosts and checks each host in turn. Each
 * step goes through DomainAction, so the next step starts from the previous step's callback on the
 * main thread. The listener, host list and index are fields that these callbacks share, so request
 * must store the listener before the chain begins.
 */
package com.tool.sdk.domain;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/***
 * 1、优先访问默认域名defaultUrl ，如果defaultUrl不可访问，进入阶段2。
 * 2、访问cdn动态获取加密合法域名，如果cdn不可访问，停止访问，返回null。
 * 3、解析cdn域名列表，遍历访问访问域名，如果在访问过程中有可用合法域名，即返回。如果所有域名无法访问，停止访问，返回空字符串
 */
public class DomainOptimizeLib {

    /**
     * Meta-data key read in request; a non-empty value stored under it replaces cdnUrl.
     */
    private static final String CDN_URL_KEY = "";

    /**
     * The type chooses which array of the decrypted JSON is read and whether hosts get the
     * integration path. Any value other than these three is handled like TYPE_GW.
     */
    public static final int TYPE_GW = 0;
    public static final int TYPE_AD = 1;
    public static final int TYPE_RH = 2;

    private String defaultUrl;
    private String cdnUrl = "";

    private DomainOptListener listener;

    private List<DomainUrlBean> mUrlLists;
    /**
     * Position of the host being checked; each new host list starts again at the first host.
     */
    private int index = 0;
    private int type;
    private boolean debug;

    public DomainOptimizeLib(String defaultUrl, int type) {
        init(defaultUrl, type);
        debug = false;
    }

    public DomainOptimizeLib(String defaultUrl, int type, boolean debug) {
        init(defaultUrl, type);
        this.debug = debug;
    }

    private void init(String defaultUrl, int type) {
        this.defaultUrl = defaultUrl;
        this.type = type;
    }

    /**
     * Returns with no callback when activity is null, when defaultUrl is empty or when listener is
     * null. The meta-data lookup runs before the last two checks, so cdnUrl can change even then.
     */
    public void request(Activity activity, DomainOptListener listener) {

        if (activity == null) {
            Utils.logErr("activity is null");
            return;
        }

        String configUrl = Utils.getConfigParam(activity, CDN_URL_KEY);

        if (!TextUtils.isEmpty(configUrl)) {
            cdnUrl = configUrl;
        }

        Utils.logDebug("defaultUrl=" + defaultUrl, debug);
        Utils.logDebug("cdnUrl=" + cdnUrl, debug);

        if (TextUtils.isEmpty(defaultUrl)) {
            Utils.logErr("defaultUrl is empty");
            return;
        }

        if (listener == null) {
            return;
        }
        this.listener = listener;

        requestDefault();
    }

    /**
     * Only a failed check moves on to the CDN. A successful check with an empty body ends the
     * search with null instead.
     */
    private void requestDefault() {

        String url = appendCheckHtml(defaultUrl);

        DomainAction.requestUrl(url, new RequestListener() {
            @Override
            public void onSuccess(String data) {

                Utils.logDebug("requestDefault onSuccess " + data, debug);

                if (TextUtils.isEmpty(data)) {
                    listener.onOptDomain(null);
                    return;
                }

                listener.onOptDomain(defaultUrl);
            }

            @Override
            public void onFailed(String err) {
                Utils.logDebug("requestDefault onFailed " + err, debug);

                requestCdn();
            }
        });
    }

    /**
     * Fetches cdnUrl as it is, without /check.html, because its body is the encrypted host data. A
     * failed fetch ends the search with null.
     */
    private void requestCdn() {

        DomainAction.requestUrl(cdnUrl, new RequestListener() {
            @Override
            public void onSuccess(String data) {

                Utils.logDebug("requestCdn onSuccess " + data, debug);

                if (TextUtils.isEmpty(data)) {
                    listener.onOptDomain(null);
                    return;
                }

                decryptData(data);
            }

            @Override
            public void onFailed(String err) {
                listener.onOptDomain(null);
                Utils.logDebug("requestCdn onFailed " + err, debug);
            }
        });
    }

    // 对数据解密
    private void decryptData(String data) {
        // 解密
        String decryptedData = AESTools.decrypt(data);

        Utils.logDebug("解密数据：" + decryptedData, debug);

        // An empty decryption result stops the search with null before any parsing.
        if (TextUtils.isEmpty(decryptedData)) {
            Utils.logDebug("decryptedData is empty", debug);
            listener.onOptDomain(null);
            return;
        }

        String arrName;
        // TYPE_GW and unknown types read array b, TYPE_AD reads c and TYPE_RH reads a.
        switch (type) {

            case TYPE_GW:
            default:
                arrName = "b";
                break;
            case TYPE_AD:
                arrName = "c";
                break;
            case TYPE_RH:
                arrName = "a";
                break;
        }

        // 解析json，获取数据
        JsonDecrypt jsonDecrypt = new JsonDecrypt(decryptedData);
        // If parsing fails, JsonDecrypt gives a bean with an empty list, so checkAvailable then
        // reports an empty string at once.
        DomainOptBean bean = jsonDecrypt.decrypt(arrName);

        Utils.logDebug("解析数据：" + bean.toString(), debug);

        // 排序
        Collections.sort(bean.getDomainUrlList());

        // Sorting puts the highest weight first: weights 5, 20, 10 become 20, 10, 5. Resetting
        // index starts the checks from the top of the new list.
        mUrlLists = bean.getDomainUrlList();
        index = 0;
        checkAvailable();
    }

    // 检查各个url是否可用
    private void checkAvailable() {

        // Once index passes the last host, or when the list is empty, every host has failed and
        // the listener gets an empty string.
        if (index >= mUrlLists.size()) {
            listener.onOptDomain("");
            return;
        }

        Utils.logDebug("checkAvailable, index=" + index, debug);

        String requestHost = mUrlLists.get(index).getHost();

        // For TYPE_RH a host h is checked at h/integration//check.html, and h/integration/ is the
        // value reported.
        if (type == TYPE_RH) {
            requestHost = appendRhApi(requestHost);
        }

        String url = appendCheckHtml(requestHost);

        DomainAction.requestUrl(url, new RequestListener() {
            @Override
            public void onSuccess(String data) {
                Utils.logDebug("checkAvailable onSuccess: " + data, debug);
                String host = mUrlLists.get(index).getHost();

                if (type == TYPE_RH) {
                    host = appendRhApi(host);
                }

                Utils.logDebug("check host success:" + host, debug);
                listener.onOptDomain(host);
            }

            @Override
            public void onFailed(String err) {
                Utils.logDebug("checkAvailable onFailed: " + err, debug);
                if (mUrlLists != null) {
                    // Advancing and recursing from the failure callback checks the hosts one at a
                    // time, each only after the previous check has answered.
                    index++;
                    checkAvailable();
                }
            }
        });
    }

    private String appendCheckHtml(String url) {
        return url + "/check.html";
    }

    private String appendRhApi(String rhUrl) {
        return rhUrl + "/integration/";
    }
}
