/*
 * Turns server JSON responses into SDK beans or singleton config state, and maps server error
 * codes to readable messages. init() must run before responseError, because the code-to-resource
 * map stays null until then. The pay-way, user and activity-guide parsers swallow JSON errors and
 * return whatever they had filled in so far. parseFloatViewConfig and parseEntryConfig return
 * nothing and write into the CxyFloatViewConfig and CxySdkConfig singletons instead.
 * parseEntryConfig is the only parser that lets a JSONException reach its caller.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.bean.ActivityGuideBean;
import com.drarinor.gamecenter.sdk.bean.ActivityGuideConfig;
import com.drarinor.gamecenter.sdk.bean.CxyCouponBean;
import com.drarinor.gamecenter.sdk.bean.CxyDiscountInfo;
import com.drarinor.gamecenter.sdk.bean.CxyFloatViewConfig;
import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;
import com.drarinor.gamecenter.sdk.bean.PayWayInfo;
import com.drarinor.gamecenter.sdk.bean.PayWayInfoBean;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {

    /**
     * Maps a server error code to a string resource id looked up by name. It stays null until
     * init() runs.
     */
    private static LinkedHashMap<String, Integer> errorTipMap = null;

    /**
     * ResourceUtil must already have a context, because each entry resolves its resource id by
     * name. Calling init() again replaces the whole map.
     */
    public static void init() { 
        errorTipMap = new LinkedHashMap<String, Integer>();

        errorTipMap.put("ARGS_ERROR", ResourceUtil.getString("cxy_web_args_error"));
        errorTipMap.put("TIME_EXPIRE_ERROR", ResourceUtil.getString("cxy_web_time_expire_error"));
        errorTipMap.put("APP_ID_ARGS_FORMAT_ERROR", ResourceUtil.getString("cxy_web_app_id_args_format_error"));
        errorTipMap.put("MOBILE_FORMAT_ERROR", ResourceUtil.getString("cxy_web_mobleformat_error"));
        errorTipMap.put("MOBILE_EXITS", ResourceUtil.getString("cxy_web_mobile_exits"));
        errorTipMap.put("SIGN_ERROR", ResourceUtil.getString("cxy_web_sign_error"));
        errorTipMap.put("SAVE_REDIS_LOGIN_TOKEN_ERROR", ResourceUtil.getString("cxy_web_save_redis_login_token_error"));
        errorTipMap.put("TOKEN_ERROR", ResourceUtil.getString("cxy_web_token_error"));
        errorTipMap.put("VERIFY_CODE_ERROR", ResourceUtil.getString("cxy_web_verify_code_error"));
        errorTipMap.put("USER_NOT_EXISTS", ResourceUtil.getString("cxy_web_user_not_exists"));
        errorTipMap.put("USER_PASS_ERROR", ResourceUtil.getString("cxy_web_user_pass_error"));
        errorTipMap.put("USER_FENGJIN_ERROR", ResourceUtil.getString("cxy_web_user_fengjin_error"));
        errorTipMap.put("EXCEPTION_ERROR", ResourceUtil.getString("cxy_web_exception_error"));
        errorTipMap.put("UNAME_ARGS_FORMAT_ERROR", ResourceUtil.getString("cxy_web_userform_error"));
        errorTipMap.put("APP_ID_ERROR", ResourceUtil.getString("cxy_web_app_id_error"));
        errorTipMap.put("APP_ID_NOT_ENABLE", ResourceUtil.getString("cxy_web_app_id_not_enable"));
        errorTipMap.put("CHANNEL_ARGS_FORMAT_ERROR", ResourceUtil.getString("cxy_web_channel_args_format_error"));
        errorTipMap.put("SUB_CHANNEL_ARGS_FORMAT_ERROR", ResourceUtil.getString("cxy_web_sub_channel_args_format_error"));
        errorTipMap.put("CODE_ARGS_FORMAT_ERROR", ResourceUtil.getString("cxy_web_code_args_format_error"));
        errorTipMap.put("PWD_ARGS_FORMAT_ERROR", ResourceUtil.getString("cxy_web_pwd_args_format_error"));
        errorTipMap.put("UNAME_NOT_BIND_MOBILE", ResourceUtil.getString("cxy_web_user_not_bind_mobile"));
        errorTipMap.put("BIND_MOBILE", ResourceUtil.getString("cxy_web_user_has_bind_mobile"));
        errorTipMap.put("USER_EXISTS", ResourceUtil.getString("cxy_web_user_already_exist"));
        errorTipMap.put("SMS_SERVICE_ERROR", ResourceUtil.getString("cxy_error_sms_service"));
        errorTipMap.put("GAME_ERROR", ResourceUtil.getString("cxy_game_error"));
        errorTipMap.put("GAME_NOT_ENABLE", ResourceUtil.getString("cxy_game_not_enable"));
        errorTipMap.put("RED_PACKET_CONFIG_CLOSE", ResourceUtil.getString("cxy_red_packet_config_close"));
        errorTipMap.put("ROLE_CREATE_ERROR", ResourceUtil.getString("cxy_role_error"));
        errorTipMap.put("LEVEL_NOT_ACHIEVED", ResourceUtil.getString("cxy_level_not_achieved"));
        errorTipMap.put("RECEIVE_FAIL", ResourceUtil.getString("cxy_receive_failed"));
        errorTipMap.put("CASH_OUT_FAIL", ResourceUtil.getString("cxy_cash_out_failed"));
        errorTipMap.put("USER_MONEY_NOT_ENOUGH", ResourceUtil.getString("cxy_money_not_enough"));
        errorTipMap.put("MONEY_ERROR", ResourceUtil.getString("cxy_money_error"));
        errorTipMap.put("OAUTH_BOUND", ResourceUtil.getString("cxy_error_wx_bind"));
        errorTipMap.put("OAUTH_ERROR", ResourceUtil.getString("cxy_error_wx_auth"));
        errorTipMap.put("RED_PACKET_ERROR", ResourceUtil.getString("cxy_error_red_packet"));
        errorTipMap.put("RED_PACKET_RECEIVED", ResourceUtil.getString("cxy_error_red_packet_received"));
        errorTipMap.put("CHARGE_MONEY_NOT_ACHIEVED", ResourceUtil.getString("cxy_error_red_packet_money_achieved"));
        errorTipMap.put("WECHAT_NOT_BIND", ResourceUtil.getString("cxy_error_wx_not_bind"));
     
        errorTipMap.put("NUM_OVER", ResourceUtil.getString("cxy_error_num_over"));
        errorTipMap.put("MONEY_OVER", ResourceUtil.getString("cxy_error_money_over"));
        errorTipMap.put("ORDER_EXIST", ResourceUtil.getString("cxy_error_order_exist"));
        errorTipMap.put("OUT_ORDER_ID_ERROR", ResourceUtil.getString("cxy_error_out_order"));
    }

    /**
     * An unknown code is returned unchanged. A known code is resolved to text through the activity
     * held by CxySdkMatrix, and empty text falls back to the code. For example, "SIGN_ERROR" gives
     * the text of cxy_web_sign_error, while "FOO" gives "FOO".
     */
    public static String responseError(String err) {         
         Integer errIdObj = errorTipMap.get(err);
         if (errIdObj == null) {
             return err;
         }
         
         String errorTip=CxySdkMatrix.getActivity().getString(errIdObj);

         if (TextUtils.isEmpty(errorTip)) {
            return err;
        }
        return errorTip;
    }

    /**
     * Header fields such as info, pay_status, panel_show and coupon_status are optional and
     * default to "" or 0. discount_info is optional too. payway_info is required: if it is
     * missing, the bean comes back with its header and discount filled in, but no coupon list or
     * pay-way list is set.
     */
    public static PayWayInfoBean parsePayModeInfo(String jsonString) {
        PayWayInfoBean payWayInfoBean = new PayWayInfoBean();
        ArrayList<PayWayInfo> payWayInfoList = new ArrayList<PayWayInfo>();
        ArrayList<CxyCouponBean> couponBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String info = jsonObject.optString("info");
            int payStatus = jsonObject.optInt("pay_status");
            int panelShow = jsonObject.optInt("panel_show");
            int couponStatus = jsonObject.optInt("coupon_status");
            payWayInfoBean.setInfo(info);
            payWayInfoBean.setPanelShow(panelShow);
            payWayInfoBean.setPayStatus(payStatus);
            payWayInfoBean.setCouponStatus(couponStatus);
            JSONObject discountObj = jsonObject.optJSONObject("discount_info");
            if (discountObj != null) {
                CxyDiscountInfo discountInfo = new CxyDiscountInfo();
                discountInfo.setDiscountRatio(discountObj.optString("discount_ratio"));
                discountInfo.setDisCountAmount(discountObj.optString("amount"));
                payWayInfoBean.setDiscountInfo(discountInfo);
            }

            // optString returns the JSON text of an array value, so this accepts both a real array
            // and a string that holds one. A missing key becomes "[]", which gives zero coupons.
            JSONArray couponsArr = new JSONArray(jsonObject.optString("coupons", "[]"));
            for (int i = 0; i < couponsArr.length(); i++) {
                // getJSONObject throws if an element is not an object, and that throw skips the
                // rest of the parsing, including the pay ways.
                JSONObject object = couponsArr.getJSONObject(i);
                CxyCouponBean bean = new CxyCouponBean();
                bean.setCouponId(object.optString("coupon_id"));
                bean.setCouponConfigId(object.optString("coupon_config_id"));
                bean.setCouponName(object.optString("coupon_name"));
                bean.setCouponType(object.optInt("coupon_type"));
                bean.setConditionInfo(object.optString("condition_info"));
                bean.setMoney(object.optString("money"));
                bean.setDiscountRatio(object.optString("discount_ratio"));
                bean.setIntro(object.optString("intro"));
                bean.setValidStartTime(object.optString("valid_start_time"));
                bean.setValidEndTime(object.optString("valid_end_time"));
                bean.setStatus(object.optInt("status"));
                bean.setLockLeftTime(object.optInt("lock_left_time"));
                bean.setDisableTip(object.optString("tip"));
                couponBeans.add(bean);
            }

            // getString throws when the key is absent. The catch below then leaves the bean
            // without either list.
            String payWayInfoStr = jsonObject.getString("payway_info");
            JSONArray payWayInfoArr = new JSONArray(payWayInfoStr);
            for (int i = 0; i < payWayInfoArr.length(); i++) {
                JSONObject object = payWayInfoArr.getJSONObject(i);
                PayWayInfo payWayInfo = new PayWayInfo();
                payWayInfo.setPayWay(object.optString("pay_way"));
                payWayInfo.setPayWayId(object.optInt("pay_way_id"));
                payWayInfo.setName(object.optString("name"));
                payWayInfo.setIcon(object.optString("icon"));
                payWayInfo.setTag(object.optString("tag"));
                payWayInfoList.add(payWayInfo);
            }
            // Both lists are attached only after both loops have finished without error.
            payWayInfoBean.setPayWayInfoList(payWayInfoList);
            payWayInfoBean.setCoupons(couponBeans);
        } catch (JSONException e) {
            // Every JSON error ends up here, and the partly filled bean is still returned rather
            // than null.
            e.printStackTrace();
        }


        return payWayInfoBean;
    }

    /**
     * Same flow as parsePayModeInfo, except that it does not read panel_show. Pay-way entries here
     * carry pay_way_class instead of pay_way and tag.
     */
    public static PayWayInfoBean parsePayWayInfoBean(String jsonString) {
        PayWayInfoBean payWayInfoBean = new PayWayInfoBean();
        ArrayList<PayWayInfo> payWayInfoList = new ArrayList<PayWayInfo>();
        ArrayList<CxyCouponBean> couponBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String info = jsonObject.optString("info");
            int payStatus = jsonObject.optInt("pay_status");
            int couponStatus = jsonObject.optInt("coupon_status");
            payWayInfoBean.setInfo(info);
            payWayInfoBean.setPayStatus(payStatus);
            payWayInfoBean.setCouponStatus(couponStatus);
            JSONObject discountObj = jsonObject.optJSONObject("discount_info");
            if (discountObj != null) {
                CxyDiscountInfo discountInfo = new CxyDiscountInfo();
                discountInfo.setDiscountRatio(discountObj.optString("discount_ratio"));
                discountInfo.setDisCountAmount(discountObj.optString("amount"));
                payWayInfoBean.setDiscountInfo(discountInfo);
            }

            JSONArray couponsArr = new JSONArray(jsonObject.optString("coupons", "[]"));
            for (int i = 0; i < couponsArr.length(); i++) {
                JSONObject object = couponsArr.getJSONObject(i);
                CxyCouponBean bean = new CxyCouponBean();
                bean.setCouponId(object.optString("coupon_id"));
                bean.setCouponConfigId(object.optString("coupon_config_id"));
                bean.setCouponName(object.optString("coupon_name"));
                bean.setCouponType(object.optInt("coupon_type"));
                bean.setConditionInfo(object.optString("condition_info"));
                bean.setMoney(object.optString("money"));
                bean.setDiscountRatio(object.optString("discount_ratio"));
                bean.setIntro(object.optString("intro"));
                bean.setValidStartTime(object.optString("valid_start_time"));
                bean.setValidEndTime(object.optString("valid_end_time"));
                bean.setStatus(object.optInt("status"));
                bean.setLockLeftTime(object.optInt("lock_left_time"));
                bean.setDisableTip(object.optString("tip"));
                couponBeans.add(bean);
            }

            String payWayInfoStr = jsonObject.getString("payway_info");
            JSONArray payWayInfoArr = new JSONArray(payWayInfoStr);
            for (int i = 0; i < payWayInfoArr.length(); i++) {
                JSONObject object = payWayInfoArr.getJSONObject(i);
                PayWayInfo payWayInfo = new PayWayInfo();
                // These getters are strict: one missing field in any entry throws, so no pay-way
                // list or coupons are set at all.
                payWayInfo.setPayWayClass(object.getString("pay_way_class"));
                payWayInfo.setPayWayId(object.getInt("pay_way_id"));
                payWayInfo.setName(object.getString("name"));
                payWayInfo.setIcon(object.getString("icon"));
                payWayInfoList.add(payWayInfo);
            }
            payWayInfoBean.setPayWayInfoList(payWayInfoList);
            payWayInfoBean.setCoupons(couponBeans);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return payWayInfoBean;
    }

    /**
     * The UserInfo is created before parsing starts, so a parse failure still returns an object,
     * left empty. For example, {"user_id":42,"uname":"a"} has no id, so uid becomes 42 and name
     * becomes "a". Both setId and setUserId then receive 42.
     */
    public static UserInfo parseUserInfoJson(String jsonString) {
        UserInfo userInfo = null;
        try {
            userInfo = new UserInfo();
            JSONObject dataJsonObj = new JSONObject(jsonString);
            long uid = dataJsonObj.optLong("id");
            // optLong gives 0 when id is absent or not numeric, and that 0 triggers the user_id
            // fallback. An explicit id of 0 falls back in the same way.
            if (uid == 0) {
                uid = dataJsonObj.optLong("user_id");
            }
            String name = dataJsonObj.optString("name");
            if (TextUtils.isEmpty(name)) {
                name = dataJsonObj.optString("uname");
            }
            userInfo.setName(name);
            userInfo.setId(uid);
            userInfo.setUserId(uid);
            userInfo.setTokens(dataJsonObj.optString("tokens"));
            userInfo.setPwd(dataJsonObj.optString("pwd"));
            userInfo.setUserType(dataJsonObj.optInt("user_type"));
            userInfo.setIsBinding(dataJsonObj.optInt("user_is_binding"));
            userInfo.setAccountToken(dataJsonObj.optString("account_token"));
            userInfo.setVerifyToken(dataJsonObj.optString("verify_token"));
            // Only the exact value 1 counts as true. A missing value or any other number gives
            // false.
            userInfo.setRegister(dataJsonObj.optInt("is_reg", 0) == 1 ? true : false);
            userInfo.setNewLogin(dataJsonObj.optInt("is_new_login", 0) == 1 ? true : false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * If config or oauth_config is missing, optJSONObject returns null and the next call throws a
     * NullPointerException. The broad catch handles it, and any values already written to the
     * singleton stay as set. For example, with no oauth_config, the url, icon and unread flag are
     * updated but the oauth type and app id keep their old values.
     */
    public static void parseFloatViewConfig(String json) {
        try {
            // String.valueOf turns a null argument into "null", which is not a JSON object, so the
            // constructor throws and the catch handles it.
            JSONObject resp = new JSONObject(String.valueOf(json));
            JSONObject configObj = resp.optJSONObject("config");
            String mainUrl = configObj.optString("main_url");
            String iconUrl = configObj.optString("w_icon");
            CxyFloatViewConfig.getInstance().setUrl(mainUrl);
            CxyFloatViewConfig.getInstance().setIconUrl(iconUrl);
            // The unread flag is set only when is_msg equals 1.
            CxyFloatViewConfig.getInstance().setHaveUnread(configObj.optInt("is_msg") == 1);

            JSONObject authObj = configObj.optJSONObject("oauth_config");
            CxyFloatViewConfig.getInstance().setOauthType(authObj.optString("oauth_type"));
            CxyFloatViewConfig.getInstance().setOauthAppId(authObj.optString("appid"));
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("获取悬浮窗信息失败，不显示悬浮窗~");
        }
    }

    /**
     * Always returns a non-null config. A missing list key gives an empty activity list. A missing
     * config object, or a list element that is not an object, throws inside the try, so no
     * activity list is set on the returned config.
     */
    public static ActivityGuideConfig parseActivityGuideConfig(String json) {
        ActivityGuideConfig config = new ActivityGuideConfig();
        try {
            JSONObject resp = new JSONObject(String.valueOf(json));
            JSONObject configObj = resp.optJSONObject("config");
            String guideId = configObj.optString("guide_id");
            config.setGuideId(guideId);
            JSONArray activityArr = configObj.optJSONArray("list");
            ArrayList<ActivityGuideBean> dataList = new ArrayList<>();
            if (activityArr != null) {
                for (int i = 0; i < activityArr.length(); i++) {
                    JSONObject object = activityArr.optJSONObject(i);
                    String title = object.optString("title");
                    String content = object.optString("content");
                    String ctype = object.optString("ctype");
                    ActivityGuideBean bean = new ActivityGuideBean(title, content, ctype);
                    dataList.add(bean);
                }
            }
            config.setActivityList(dataList);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return config;
    }

    /**
     * The exception is left for the caller to handle. login_config and its quickLogin, phoneLogin
     * and accountLogin objects are required. Any singleton fields written before such a failure
     * keep their new values.
     */
    public static void parseEntryConfig(String json) throws JSONException {
        JSONObject resp = new JSONObject(json);
        // The agreement flag is true only when agreement is 1. When agreement_config is absent,
        // the singleton's previous AgreementConfig is left in place.
        CxySdkConfig.getInstance().setAgreement(resp.optInt("agreement", 0) == 1);
        CxySdkConfig.getInstance().setOneKeyLoginAppId(resp.optString("login_app_id", ""));
        JSONObject agreementConfig = resp.optJSONObject("agreement_config");
        if (agreementConfig != null) {
            String agreementText = agreementConfig.optString("agreement_content", "");
            String privacyText = agreementConfig.optString("privacy_content", "");
            CxySdkConfig.getInstance().setAgreementConfig(new CxySdkConfig.AgreementConfig(agreementText, privacyText));
        }
        // agreement_tips defaults to 1 when absent, unlike the other flags here, which default to
        // 0.
        CxySdkConfig.getInstance().setDialogAgreement(resp.optInt("agreement_tips", 1));
        CxySdkConfig.getInstance().setPower(resp.optInt("power", 0) == 1 ? true : false );
        JSONArray permissionsJsonArr = resp.optJSONArray("power_config");
        ArrayList<CxySdkConfig.PowerConfig> permissionsArr = new ArrayList<CxySdkConfig.PowerConfig>();
        if (permissionsJsonArr != null) {
            for (int i = 0; i < permissionsJsonArr.length(); i++) {
                // A non-object entry throws out of the method before the power config list is
                // replaced.
                JSONObject object = permissionsJsonArr.getJSONObject(i);
                CxySdkConfig.PowerConfig config =  new CxySdkConfig.PowerConfig();
                config.id = object.optInt("id");
                config.value = object.optInt("value");
                config.name = object.optString("name");
                config.desc = object.optString("desc");
                config.icon = object.optString("icon");
                permissionsArr.add(config);
            }    
        }
        // The list is always replaced, and it is empty when power_config is absent.
        CxySdkConfig.getInstance().setPowerConfig(permissionsArr);
        JSONObject loginConfig = resp.getJSONObject("login_config");
        CxySdkConfig.LoginConfig lconfig = new CxySdkConfig.LoginConfig();
        JSONObject qJObj = loginConfig.getJSONObject("quickLogin");
        JSONObject pJObj = loginConfig.getJSONObject("phoneLogin");
        JSONObject aJObj = loginConfig.getJSONObject("accountLogin");
        // Each login mode's login and register values default to 0 when missing.
        lconfig.quickLogin = new CxySdkConfig.LoginConfigInfo(qJObj.optInt("login"), qJObj.optInt("register"));
        lconfig.phoneLogin = new CxySdkConfig.LoginConfigInfo(pJObj.optInt("login"), pJObj.optInt("register"));
        lconfig.accountLogin = new CxySdkConfig.LoginConfigInfo(aJObj.optInt("login"), aJObj.optInt("register"));
        CxySdkConfig.getInstance().setLoginConfig(lconfig);
        CxySdkConfig.getInstance().setBindConfig(resp.optInt("bind"));
        CxySdkConfig.getInstance().setVerifyConfig(resp.optInt("verify_config"));
        // The prevent config is always set to 1, whatever the response contains.
        CxySdkConfig.getInstance().setPreventConfig(1);
        // The agreement texts have already been stored above. Removing them here only affects the
        // JSON text that is logged on the next line.
        resp.remove("agreement_config");
        LogUtil.i("enterConfig: "+ resp.toString());
    }

    /**
     * Formats an error as innerCode_innerDesc. For example, {"innerCode":1001,"innerDesc":"x"}
     * gives "1001_x", and missing fields give "0_". Null or empty input is returned unchanged, and
     * malformed JSON gives "".
     */
    public static String getOneKeySdkErrorMsg(String result) {
        String s = "";
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            s = jsonObject.optInt("innerCode") + "_" + jsonObject.optString("innerDesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return s;
    }
}
