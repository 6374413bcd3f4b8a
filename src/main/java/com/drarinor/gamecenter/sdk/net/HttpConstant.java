/*
 * Lazily created singleton that hands out server endpoint URLs: each endpoint getter asks
 * getCxyUrl for the current base and appends a fixed path, and the ad getters do the same from
 * adUrl. The base resolves in order: a non-empty test URL from CxyCommonInfo wins over everything,
 * then the debug float-window flag selects a fixed debug host, then any value given to setCxyUrl,
 * then the built-in gateway. Because the base is recomputed on every call, a change to the test
 * URL or a setCxyUrl call affects all later lookups. The response-code constants use opposite
 * values for gateway and ad replies.
 */
package com.drarinor.gamecenter.sdk.net;

import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;

public class HttpConstant {


    /**
     * Gateway replies use 1 for success and 0 for failure, while ad replies use the reverse, so
     * each response has to be checked against its own pair of constants.
     */
    public static final int RESP_SUCCESS = 1;
    public static final int RESP_FAILED = 0;
    public static final int AD_RESP_SUCCESS = 0;
    public static final int AD_RESP_FAILED = 1;

    //网关URL
    private final String CXY_GW_URL = "https://sdk1.gamesdk.example";
    //AD URL
    private final String CXY_AD_URL = "https://api-ad.gamesdk.example/";

    private static HttpConstant instance;
    private String cxyUrl;
    private String adUrl;

    private HttpConstant() {

    }

    /**
     * The only way to get an instance; the first call creates it and later calls return the same
     * object.
     */
    public static HttpConstant getInstance() {
        if (instance == null) {
            instance = new HttpConstant();
        }

        return instance;
    }

    //==================== URL ====================

    /**
     * 获取URL
     */
    public String getCxyUrl() {
        // A null or empty cxyUrl, including one passed to setCxyUrl, falls back to CXY_GW_URL and
        // is stored, so later calls skip this branch until the URL is set again.
        if (TextUtils.isEmpty(cxyUrl)) {
            cxyUrl = CXY_GW_URL;
        }
        // With the debug float-window flag on, the configured gateway is ignored in favour of a
        // fixed debug host, which a non-empty test URL still overrides.
        if (CxyCommonInfo.getCommonInfo().isDebugFloatWindow()) {
            return checkDebugUrl("http://172.23.0.131");
        }
        //检测是否是测试连接
        return checkDebugUrl(cxyUrl);
    }

