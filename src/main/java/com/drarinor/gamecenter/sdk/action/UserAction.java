/*
 * Holds the SDK's server calls for init, entry, registration, login, phone binding, password
 * recovery, payment and config as static methods that share one pattern. Each builds a map from
 * the CxyCommonInfo singleton, the account stored by UserAccountUtil and device helpers, signs it
 * with Http.signParams and appends the sign. It then sends the map as an encrypted POST body, a
 * plain form POST body or a GET query string. An AsyncTask does the network work off the main
 * thread, and onPostExecute checks the JSON status and calls UserActionListener on the main
 * thread. Registration chains into doLoginServer with the caller's listener, and each verify-code
 * request returns verify_tokens that its matching confirm call sends back.
 */
package com.drarinor.gamecenter.sdk.action;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.bean.CxyConfigBean;
import com.drarinor.gamecenter.sdk.bean.CxyInitBean;
import com.drarinor.gamecenter.sdk.bean.CxyInitParams;
import com.drarinor.gamecenter.sdk.bean.CxyPayInfo;
import com.drarinor.gamecenter.sdk.bean.SubmitDataBean;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.limit.register.RegisterAndLoginLimit;
import com.drarinor.gamecenter.sdk.limit.register.RegisterTimesLimit;
import com.drarinor.gamecenter.sdk.limit.submit.Percent;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.net.Http;
import com.drarinor.gamecenter.sdk.net.HttpConstant;
import com.drarinor.gamecenter.sdk.utils.CxyAdUtils;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.drarinor.gamecenter.sdk.utils.MacUtil;
import com.drarinor.gamecenter.sdk.utils.ParseUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkDottingTool;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.utils.ToutiaoUtil;
import com.drarinor.gamecenter.sdk.utils.UserAccountUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state. Every method reads CxyCommonInfo, UserAccountUtil's stored login account
 * and CxySdkMatrix's activity at the moment it is called, so the values sent are whatever those
 * hold at that point. The login paths below overwrite the stored account through setLoginAccount.
 */
public class UserAction {

    /**
     * Fetches the init flags with a plain form-encoded body, built by buildUrlOrParams with an
     * empty base, instead of an encrypted one. It reads the flags straight from the top-level
     * response, while doInitSdk sends an encrypted body and reads the same flags from the
     * decrypted payload. Both hand the listener a CxyInitBean.
     */
    public static void initSdk(final UserActionListener listener) {
        // A TreeMap iterates its keys in alphabetical order, so signParams and buildUrlOrParams
        // see app_id, channel, device_id, sub_channel, time in that order whatever order the puts
        // happen in. The LinkedHashMap methods further down keep insertion order instead.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());

        // The sign is computed over the fields gathered so far and only then added, so the sign
        // value is never part of its own input.
        String sign = Http.signParams(map);
        map.put("sign", sign);
        String body = Http.buildUrlOrParams("", map);
        // doInBackground runs the blocking POST on a worker thread. onPostExecute runs on the main
        // thread, so the listener is always called there and may touch UI.
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // strings[0] is the endpoint URL and strings[1] the request body, in the order
                // they are passed to execute at the end of the method.
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                // Any exception here, including a non-JSON reply or a missing status key, is
                // caught and reported through onFailed with the exception message, or the literal
                // "error" when that message is null.
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        boolean openVerifyCode;
                        boolean openFloat;
                        boolean debugMode;
                        boolean auth;
                        // Each flag is true only when its field equals exactly 1. A missing field
                        // defaults to 0 and gives false, and any other number, such as 2, also
                        // gives false.
                        openVerifyCode = json.optInt("open_verify_code", 0) == 1;
                        openFloat = json.optInt("w", 0) == 1;
                        debugMode = json.optInt("d", 0) == 1;
                        auth = json.optInt("a", 0) == 1;
                        String cfg = "";
                        // Joins the w_cfg entries with "__" between them and nothing after the
                        // last one. ["a","b","c"] gives "a__b__c", a single entry gives just that
                        // entry, and a missing or empty array leaves cfg as "".
                        JSONArray array = json.optJSONArray("w_cfg");
                        for (int index = 0; array != null && index < array.length(); index++) {
                            if (index == array.length() - 1) {
                                cfg += array.opt(index);
                            } else {
                                cfg += array.opt(index) + "__";
                            }
                        }
                        CxyInitBean bean = new CxyInitBean(openVerifyCode, openFloat, debugMode, auth, cfg);
                        listener.onSuccess(bean);
                    } else {
                        // responseError may return null. In that case the listener gets the
                        // cxy_web_exception_error resource string instead of a null message.
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        // The URL and body become strings[0] and strings[1] inside doInBackground.
        task.execute(HttpConstant.getInstance().getInit(), body);
    }