    /**
     * 设置URL
     */
    public void setCxyUrl(String url) {
        // Takes effect on the next getCxyUrl call; passing null or an empty string restores the
        // default gateway there.
        this.cxyUrl = url;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdUrl() {
        if (TextUtils.isEmpty(adUrl)) {
            adUrl = CXY_AD_URL;
        }
        // Appends the feedback script path to the resolved ad base; getAdHost returns that same
        // base without the path, and both store the default ad URL when none was set.
        return checkDebugUrl(adUrl) + "/game_feedback_v3.php";
    }

    public String getAdHost() {
        if (TextUtils.isEmpty(adUrl)) {
            adUrl = CXY_AD_URL;
        }
        return checkDebugUrl(adUrl);
    }



    /**
     * 是否使用测试Host
     */
    private String checkDebugUrl(String url) {
        // An empty test URL leaves url unchanged; a non-empty one replaces the whole base, so
        // every gateway and ad endpoint then points at that one host.
        String testUrl = CxyCommonInfo.getCommonInfo().getTestUrl();
        if (!TextUtils.isEmpty(testUrl)) {
            return testUrl;
        }
        return url;
    }

    //==================== GATEWAY ====================

    /**
     * 进入游戏弹窗
     */
    public String doEnter() {
        // Like every endpoint getter below, the result is the current base plus a fixed path; with
        // no overrides, this is the gateway base followed by /v1/doEnter.php, and nothing is
        // cached.
        String url = getCxyUrl() + "/v1/doEnter.php";
        return url;
    }

    /**
     * 初始化
     */
    public String doInit() {
        String url = getCxyUrl() + "/v1/doInit.php";
        return url;
    }

    /**
     * 用户注册
     */
    public String doRegister() {
        String url = getCxyUrl() + "/v1/doReg.php";
        return url;
    }

    /**
     * 获得手机验证码
     */
    public String doSendSms() {
        String url = getCxyUrl() + "/v1/doSms.php";
        return url;
    }

    /**
     * 手机找回密码
     */
    public String doFindPassword() {
        String url = getCxyUrl() + "/v1/doFindPwd.php";
        return url;
    }

    /**
     * 手机绑定
     */
    public String doBindPhone() {
        String url = getCxyUrl() + "/v1/doBindPhone.php";
        return url;
    }

    /**
     * 用户登录
     */
    public String doLogin() {
        String url = getCxyUrl() + "/v1/doLogin.php";
        return url;
    }

    /**
     * 一键登录
     */
    public String doOneKeyLogin() {
        String url = getCxyUrl() + "/v1/doOneLogin.php";
        return url;
    }

    /**
     * 自动登录
     */
    public String doAutoLogin() {
        String url = getCxyUrl() + "/v1/doAutoLogin.php";
        return url;
    }

    /**
     * 游戏活动福利提醒弹窗
     */
    public String doActivityGuide() {
        String url = getCxyUrl() + "/v1/doActivityGuide.php";
        return url;
    }

    /**
     * 提醒弹窗不再提示
     */
    public String doActivityGuideClose() {
        String url = getCxyUrl() + "/v1/doActivityGuideClose.php";
        return url;
    }

    /**
     * 查询订单是否支付
     */
    public String doQueryPay() {
        String url = getCxyUrl() + "/v1/doQueryPay.php";
        return url;
    }

    /**
     * 客户端IP获取
     */
    public String getClientIp() {
        String url = getCxyUrl() + "/v1/doIp.php";
        return url;
    }

    /**
     * 获取服务器时间
     */
    public String getServerTime() {
        String url = getCxyUrl() + "/v1/doServerTime.php";
        return url;
    }

    /**
     * 检测支付通道
     */
    public String doCheckPayWay() {
        String url = getCxyUrl() + "/v1/doCheckPayWay.php";
        return url;
    }

    /**
     * 支付判断
     */
    public String doCheckPay() {
        String url = getCxyUrl() + "/v1/doCheckPay.php";
        return url;
    }

    /**
     * 支付下单
     */
    public String doOrder() {
        String url = getCxyUrl() + "/v1/doUnifiedOrder.php";
        return url;
    }

    /**
     * 配置信息检测
     */
    public String getCheckConfig() {
        // Unlike the /v1 gateway endpoints, this path sits directly under the base.
        String url = getCxyUrl() + "/config_infos.php";
        return url;
    }

    /**
     * 提交数据接口
     */
    public String doSubmitData() {
        String url = getCxyUrl() + "/v1/doSubmitData.php";
        return url;
    }

    /**
     * SDK主面板数据获取
     */
    public String doAnnouncement() {
        String url = getCxyUrl() + "/v1/doAnnouncement.php";
        return url;
    }

    /**
     * 第三方登陆绑定
     */
    public String doOauthBinding() {
        String url = getCxyUrl() + "/v1/doOauth.php";
        return url;
    }

    /**
     * This group of getters also appends paths directly under the base, without /v1, and follows
     * the same test-URL and debug-flag rules.
     */
    public String getGuestRegister() {
        String url = getCxyUrl() + "/register.php";
        return url;
    }

    public String getLogin() {
        String url = getCxyUrl() + "/login.php";
        return url;
    }

    public String getPhoneVerifyCode() {
        String url = getCxyUrl() + "/register_mobile.php";
        return url;
    }

    public String getFindPwdConfirm() {
        String url = getCxyUrl() + "/find_pwd_confirm.php";
        return url;
    }

    public String getPhoneRegister() {
        String url = getCxyUrl() + "/register_verify.php";
        return url;
    }

    public String getFindPwdVerifyCode() {
        String url = getCxyUrl() + "/find_pwd.php";
        return url;
    }

    public String getGuestBindPhoneVerifyCode() {
        String url = getCxyUrl() + "/bind.php";
        return url;
    }

    public String getGuestBindConfirm() {
        String url = getCxyUrl() + "/bind_confirm.php";
        return url;
    }

    public String getNameRegister() {
        String url = getCxyUrl() + "/register_name.php";
        return url;
    }

    public String getNameBindVerifyCode() {
        String url = getCxyUrl() + "/bind_name.php";
        return url;
    }

    public String getNameBindConfirm() {
        String url = getCxyUrl() + "/bind_name_confirm.php";
        return url;
    }

    public String getCheckAuth() {
        String url = getCxyUrl() + "/sdk.check_authentication.php";
        return url;
    }

    public String getCheckPayWay() {
        String url = getCxyUrl() + "/sdk.check_payway.php";
        return url;
    }

    public String getInit() {
        String url = getCxyUrl() + "/sdk.init.php";
        return url;
    }

    public String getUserAuth() {
        String url = getCxyUrl() + "/sdk.authentication.php";
        return url;
    }

    public String getPayOrder() {
        String url = getCxyUrl() + "/sdk.order.php";
        return url;
    }

    public String getUserCenter() {
        // Adds a /wap directory between the base and the script name.
        String url = getCxyUrl() + "/wap/sdk.user_center.php";
        return url;
    }


    /**
     * 显示用户中心
     */
    public String showFloatUserCenter(){
        String url = getCxyUrl() + "/v1/doFloatingWindow.php";
        return url;
    }

    /**
     * 红包 - 用户登录校验接口
     */
    public String getEnvelopesCheck() {
        String url = getCxyUrl() + "/sdk.red_packet_check_v2.php";
        return url;
    }

    /**
     * 红包 - 配置获取接口
     */
    public String getEnvelopesConfig() {
        String url = getCxyUrl() + "/sdk.red_packet_v2.php";
        return url;
    }

    /**
     * 红包 - 领取红包接口
     */
    public String getEnvelopesReceive() {
        String url = getCxyUrl() + "/sdk.red_packet_receive_v2.php";
        return url;
    }

    /**
     * 红包 - 用户提现接口
     */
    public String getEnvelopesCashOut() {
        String url = getCxyUrl() + "/sdk.red_packet_cash_out.php";
        return url;
    }

    /**
     * 红包-- 微信授权获取OPENID
     */
    public String getEnvelopesWxOauth() {
        String url = getCxyUrl() + "/sdk.oauth.php";
        return url;
    }

    /**
     * 红包-- 校验用户OPENID
     */
    public String getEnvelopesCheckWxOauth() {
        String url = getCxyUrl() + "/sdk.oauth_check.php";
        return url;
    }

    //wx登录的登录接口
    public String getOauthLogin() {
        String url = getCxyUrl() + "/sdk.oauth_login.php";
        return url;
    }

    /**
     * 刷新微信token
     */
    public String getRefreshToken() {
        String url = getCxyUrl() + "/sdk.refresh_token.php";
        return url;
    }


}