    /**
     * Stores the app key from params in CxyCommonInfo before signing anything. The entry request
     * uses the app id and channel from params, not the ones held in CxyCommonInfo. On success the
     * decrypted payload goes to ParseUtil.parseEntryConfig and the listener gets null, so callers
     * learn only that the call succeeded.
     */
    public static void doEnter(final Activity activity,CxyInitParams params,final UserActionListener listener) {
        CxyCommonInfo.getCommonInfo().setAppKey(params.getAppKey());
        String subChannel;
        // A non-empty channel from HumeSDK for this activity wins. Only an empty or null value
        // falls back to the sub channel carried in params.
        if (TextUtils.isEmpty(HumeSDK.getChannel(activity))) {
            subChannel = params.getSubchannel();
        } else {
            subChannel = HumeSDK.getChannel(activity);
        }
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", params.getAppId());
        map.put("time",CxyCommonInfo.getCommonInfo().getTime());
        map.put("channel", params.getChannel());
        map.put("sub_channel", subChannel);
        map.put("package_name",CxyCommonInfo.getCommonInfo().getPackageName());
        String sign = Http.signParams(map);
        map.put("sign",sign);

        // Unlike initSdk, the signed map is encrypted into the POST body.
        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                // Only JSONException is caught here, so exceptions of other types from decryption
                // or parseEntryConfig do not reach onFailed.
                try {
                    JSONObject response = new JSONObject(s);
                    // status is read from the raw response text, while the payload for parsing
                    // comes from decryptRequestData applied to that same whole string.
                    if (response.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        //enter success
                        String data = Http.decryptRequestData(s);

                        ParseUtil.parseEntryConfig(data);

                        listener.onSuccess(null);
                    }else{
                        //enter failed

                        String err = response.getString("info");
                        // err can be null after responseError and goes to onFailed unchanged. This
                        // method has no fallback resource string.
                        err = ParseUtil.responseError(err);
                        listener.onFailed(err);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON error reports an empty string, not the exception message.
                    listener.onFailed("");
                }
            }
        };
        task.execute(HttpConstant.getInstance().doEnter(), body);
    }

    /**
     * Sends the player's server, role and level together with the stored account's user id and
     * token. The listener's success value is whatever ParseUtil.parseActivityGuideConfig builds
     * from the decrypted payload. Only JSONException is caught, and the failure message is "" in
     * that case.
     */
    public static void doActivityGuide(String serverId, String roleId, String roleLevel, final UserActionListener listener) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        // Both account reads take the account last passed to UserAccountUtil.setLoginAccount,
        // which the login methods in this class set on success.
        map.put("user_id", UserAccountUtil.getLoginAccount().getUserId());
        map.put("account_token", UserAccountUtil.getLoginAccount().getAccountToken());
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("server_id", serverId);
        map.put("role_id", roleId);
        map.put("role_level", roleLevel);
        // The version comes from the cxy_sdk_version resource, looked up through ResourceUtil. The
        // registration and SMS methods use SdkUtil.getSdkVersion instead.
        map.put("version", CxySdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("cxy_sdk_version")));

        String sign = Http.signParams(map);
        map.put("sign", sign);

        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject response = new JSONObject(s);
                    if (response.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        //success
                        String data = Http.decryptRequestData(s);

                        // Status comes from the raw response and the guide config from the
                        // decrypted payload, the same split as doEnter.
                        listener.onSuccess(ParseUtil.parseActivityGuideConfig(data));
                    }else{
                        //failed

                        String err = response.getString("info");
                        err = ParseUtil.responseError(err);
                        // A null err after responseError is passed to onFailed unchanged.
                        listener.onFailed(err);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailed("");
                }
            }
        };
        task.execute(HttpConstant.getInstance().doActivityGuide(), body);
    }

    /**
     * Sends the close report for a guide id and takes no listener. The reply is only printed to
     * standard output; its status is never read, so callers get no success or failure signal.
     */
    public static void doActivityGuideClose(String guideId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("user_id", UserAccountUtil.getLoginAccount().getUserId());
        map.put("account_token", UserAccountUtil.getLoginAccount().getAccountToken());
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("guide_id", guideId);
        // Signed with the same account, device and channel fields as doActivityGuide, plus
        // guide_id.
        map.put("version", CxySdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("cxy_sdk_version")));

        String sign = Http.signParams(map);
        map.put("sign", sign);

        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                System.out.println(s);
            }
        };
        task.execute(HttpConstant.getInstance().doActivityGuideClose(), body);
    }

    /**
     * Encrypted version of the init call. It adds device and environment fields: IMEI, Android id,
     * MAC, OAID, network type, OS release, resolution, brand, package and app version. All of them
     * are put before signParams, so they are all inside the signed set, unlike in the login and
     * registration methods.
     */
    public static void doInitSdk(final UserActionListener listener) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        // app_type is the fixed string "android" in every method that sends it.
        map.put("app_type", "android");
        map.put("device1", CxyAdUtils.getImei(CxySdkMatrix.getActivity()));
        map.put("device2", SdkUtil.getAndroidId());
        map.put("device3", MacUtil.getMac(CxySdkMatrix.getActivity()));
        map.put("device4", CxyCommonInfo.getCommonInfo().getOaid());
        map.put("network_type", CxyAdUtils.getNetworkType(CxySdkMatrix.getActivity()));
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("resolution", SdkUtil.getScreenWidthAndHeight());
        map.put("device_type", Build.BRAND);
        map.put("app_package", CxyCommonInfo.getCommonInfo().getPackageName());
        map.put("app_version", SdkUtil.getAppVersion(CxySdkMatrix.getActivity()));
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());

        String sign = Http.signParams(map);
        map.put("sign", sign);

        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // Status is read from the outer JSON, and the flags from the decrypted
                    // payload. The flag parsing and w_cfg joining match initSdk line for line, so
                    // a change to one normally belongs in the other too.
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        String decode = Http.decryptRequestData(s);
                        JSONObject jsonData = new JSONObject(decode);
                        boolean openVerifyCode;
                        boolean openFloat;
                        boolean debugMode;
                        boolean auth;
                        openVerifyCode = jsonData.optInt("open_verify_code", 0) == 1;
                        openFloat = jsonData.optInt("w", 0) == 1;
                        debugMode = jsonData.optInt("d", 0) == 1;
                        auth = jsonData.optInt("a", 0) == 1;
                        String cfg = "";
                        JSONArray array = jsonData.optJSONArray("w_cfg");
                        // Same "__" join as initSdk: ["x","y"] gives "x__y" and a missing array
                        // gives "".
                        for (int index = 0; array != null && index < array.length(); index++) {
                            if (index == array.length() - 1) {
                                cfg += array.opt(index);
                            } else {
                                cfg += array.opt(index) + "__";
                            }
                        }
                        CxyInitBean bean = new CxyInitBean(openVerifyCode, openFloat, debugMode, auth, cfg);
                        listener.onSuccess(bean);
                    } else {
                        String info = ParseUtil.responseError(json.getString("info"));
                        if (info != null) {
                            listener.onFailed(info);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().doInit(), body);
    }

    /**
     * reg_type values sent by doRegister. CUSTOM sends uname and pwd, PHONE also sends
     * verify_code, and GUEST sends neither.
     */
    public static final int REGISTER_TYPE_CUSTOM = 1;
    public static final int REGISTER_TYPE_PHONE = 2;
    public static final int REGISTER_TYPE_GUEST = 3;
    /**
     * Registers through an encrypted POST. The listener never gets the registration reply itself:
     * on success the method chains into doLoginServer with the parsed name and password and the
     * same listener. onSuccess therefore carries the logged-in UserInfo, and a failed follow-up
     * login arrives as onFailed even though the account was created.
     */
    public static void doRegister(final int regType, String uname, String pwd, String verifyCode, final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("version", SdkUtil.getSdkVersion());
        map.put("reg_type", regType);

        // Any regType other than 1 or 2, including 3 and unknown values, registers without
        // credentials.
        if (regType == REGISTER_TYPE_CUSTOM || regType == REGISTER_TYPE_PHONE) {
            map.put("uname", uname);
            map.put("pwd", pwd);
        }

        // Only phone registration adds the SMS code, which sendSmsVerifyCode with
        // SMS_TYPE_REGISTER is there to deliver.
        if (regType == REGISTER_TYPE_PHONE) {
            map.put("verify_code", verifyCode);
        }

        // The sign covers only the fields put so far. The app_type and device fields added next
        // travel in the encrypted body but are outside the signed set.
        String sign = Http.signParams(map);
        map.put("sign", sign);

        map.put("app_type", "android");
        map.put("device1", CxyAdUtils.getImei(CxySdkMatrix.getActivity()));
        map.put("device2", SdkUtil.getAndroidId());
        map.put("device3", MacUtil.getMac(CxySdkMatrix.getActivity()));
        map.put("device4", CxyCommonInfo.getCommonInfo().getOaid());
        map.put("network_type", CxyAdUtils.getNetworkType(CxySdkMatrix.getActivity()));
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("resolution", SdkUtil.getScreenWidthAndHeight());
        map.put("device_type", Build.BRAND);
        map.put("app_package", CxyCommonInfo.getCommonInfo().getPackageName());
        map.put("app_version", SdkUtil.getAppVersion(CxySdkMatrix.getActivity()));

        // Encrypting after every put means the body contains the sign and the unsigned device
        // fields together.
        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        //register success

                        if (regType == REGISTER_TYPE_PHONE) {
                            // Phone registration reports dotting event 37 and custom registration
                            // reports 43. Guest registration reports neither.
                            SdkDottingTool.getInstance().report(37);
                        }

                        if (regType == REGISTER_TYPE_CUSTOM) {
                            SdkDottingTool.getInstance().report(43);
                        }

                        String data = Http.decryptRequestData(s);

                        // The name and password parsed here from the decrypted payload are exactly
                        // what the chained login sends.
                        UserInfo info = ParseUtil.parseUserInfoJson(data);

                        // Ad registration is reported before the login starts, so it still happens
                        // if that login then fails.
                        reportAdRegister(info);

                        SdkUtil.toastDebug(CxySdkMatrix.getActivity(), ResourceUtil.getString("cxy_register_success"));
                        // Counts this success on the RegisterTimesLimit that onGuestRegisterServer
                        // and the name-based onRegisterServer check with canRegister before they
                        // send anything.
                        CxyCommonInfo.getCommonInfo().getRegisterTimesLimit().registerSuccess();

                        //启动登录
                        doLoginServer(info.getName(), info.getPwd(), listener);
                    } else {
                        //register failed

                        String err = json.getString("info");
                        // A null result from responseError falls back to the
                        // cxy_web_exception_error string below.
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().doRegister(), body);
    }

    /**
     * Trades a ticket for an account. The server may create the account during the same call,
     * which UserInfo.isRegister reports. On success the account is stored and passed to the
     * listener.
     */
    public static void doOneKeyLogin(String ticket, final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("ticket", ticket);
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        // package_name sits inside the signed set here, while app_package is added after signing
        // with the other device fields.
        map.put("package_name", CxyCommonInfo.getCommonInfo().getPackageName());

        // As in doRegister, only the fields above are signed. The device block below is sent
        // without being part of the sign.
        String sign = Http.signParams(map);
        map.put("sign", sign);

        map.put("app_type", "android");
        map.put("device1", CxyAdUtils.getImei(CxySdkMatrix.getActivity()));
        map.put("device2", SdkUtil.getAndroidId());
        map.put("device3", MacUtil.getMac(CxySdkMatrix.getActivity()));
        map.put("device4", CxyCommonInfo.getCommonInfo().getOaid());
        map.put("network_type", CxyAdUtils.getNetworkType(CxySdkMatrix.getActivity()));
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("resolution", SdkUtil.getScreenWidthAndHeight());
        map.put("device_type", Build.BRAND);
        map.put("app_package", CxyCommonInfo.getCommonInfo().getPackageName());
        map.put("app_version", SdkUtil.getAppVersion(CxySdkMatrix.getActivity()));

        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        //one key login success
                        String data = Http.decryptRequestData(s);

                        UserInfo user = ParseUtil.parseUserInfoJson(data);

                        // A ticket that created a new account counts as a registration: dotting
                        // event 27, a debug toast and one more success on the register limit.
                        if (user.isRegister()) {
                            SdkDottingTool.getInstance().report(27);
                            SdkUtil.toastDebug(CxySdkMatrix.getActivity(), ResourceUtil.getString("cxy_register_success"));
                            CxyCommonInfo.getCommonInfo().getRegisterTimesLimit().registerSuccess();
                        }

                        // Ad registration is reported once for a new account or a new login, even
                        // when both flags are set.
                        if (user.isRegister() || user.isNewLogin()) {
                            reportAdRegister(user);
                        }

                        // The account is stored before the listener runs, so listener code reading
                        // UserAccountUtil sees the new account.
                        UserAccountUtil.setLoginAccount(user);
                        listener.onSuccess(user);
                    } else {
                        //one key login failed

                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().doOneKeyLogin(), body);
    }

    /**
     * Logs in again with a stored name and token. On success the parsed UserInfo goes to the
     * listener but is not passed to setLoginAccount here, unlike doLoginServer and doOneKeyLogin.
     * Whoever handles the callback decides whether to store it.
     */
    public static void doAutoLogin(String uname, String accountToken, final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("uname", uname);
        // The accountToken parameter travels under the key verify_token.
        map.put("verify_token", accountToken);
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());

        String sign = Http.signParams(map);
        map.put("sign", sign);

        map.put("app_type", "android");
        map.put("device1", CxyAdUtils.getImei(CxySdkMatrix.getActivity()));
        map.put("device2", SdkUtil.getAndroidId());
        map.put("device3", MacUtil.getMac(CxySdkMatrix.getActivity()));
        map.put("device4", CxyCommonInfo.getCommonInfo().getOaid());
        map.put("network_type", CxyAdUtils.getNetworkType(CxySdkMatrix.getActivity()));
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("resolution", SdkUtil.getScreenWidthAndHeight());
        map.put("device_type", Build.BRAND);
        map.put("app_package", CxyCommonInfo.getCommonInfo().getPackageName());
        map.put("app_version", SdkUtil.getAppVersion(CxySdkMatrix.getActivity()));

        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        //auto login success

                        String data = Http.decryptRequestData(s);

                        UserInfo info = ParseUtil.parseUserInfoJson(data);

                        // No password is set on this UserInfo, so it holds only what the decrypted
                        // payload contains.
                        listener.onSuccess(info);
                    } else {
                        //auto login failed

                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().doAutoLogin(), body);
    }

    /**
     * Central password login, called both directly and as the second step of doRegister,
     * onGuestRegisterServer and both onRegisterServer overloads. On success it stores the account
     * and passes it to the listener. On failure it notifies SdkManager before the listener.
     */
    public static void doLoginServer(String uname, final String pwd, final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("uname", uname);
        // pwd is final because the callback below reads it again after the request completes.
        map.put("pwd", pwd);
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());

        // Only the credentials and common fields are signed; the device block after this is sent
        // unsigned.
        String sign = Http.signParams(map);
        map.put("sign", sign);

        map.put("app_type", "android");
        map.put("device1", CxyAdUtils.getImei(CxySdkMatrix.getActivity()));
        map.put("device2", SdkUtil.getAndroidId());
        map.put("device3", MacUtil.getMac(CxySdkMatrix.getActivity()));
        map.put("device4", CxyCommonInfo.getCommonInfo().getOaid());
        map.put("network_type", CxyAdUtils.getNetworkType(CxySdkMatrix.getActivity()));
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("resolution", SdkUtil.getScreenWidthAndHeight());
        map.put("device_type", Build.BRAND);
        map.put("app_package", CxyCommonInfo.getCommonInfo().getPackageName());
        map.put("app_version", SdkUtil.getAppVersion(CxySdkMatrix.getActivity()));

        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);

                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        String data = Http.decryptRequestData(s);

                        //登陆成功
                        UserInfo userInfo = ParseUtil.parseUserInfoJson(data);

                        // A non-empty pwd passed in replaces the password parsed from the
                        // response. With an empty or null pwd the parsed value stays, so a caller
                        // with no password gets back whatever the server returned.
                        if (!TextUtils.isEmpty(pwd)) {
                            userInfo.setPwd(pwd);
                        }

                        // Storing before the callback means later calls in this class that read
                        // the login account use this user.
                        UserAccountUtil.setLoginAccount(userInfo);
                        listener.onSuccess(userInfo);
                    } else {
                        // 登录失败
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        // SdkManager.onUserLoginFail gets the name and the possibly null err
                        // before the listener does. The listener then gets err or the fallback
                        // string.
                        SdkManager.onUserLoginFail(uname, err);
                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().doLogin(), body);
    }

    /**
     * SMS purposes, sent unchanged as sms_type. REGISTER pairs with phone registration, BIND with
     * doBindPhone and FIND with doFindPassword.
     */
    public static final int SMS_TYPE_REGISTER = 1;
    public static final int SMS_TYPE_LOGIN = 2;
    public static final int SMS_TYPE_BIND = 3;
    public static final int SMS_TYPE_FIND = 4;
    /**
     * Requests an SMS code for the given purpose. On success the listener gets the raw response
     * string, neither decrypted nor parsed, so callers only learn that the request was accepted.
     */
    public static void sendSmsVerifyCode(int smsType, String phoneNumber, final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("version", SdkUtil.getSdkVersion());
        map.put("mobile_phone", phoneNumber);
        map.put("sms_type", smsType);

        String sign = Http.signParams(map);
        map.put("sign", sign);

        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        //success
                        listener.onSuccess(s);
                    } else {
                        //failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().doSendSms(), body);
    }

    /**
     * Resets a password with an SMS code through an encrypted POST. When username is empty or
     * null, the phone number is sent as uname as well as mobile. For example, username "" and
     * phone "13800000000" send that number in both fields. Success passes the raw response string.
     */
    public static void doFindPassword(String username,String phoneNumber,String password,String verifyCode,final UserActionListener listener) {

        if (TextUtils.isEmpty(username)) {
            username = phoneNumber;
        }

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("version", SdkUtil.getSdkVersion());
        map.put("uname", username);
        map.put("pwd", password);
        map.put("mobile", phoneNumber);
        // verify_code is the code delivered by sendSmsVerifyCode, normally requested with
        // SMS_TYPE_FIND.
        map.put("verify_code", verifyCode);

        String sign = Http.signParams(map);
        map.put("sign", sign);

        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        //success
                        listener.onSuccess(s);
                    } else {
                        //failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().doFindPassword(), body);
    }

    /**
     * Binds a phone to an account. It takes the user id and token as arguments rather than reading
     * the stored login account, so any account can be named by the caller. Success passes the raw
     * response string.
     */
    public static void doBindPhone(long userId,String accountToken,String phoneNumber,String verifyCode,final UserActionListener listener) {

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("version", SdkUtil.getSdkVersion());
        map.put("user_id", userId);
        map.put("account_token", accountToken);
        map.put("mobile", phoneNumber);
        // The code is the one sent by sendSmsVerifyCode, normally with SMS_TYPE_BIND.
        map.put("verify_code", verifyCode);

        String sign = Http.signParams(map);
        map.put("sign", sign);

        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        //success
                        listener.onSuccess(s);
                    } else {
                        //failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().doBindPhone(), body);
    }

    /**
     * Binds a third-party login to the stored account. Input is checked before anything is built:
     * an empty or null code fails first, then any type other than exactly "wechat" or "alipay"
     * (case-sensitive) fails. In both cases nothing is sent and the listener gets an English
     * message at once.
     */
    public static void doAuthBinding(final String code, final String type, final UserActionListener listener) {
        if(TextUtils.isEmpty(code)) {
            listener.onFailed("code is empty");
            return;
        }

        if(!TextUtils.equals(type, "wechat") && !TextUtils.equals(type, "alipay")) {
            listener.onFailed("type is invalid");
            return;
        }

        String appID = CxyCommonInfo.getCommonInfo().getAppId();
        String time = CxyCommonInfo.getCommonInfo().getTime();

        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", appID);
        map.put("time", time);
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("version", CxySdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("cxy_sdk_version")));
        // user info
        UserInfo info = UserAccountUtil.getLoginAccount();
        // This method sends UserInfo.getId as user_id, while the other account calls use
        // getUserId.
        map.put("user_id", info.getId());
        map.put("account_token", info.getAccountToken());
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("package_name", CxyCommonInfo.getCommonInfo().getPackageName());
        map.put("oauth_type", type);
        map.put("code", code);
        String sign = Http.signParams(map);
        map.put("sign", sign);

        String body = Http.encryptRequestData(map);

        AsyncTask<String,Void,String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                return Http.doPostRequest(params[0],params[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if(json.getInt("status") == HttpConstant.RESP_SUCCESS) {

                        // On success the decrypted payload replaces s and is passed on as a
                        // string.
                        s = Http.decryptRequestData(s);
                        listener.onSuccess(s);
                    }else {
                        //failed
                        String err = json.optString("info", "绑定失败！");
                        // The failure text is the raw info field without responseError. When info
                        // is missing the Chinese default meaning "binding failed!" is used, and
                        // the catch below reports the same default for any exception.
                        listener.onFailed(err);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed("绑定失败！");
                }
            }
        };
        task.execute(HttpConstant.getInstance().doOauthBinding(),body);

    }

    /**
     * Creates a guest account with a signed GET and then logs it in through doLoginServer, so the
     * listener sees the login result. Two local limits run first, and either one ends the call
     * with onFailed before any request is made.
     */
    public static void onGuestRegisterServer(final UserActionListener listener) {

        // RegisterAndLoginLimit.canContinue is checked first. If it refuses, the
        // cxy_request_too_often text is reported and RegisterTimesLimit is never consulted.
        if(!RegisterAndLoginLimit.getInstance().canContinue(CxySdkMatrix.getActivity())) {
            listener.onFailed(CxySdkMatrix.getActivity().getString(ResourceUtil.getString("cxy_request_too_often")));
            return;
        }

        RegisterTimesLimit registerTimesLimit = CxyCommonInfo.getCommonInfo().getRegisterTimesLimit();

        // The second gate is RegisterTimesLimit.canRegister, the counter that doRegister and
        // doOneKeyLogin increase through registerSuccess.
        if(!registerTimesLimit.canRegister()) {
            String tips = CxySdkMatrix.getActivity().getString(ResourceUtil.getString("cxy_register_limit_tips"));
            listener.onFailed(tips);
            return;
        }

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());

        String sign = Http.signParams(map);
        map.put("sign", sign);

        // The signed map becomes the query string of a GET URL, so every field, the sign included,
        // travels in the URL rather than in a body.
        String url = Http.buildUrlOrParams(HttpConstant.getInstance().getGuestRegister(), map);

        AsyncTask<String, Void, String> guestTask = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                // This method and the other GET-based methods use doGetRequest with only the URL,
                // so execute receives a single argument.
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {

                        // Records the operation time, with 0 as the second argument, on
                        // RegisterAndLoginLimit before the login chain starts. The user info is
                        // then parsed from the raw response, not a decrypted one, because this
                        // endpoint's reply is read without decryption.
                        RegisterAndLoginLimit.getInstance().saveCurrentOperationTime(CxySdkMatrix.getActivity(), 0);

                        // register success
                        UserInfo info = ParseUtil.parseUserInfoJson(s);
                        //启动登录
                        doLoginServer(info.getName(), info.getPwd(), listener);
                    } else {
                        // register failed
                        String err = json.getString("info");
                        // Failed guest registration goes to the listener, with the fallback string
                        // when responseError gives null.
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };

        guestTask.execute(url);
    }

    /**
     * GET form of the password login. It sends no device fields and parses the reply without
     * decryption. Unlike doLoginServer it always overwrites the parsed password with pwd, even
     * when pwd is empty.
     */
    @Deprecated
    public static void onLoginServer(String uname, final String pwd, final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("uname", uname);
        map.put("pwd", pwd);
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());

        String sign = Http.signParams(map);
        map.put("sign", sign);

        // The credentials, pwd included, end up in the query string of the login URL.
        String url = Http.buildUrlOrParams(HttpConstant.getInstance().getLogin(), map);

        AsyncTask<String, Void, String> guestTask = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // 登录成功
                        UserInfo userInfo = ParseUtil.parseUserInfoJson(s);
                        userInfo.setPwd(pwd);
                        UserAccountUtil.setLoginAccount(userInfo);
                        listener.onSuccess(userInfo);
                    } else {
                        // 登录失败
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        // As in doLoginServer, SdkManager hears about the failure before the
                        // listener does.
                        SdkManager.onUserLoginFail(uname, err);
                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };

        guestTask.execute(url);
    }

    /**
     * First step of phone registration: asks for an SMS code for phone and returns the server's
     * verify_tokens string. That string is what the phone onRegisterServer overload expects as
     * tokens, together with the code the user types.
     */
    public static void onVerifyServer(final String phone, final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("mobile", phone);
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());

        String sign = Http.signParams(map);
        map.put("sign", sign);

        String url = Http.buildUrlOrParams(HttpConstant.getInstance().getPhoneVerifyCode(), map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // getString throws when verify_tokens is absent, so a success reply
                        // without it ends in onFailed through the catch.
                        String tokens = json.getString("verify_tokens");
                        listener.onSuccess(tokens);
                    } else {
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url);
    }

    /**
     * Second step of phone registration, overloading the name-based onRegisterServer further down.
     * It sends phone as uname with the password, the tokens from onVerifyServer and the SMS code.
     * On success it logs in through doLoginServer with the same listener.
     */
    public static void onRegisterServer(String phone,final String pwd,String tokens,String code,final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("uname", phone);
        map.put("pwd", pwd);
        map.put("verify_tokens", tokens);
        map.put("verify_code", code);
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());

        String sign = Http.signParams(map);
        map.put("sign", sign);
        String url = Http.buildUrlOrParams(HttpConstant.getInstance().getPhoneRegister(), map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // register success

                        UserInfo info = ParseUtil.parseUserInfoJson(s);
                        // pwd is written into the parsed info before info.getPwd is read for the
                        // login, so the login always uses the caller's password, not whatever the
                        // response held.
                        info.setPwd(pwd);

                        //启动登录
                        doLoginServer(info.getName(),info.getPwd(),listener);
                    } else {
                        // register failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);
                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url);
    }

    /**
     * First step of password recovery by phone: sends only app id, time and the phone as uname,
     * with no channel or device fields. It returns verify_tokens for onFindPwdRegisterServer.
     */
    public static void onFindPwdVerifyServer(String phone, final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("uname", phone);
        String sign = Http.signParams(map);
        map.put("sign", sign);

        String url = Http.buildUrlOrParams(HttpConstant.getInstance().getFindPwdVerifyCode(), map);

        AsyncTask<String,Void,String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // A success reply without verify_tokens throws here and is reported
                        // through the catch.
                        String tokens = json.getString("verify_tokens");
                        listener.onSuccess(tokens);
                    } else {
                        // failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);
                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url);

    }

    /**
     * Confirms the new password with the recovery tokens and SMS code. On success the listener
     * gets the parsed UserInfo with pwd set, but the account is not stored through
     * setLoginAccount.
     */
    public static void onFindPwdRegisterServer(final String pwd, String tokens, String verifyCode, final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("pwd", pwd);
        map.put("verify_tokens", tokens);
        map.put("verify_code", verifyCode);
        String sign = Http.signParams(map);
        map.put("sign", sign);

        String url = Http.buildUrlOrParams(HttpConstant.getInstance().getFindPwdConfirm(), map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // success
                        UserInfo userInfo = ParseUtil.parseUserInfoJson(s);
                        userInfo.setPwd(pwd);
                        listener.onSuccess(userInfo);
                    } else {
                        // failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);
                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url);

    }

    /**
     * First step of binding a phone to a logged-in account. An empty or null pwd fails at once
     * with a Chinese message asking the user to log in before binding a phone, and nothing is
     * sent. The phone goes out under bind_name and the reply's verify_tokens is meant for
     * onBindLoginServer.
     */
    public static void onBindVerifyServer(String name, String pwd, String phone, UserActionListener listener) {

        if(TextUtils.isEmpty(pwd)) {
            listener.onFailed("请先登陆再绑定手机");
            return;
        }

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("uname", name);
        // The account password is part of both the sign and the GET query string.
        map.put("pwd", pwd);
        map.put("bind_name", phone);
        String sign = Http.signParams(map);
        map.put("sign", sign);

        String url = Http.buildUrlOrParams(HttpConstant.getInstance().getGuestBindPhoneVerifyCode(), map);

        AsyncTask<String,Void,String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        String tokens = json.getString("verify_tokens");
                        // Returns only the tokens string; a success reply without it ends in
                        // onFailed through the catch.
                        listener.onSuccess(tokens);
                    } else {
                        // failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);
                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url);


    }

    /**
     * Confirms the phone binding with the tokens and SMS code, sending pwd as well. On success it
     * stores the returned account with pwd set and passes it to the listener.
     */
    public static void onBindLoginServer(final String pwd, final String tokens, String verifyCode, final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("pwd", pwd);
        map.put("verify_tokens", tokens);
        map.put("verify_code", verifyCode);
        String sign = Http.signParams(map);
        map.put("sign", sign);

        String url = Http.buildUrlOrParams(HttpConstant.getInstance().getGuestBindConfirm(), map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // success
                        UserInfo userInfo = ParseUtil.parseUserInfoJson(s);
                        userInfo.setPwd(pwd);
                        // Stored before the callback, like the other login paths, so the stored
                        // account reflects the binding.
                        UserAccountUtil.setLoginAccount(userInfo);
                        listener.onSuccess(userInfo);
                    } else {
                        // failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);
                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url);
    }

    /**
     * Name-based registration. It runs the same two limits as guest registration, then checks the
     * input, then registers with a GET and logs in. Every local rejection reports a localized
     * message through onFailed and returns before anything is sent.
     */
    public static void onRegisterServer(final Context ctx, String name, final String pwd, String confirmPwd, final UserActionListener listener) {

        // The limit messages come from CxySdkMatrix's activity, while the input errors below use
        // the ctx passed in.
        if(!RegisterAndLoginLimit.getInstance().canContinue(CxySdkMatrix.getActivity())) {
            listener.onFailed(CxySdkMatrix.getActivity().getString(ResourceUtil.getString("cxy_request_too_often")));
            return;
        }

        RegisterTimesLimit registerTimesLimit = CxyCommonInfo.getCommonInfo().getRegisterTimesLimit();

        if(!registerTimesLimit.canRegister()) {
            String tips = CxySdkMatrix.getActivity().getString(ResourceUtil.getString("cxy_register_limit_tips"));
            listener.onFailed(tips);
            return;
        }

        // The account name must pass SdkUtil.isAccount before the password is looked at.
        if (!SdkUtil.isAccount(name)) {
            listener.onFailed(ctx.getString(ResourceUtil.getString("cxy_web_account_error")));
            return;
        }
        // Both entries must pass SdkUtil.isPassWord on their own before they are compared, so a
        // malformed confirmation is reported as a format error, not as a mismatch.
        if (!SdkUtil.isPassWord(pwd) || !SdkUtil.isPassWord(confirmPwd)) {
            listener.onFailed(ctx.getString(ResourceUtil.getString("cxy_web_passform_error")));
            return;
        }
        // pwd.equals is safe to call here because a null pwd has already been turned away by
        // isPassWord or, failing that, would reach this line as a format error first.
        if (!pwd.equals(confirmPwd)) {
            listener.onFailed(ctx.getString(ResourceUtil.getString("cxy_web_passform_not_same")));
            return;
        }
        // A password beginning with "0", such as "0abc123", is rejected even after passing the
        // format and match checks.
        if (pwd.startsWith("0")) {
            listener.onFailed(ctx.getString(ResourceUtil.getString("cxy_do_not_start_with_zero")));
            return;
        }

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("uname", name);
        map.put("pwd", pwd);
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());

        String sign = Http.signParams(map);
        map.put("sign", sign);

        // Name, password and sign all travel in the GET query string.
        String url = Http.buildUrlOrParams(HttpConstant.getInstance().getNameRegister(), map);
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // success
                        RegisterAndLoginLimit.getInstance().saveCurrentOperationTime(CxySdkMatrix.getActivity(), 0);

                        // Logs in with the name and password the user typed, not values from the
                        // response, and passes the same listener on.
                        doLoginServer(name, pwd, listener);
                    } else {
                        // failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url);
    }

    /**
     * Same as onBindVerifyServer for name-registered accounts, but it calls the name-bind endpoint
     * and sends the phone under bind_mobile instead of bind_name. An empty or null pwd again fails
     * at once with the same Chinese prompt to log in first.
     */
    public static void onNormalBindVerifyServer(String name, String pwd, String phone, UserActionListener listener) {

        if(TextUtils.isEmpty(pwd)) {
            listener.onFailed("请先登陆再绑定手机");
            return;
        }

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("uname", name);
        map.put("pwd", pwd);
        map.put("bind_mobile", phone);
        String sign = Http.signParams(map);
        map.put("sign", sign);

        String url = Http.buildUrlOrParams(HttpConstant.getInstance().getNameBindVerifyCode(), map);

        AsyncTask<String,Void,String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        String tokens = json.getString("verify_tokens");
                        // The tokens returned here pair with onNormalBindLoginServer.
                        listener.onSuccess(tokens);
                    } else {
                        // failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);
                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url);
    }

    /**
     * Confirms a name-account phone binding with only the tokens and SMS code; pwd is not sent. It
     * is still written into the returned UserInfo before that account is stored and passed to the
     * listener.
     */
    public static void onNormalBindLoginServer(final String pwd, final String tokens, String verifyCode, final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("verify_tokens", tokens);
        map.put("verify_code", verifyCode);
        String sign = Http.signParams(map);
        map.put("sign", sign);

        String url = Http.buildUrlOrParams(HttpConstant.getInstance().getNameBindConfirm(), map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // success
                        UserInfo userInfo = ParseUtil.parseUserInfoJson(s);
                        userInfo.setPwd(pwd);
                        UserAccountUtil.setLoginAccount(userInfo);
                        listener.onSuccess(userInfo);
                    } else {
                        // failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);
                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url);
    }

    /**
     * Asks the server whether an order has been paid. Success carries null, so only the choice
     * between onSuccess and onFailed means anything to the caller. The LinkedHashMap keeps the
     * order app_id, order_id, time.
     */
    public static void onQueryPayResult(String orderId, final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("order_id", orderId);
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        String sign = Http.signParams(map);
        map.put("sign", sign);

        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        listener.onSuccess(null);
                    } else {
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().doQueryPay(), body);
    }

    /**
     * Unsigned GET to a fixed URL that returns the client's IP as seen by the server. The ip
     * string is passed to the listener, and a reply without it ends in the catch.
     */
    public static void onQueryIpAddr(final UserActionListener listener) {
        String url = HttpConstant.getInstance().getClientIp();
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // success
                        listener.onSuccess(json.getString("ip"));
                    } else {
                        // failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);
                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url);
    }

    /**
     * Checks whether the account has passed identity checks. The signed query carries name and
     * password, and the listener gets the is_authentication integer as a boxed Integer.
     */
    public static void onCheckAuthentication(String userName, String pwd, final UserActionListener listener) {

        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("uname", userName);
        map.put("pwd", pwd);
        String sign = Http.signParams(map);
        map.put("sign", sign);

        String url = Http.buildUrlOrParams(HttpConstant.getInstance().getCheckAuth(), map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        listener.onSuccess(json.getInt("is_authentication"));
                    } else {
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url);
    }

    /**
     * Reads the server time in seconds and hands the listener a "yyyy-MM-dd" date string.
     */
    public static void onGetServerTime(final UserActionListener listener) {
        String url = HttpConstant.getInstance().getServerTime();
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        long date = json.getLong("time");
                        // Locale.CHINA sets only the formatting locale. The time zone is the
                        // device default, so the same server time can give a different date on
                        // devices in different zones.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

                        // The server sends seconds and Date wants milliseconds, so the value is
                        // multiplied by 1000. For example, 86400 becomes 86400000 ms, which
                        // formats as "1970-01-02" in UTC. The multiplication is done in long, so
                        // it does not overflow for realistic times.
                        listener.onSuccess(format.format(new Date(date * 1000)));
                    } else {
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url);
    }

    /**
     * GET lookup of the available pay methods by app and channel. On success the listener gets the
     * raw response string without decryption.
     */
    @Deprecated
    public static void checkPayWay(final UserActionListener listener) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        String sign = Http.signParams(map);
        map.put("sign", sign);

        String url = Http.buildUrlOrParams(HttpConstant.getInstance().getCheckPayWay(), map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // success
                        listener.onSuccess(s);
                    } else {
                        // failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url);
    }

    /**
     * Encrypted lookup of the available pay methods for an amount. money goes out as order_rmb in
     * whatever unit the caller uses. It reads the stored account once into user, and on success
     * passes the decrypted payload as a string.
     */
    public static void doCheckPayWay(int money, final UserActionListener listener) {

        UserInfo user = UserAccountUtil.getLoginAccount();

        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("user_id", user.getUserId());
        map.put("account_token", user.getAccountToken());
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("order_rmb", money);

        String sign = Http.signParams(map);
        map.put("sign", sign);

        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // success
                        listener.onSuccess(Http.decryptRequestData(s));
                    } else {
                        // failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().doCheckPay(), body);
    }

    /**
     * Creates an order with a plain form POST body, not an encrypted one. The uname comes from
     * payInfo rather than the stored account.
     */
    @Deprecated
    public static void payOrder(CxyPayInfo payInfo, final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("uname", payInfo.getName());
        map.put("pay_way", payInfo.getPayWay());
        map.put("waresid", payInfo.getProductId());
        map.put("order_rmb", payInfo.getMoney());
        map.put("game_order_id", payInfo.getOrderId());
        map.put("game_create_time", payInfo.getOrderCreateTime());
        map.put("game_notify", payInfo.getGameNotify());
        map.put("game_callback_info", payInfo.getCallbackInfo());
        map.put("server_id", payInfo.getServerId());
        map.put("role_id", payInfo.getRoleId());
        map.put("device_id", payInfo.getDeviceId());
        map.put("channel", payInfo.getChannel());
        map.put("sub_channel", payInfo.getSubChannel());
        String sign = Http.signParams(map);
        // version and track_data are added after the sign, so the server receives them without
        // their being covered by the sign.
        map.put("sign", sign);
        map.put("version", CxySdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("cxy_sdk_version")));

        // The ad tracking data comes from SubmitAction.getAdTrackData for this order.
        map.put("track_data", SubmitAction.getAdTrackData(payInfo));

        String body = Http.buildUrlOrParams("", map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // success
                        listener.onSuccess(json);
                    } else {
                        // failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().getPayOrder(), body);
    }

    /**
     * Creates an order through an encrypted POST, identifying the payer by the stored account's
     * token and user id. On success the decrypted payload goes to the listener as a string.
     */
    public static void doOrder(CxyPayInfo payInfo, final UserActionListener listener) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("account_token", UserAccountUtil.getLoginAccount().getAccountToken());
        map.put("user_id", UserAccountUtil.getLoginAccount().getUserId());
        map.put("pay_way", payInfo.getPayWay());
        map.put("waresid", payInfo.getProductId());
        map.put("order_rmb", payInfo.getMoney());
        map.put("game_order_id", payInfo.getOrderId());
        map.put("game_create_time", payInfo.getOrderCreateTime());
        map.put("game_notify", payInfo.getGameNotify());
        map.put("game_callback_info", payInfo.getCallbackInfo());
        map.put("server_id", payInfo.getServerId());
        map.put("role_id", payInfo.getRoleId());
        map.put("device_id", payInfo.getDeviceId());
        map.put("channel", payInfo.getChannel());
        map.put("sub_channel", payInfo.getSubChannel());
        // coupon_id is the last field inside the signed set. Everything added after the sign
        // travels in the encrypted body without being signed: the device block, version and
        // track_data.
        map.put("coupon_id", payInfo.getCouponId());
        String sign = Http.signParams(map);
        map.put("sign", sign);

        map.put("app_type", "android");
        map.put("device1", CxyAdUtils.getImei(CxySdkMatrix.getActivity()));
        map.put("device2", SdkUtil.getAndroidId());
        map.put("device3", MacUtil.getMac(CxySdkMatrix.getActivity()));
        map.put("device4", CxyCommonInfo.getCommonInfo().getOaid());
        map.put("network_type", CxyAdUtils.getNetworkType(CxySdkMatrix.getActivity()));
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("resolution", SdkUtil.getScreenWidthAndHeight());
        map.put("device_type", Build.BRAND);
        map.put("app_package", CxyCommonInfo.getCommonInfo().getPackageName());
        map.put("app_version", SdkUtil.getAppVersion(CxySdkMatrix.getActivity()));

        // Read from the cxy_sdk_version resource, like the activity-guide and OAuth calls.
        map.put("version", CxySdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("cxy_sdk_version")));

        map.put("track_data", SubmitAction.getAdTrackData(payInfo));

        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // success
                        listener.onSuccess(Http.decryptRequestData(s));
                    } else {
                        // failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().doOrder(), body);
    }

    /**
     * Makes no request. It returns a signed user-auth URL whose query string holds the name and
     * password, and runs synchronously on the calling thread.
     */
    public static String authUser(String userName, String pwd) {
        String appID = CxyCommonInfo.getCommonInfo().getAppId();
        String time = CxyCommonInfo.getCommonInfo().getTime();

        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", appID);
        map.put("time", time);
        map.put("uname", userName);
        map.put("pwd", pwd);
        String sign = Http.signParams(map);
        map.put("sign", sign); //sign
        return Http.buildUrlOrParams(HttpConstant.getInstance().getUserAuth(), map);
    }

    /**
     * Fetches the app's ad config for the current channel with a signed GET. The reply's data
     * object must hold ad_bbs, ad_img and ad_link; getString throws when any of them is missing,
     * so such a reply ends in onFailed.
     */
    public static void checkConfig(final UserActionListener listener) {

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        String sign = Http.signParams(map);
        map.put("sign", sign);

        String url = Http.buildUrlOrParams(HttpConstant.getInstance().getCheckConfig(), map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doGetRequest(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // success
                        JSONObject jsonData = json.getJSONObject("data");

                        // The three fields are copied into a new CxyConfigBean, which is the
                        // listener's success value.
                        CxyConfigBean bean = new CxyConfigBean();
                        bean.setBbs(jsonData.getString("ad_bbs"));
                        bean.setImg(jsonData.getString("ad_img"));
                        bean.setLink(jsonData.getString("ad_link"));

                        listener.onSuccess(bean);
                    } else {
                        // failed
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url);
    }

    /**
     * Downloads url off the main thread. Any non-null byte array, even an empty one, counts as
     * success; null gives the failure string "downloadFile error".
     */
    public static void downloadFile(String url, final UserActionListener listener) {
        AsyncTask<String, Void, byte[]> task = new AsyncTask<String, Void, byte[]>() {

            @Override
            protected byte[] doInBackground(String... strings) {
                return Http.download(strings[0]);
            }

            @Override
            protected void onPostExecute(byte[] bytes) {
                if (bytes != null) {
                    listener.onSuccess(bytes);
                } else {
                    listener.onFailed("downloadFile error");
                }
            }
        };
        task.execute(url);
    }

    /**
     * Reports a registration to the submit endpoints and then to ToutiaoUtil. Called after
     * doRegister succeeds and after a one-key login that registered or logged in for the first
     * time.
     */
    public static void reportAdRegister(UserInfo info) {
        //ad report register
        SubmitDataBean dataBean = new SubmitDataBean();
        // The user id string comes from UserInfo.getId, as in doAuthBinding.
        dataBean.setUserId(String.valueOf(info.getId()));
        dataBean.setSubType(SubmitDataBean.REG);
        submitData(dataBean, new UserActionListener() {
            @Override
            public void onSuccess(Object p) {
                LogUtil.i("submit register success");
            }

            @Override
            public void onFailed(Object p) {
                // The failure value is cast to String before the toast, so this listener relies on
                // submitData's failures being strings.
                SdkUtil.toast(CxySdkMatrix.getActivity(), (String) p);
            }
        });

        //头条
        ToutiaoUtil.setRegister(String.valueOf(info.getId()), true);
    }

    /**
     * Always sends the data through SubmitAction.submitCxy with the caller's listener. Ad
     * reporting through SubmitAction.submitAd follows for every subtype except PAY, and for PAY
     * only when Percent.shouldSubmit returns true; the log line says the payment event is not
     * reported to the ad backend.
     */
    public static void submitData(SubmitDataBean dataBean, UserActionListener listener) {
        SubmitAction.submitCxy(dataBean, listener);

        // getSubType is compared by calling equals on it, so the subtype must be set before this
        // is called.
        if (dataBean.getSubType().equals(SubmitDataBean.PAY) && !Percent.shouldSubmit()) {
            LogUtil.e("不上报广告后台支付事件");
            return;
        }

        //广告统计
        SubmitAction.submitAd(dataBean);
    }

    /**
     * Makes no request. It returns a signed user-center URL built from the stored account's name
     * and password. version is put before signParams, so unlike in payOrder it is covered by the
     * sign.
     */
    public static String userCenterUrl() {
        String appID = CxyCommonInfo.getCommonInfo().getAppId();
        String time = CxyCommonInfo.getCommonInfo().getTime();

        //get user info
        UserInfo info = UserAccountUtil.getLoginAccount();

        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", appID);
        map.put("time", time);
        map.put("uname", info.getName());
        map.put("pwd", info.getPwd());
        String version = CxySdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("cxy_sdk_version"));
        map.put("version", version);
        String sign = Http.signParams(map);
        map.put("sign", sign);
        return Http.buildUrlOrParams(HttpConstant.getInstance().getUserCenter(), map);
    }

    /**
     * Despite its name it does not return a URL. It posts an encrypted request and passes the
     * decrypted announcement payload to the listener as a string.
     */
    public static void announcementUrl(final UserActionListener listener) {
        String appID = CxyCommonInfo.getCommonInfo().getAppId();
        String time = CxyCommonInfo.getCommonInfo().getTime();

        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", appID);
        map.put("time", time);
        map.put("user_id", UserAccountUtil.getLoginAccount().getUserId());
        map.put("account_token", UserAccountUtil.getLoginAccount().getAccountToken());
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());

        String sign = Http.signParams(map);
        map.put("sign", sign);

        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // success
                        listener.onSuccess(Http.decryptRequestData(s));
                    } else {
                        // failed
                        String err = json.getString("info");

                        // The info text is passed on as is, without responseError. getString
                        // throws when info is absent, so that case reaches the catch and the
                        // exception message rather than the fallback string.
                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().doAnnouncement(), body);
    }

    /**
     * Logs in with a WeChat auth code through a plain form POST. An empty or null code fails at
     * once. On success it stores the parsed account, read from the raw response without
     * decryption, and passes it to the listener.
     */
    public static void wxOauthLogin(String code, final UserActionListener listener) {

        if(TextUtils.isEmpty(code)) {
            listener.onFailed("code is empty");
            return;
        }

        TreeMap<String,Object> map = new TreeMap<>();
        map.put("app_id",CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time",CxyCommonInfo.getCommonInfo().getTime());
        map.put("device_id",CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel",CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel",CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("version", CxySdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("cxy_sdk_version")));
        map.put("code",code);
        // oauth_type is fixed to "wechat"; qqOauthLogin uses the same endpoint with "qq".
        map.put("oauth_type","wechat");

        String sign = Http.signParams(map);
        map.put("sign",sign);
        String body = Http.buildUrlOrParams("",map);
        AsyncTask<String,Void,String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                return Http.doPostRequest(params[0],params[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if(json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        //登陆成功
                        UserInfo info = ParseUtil.parseUserInfoJson(s);
                        // Stored before the callback, like the other login paths.
                        UserAccountUtil.setLoginAccount(info);
                        listener.onSuccess(info);
                    }else {
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().getOauthLogin(),body);
    }

    /**
     * Exchanges the current account token for a fresh account through a plain form POST. An empty
     * or null token fails at once. On success the account parsed from the raw response replaces
     * the stored one and is passed to the listener.
     */
    public static void refreshToken(String accountToken, final UserActionListener listener) {

        if (TextUtils.isEmpty(accountToken)) {
            listener.onFailed("account token is empty");
            return;
        }

        TreeMap<String,Object> map = new TreeMap<>();
        map.put("app_id",CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time",CxyCommonInfo.getCommonInfo().getTime());
        map.put("device_id",CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel",CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel",CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("version", CxySdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("cxy_sdk_version")));
        // account_token is the only account field; no user id is sent.
        map.put("account_token",accountToken);

        String sign = Http.signParams(map);
        map.put("sign",sign);
        String body = Http.buildUrlOrParams("",map);
        AsyncTask<String,Void,String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                return Http.doPostRequest(params[0],params[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if(json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        //刷新token成功
                        UserInfo info = ParseUtil.parseUserInfoJson(s);
                        UserAccountUtil.setLoginAccount(info);
                        listener.onSuccess(info);
                    }else {
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().getRefreshToken(),body);
    }

    /**
     * Fetches the floating user-centre config with an encrypted POST. On success the decrypted
     * payload is given to ParseUtil.parseFloatViewConfig first and then, decrypted again, to the
     * listener as a string.
     */
    public static void showFloatUserCenter(final UserActionListener listener) {
        String appID = CxyCommonInfo.getCommonInfo().getAppId();
        String time = CxyCommonInfo.getCommonInfo().getTime();

        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", appID);
        map.put("time", time);
        map.put("user_id", UserAccountUtil.getLoginAccount().getUserId());
        map.put("account_token", UserAccountUtil.getLoginAccount().getAccountToken());
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("version", CxySdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("cxy_sdk_version")));
        map.put("package_name", CxyCommonInfo.getCommonInfo().getPackageName());

        String sign = Http.signParams(map);
        map.put("sign", sign);

        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // success

                        ParseUtil.parseFloatViewConfig(Http.decryptRequestData(s));

                        // The listener runs only after parseFloatViewConfig has been given the
                        // same decrypted data.
                        listener.onSuccess(Http.decryptRequestData(s));
                    } else {
                        // failed
                        String err = json.getString("info");

                        // As in announcementUrl, info is passed on without responseError, and a
                        // missing info ends in the catch.
                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().showFloatUserCenter(), body);
    }

    //qq认证登陆
    public static void qqOauthLogin(String access_token,String openId,final UserActionListener listener){

        // QQ login needs both the access token and the open id. Each empty or null value fails at
        // once with its own English message, and the token is checked first.
        if(TextUtils.isEmpty(access_token)) {
            listener.onFailed("accessToken is empty");
            return;
        }

        if(TextUtils.isEmpty(openId)) {
            listener.onFailed("openId id empty");
            return;
        }

        TreeMap<String,Object> map = new TreeMap<>();
        map.put("app_id",CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time",CxyCommonInfo.getCommonInfo().getTime());
        map.put("device_id",CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel",CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel",CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("version", CxySdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("cxy_sdk_version")));
        map.put("access_token",access_token);
        map.put("open_id",openId);
        // Same endpoint as wxOauthLogin, told apart only by oauth_type, with access_token and
        // open_id in place of code.
        map.put("oauth_type","qq");

        String sign = Http.signParams(map);
        map.put("sign",sign);
        String body = Http.buildUrlOrParams("",map);
        AsyncTask<String,Void,String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                return Http.doPostRequest(params[0],params[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if(json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        //登陆成功
                        UserInfo info = ParseUtil.parseUserInfoJson(s);
                        // The account parsed from the raw response is stored before the listener
                        // is told, as in the WeChat login.
                        UserAccountUtil.setLoginAccount(info);
                        listener.onSuccess(info);
                    }else {
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().getOauthLogin(),body);
    }
}
