/*
 * Walks the float ball's user centre end to end against the stub server. After login and a role
 * submit, the ball shows a red point, and setFloatVisible removes it and restores it. A tap opens
 * a WebView whose cipher_data query decodes to the user, the token and the role fields. Through
 * openUserCenter, the test then drives the cxyJs bridge directly: WeChat binding, renaming, menu
 * selection, file choosing, closing and logout, with WeChat replies delivered by calling
 * WXEntryActivity.onResp. A last login under an alipay oauth_config shows that the binding failure
 * reaches the page without any /v1/doOauth.php request.
 */
package com.drarinor.gamecenter.sdk.usercenter;

import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.activity.OldUserCenterTest;
import com.drarinor.gamecenter.sdk.usercenter.adapter.UserCenterMenuBarAdapter;
import com.drarinor.gamecenter.sdk.usercenter.bean.CxyUcButton;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.bean.SubmitExtraDataParams;
import com.drarinor.integrate.callback.GameLoginCallBack;
import com.drarinor.integrate.callback.SDKSwitchCallBack;
import com.drarinor.stub.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tmgp.fzsgzjxws.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The float ball after login opens CxyUserCenterDlg (cipher_data, cxyJs bridge); CXYSDK.setFloatVisible.
 * WeChat / Alipay binding from the user centre: auth code → /v1/doOauth.php → authWx back into the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatUserCenterTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void floatBallOpensTheUserCentreAndItsBridgeBindsWeChat() throws Exception {
        // With is_msg on, the float view is expected to carry its red point, which the test checks
        // after login.
        server.floatConfig.addProperty("is_msg", 1);
        server.floatConfig.add("oauth_config", JsonParser.parseString("{oauth_type:'wechat', appid:'wx0001'}"));
        Activity game = SdkHarness.initSdk();
        login(game, "uc01", "abc123");
        CXYSDK.setData(game, role(), null);
        // Waits for the submits to reach the stub, so the role fields are known before the
        // user-centre URL is built.
        SdkHarness.waitUntil(() -> server.submits().size() >= 3);

        assertNotNull(SdkHarness.view("cxy_widget_float_view_point"));
        CXYSDK.setFloatVisible(false);
        // Hiding takes the float view out of the view hierarchy, because find returns null; it
        // does not just change its visibility.
        assertNull(SdkHarness.find("cxy_widget_float_view"));
        CXYSDK.setFloatVisible(true);
        final UserCenterView uc = openUserCenter();
        Uri url = Uri.parse(shadowOf(uc.web).getLastLoadedUrl());
        assertEquals("/uc.html", url.getPath());
        // cipher_data is hex that fromHex turns back into a query string. It starts with cxy_uid,
        // then the token the float-window request sent, then the fields from role().
        String plain = StubServer.fromHex(url.getQueryParameter("cipher_data"));
        String token = server.requests("/v1/doFloatingWindow.php").get(0).get("account_token");
        assertTrue(plain, plain.startsWith("cxy_uid=10001&account_token=" + token + "&"));
        assertTrue(plain, plain.contains("&role_name=角色r9&role_id=r9&server_name=一区&server_id=s1&level=12&"));

        uc.js.removeRedPoint();
        // The bridge call must clear the red point from the float ball.
        SdkHarness.waitUntil(() -> SdkHarness.find("cxy_widget_float_view_point") == null);

        // 微信未安装时只提示
        uc.js.doAuthBinding();
        // The message reads as WeChat client not installed, and nothing is sent.
        assertEquals("未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        uc.js.doAuthBinding();
        // A cancelled reply carries no code and reaches the page as a failure with a cancel
        // message.
        wxReply(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(shadowOf(uc.web).getLastLoadedUrl().contains("\"errorMsg\":\"用户取消授权\""));
        uc.js.doAuthBinding();
        wxReply(BaseResp.ErrCode.ERR_OK, "code-1");
        // Success shows as an authWx call with status 1, and info is the nickname the stub
        // returns.
        SdkHarness.waitUntil(() -> shadowOf(uc.web).getLastLoadedUrl().startsWith("javascript:authWx('{\"status\":1"));
        assertTrue(shadowOf(uc.web).getLastLoadedUrl().contains("\"info\":\"测试用户\""));
        assertEquals("code-1", server.requests("/v1/doOauth.php").get(0).get("code"));
        assertEquals("wechat", server.requests("/v1/doOauth.php").get(0).get("oauth_type"));
        // a quote or backslash in the text stays inside the script's string literal
        uc.js.authCodeListener.onFailed("it's \\ off");
        // For the message it's \ off, the quote appears as \' and the backslash is doubled for the
        // JSON and doubled again for the script string, so the loaded URL holds four backslashes.
        assertEquals("javascript:authWx('{\"status\":0,\"info\":\"\",\"errorMsg\":\"it\\'s \\\\\\\\ off\"}')", shadowOf(uc.web).getLastLoadedUrl());

        // the page renames the player; menu entries without titles; the file input
        uc.js.refreshUserInfo("新昵称", "");
        assertEquals("新昵称", SdkHarness.text("cxy_uc_username"));
        // Entries without titles still bind; clicking row 1 must mark entries[1] as selected.
        CxyUcButton[] entries = new Gson().fromJson("[{url:'/uc.html?m=1'}, {url:'/uc.html?m=2'}]", CxyUcButton[].class);
        RecyclerView.Adapter menu = new UserCenterMenuBarAdapter(game, uc.js, Arrays.asList(entries));
        RecyclerView.ViewHolder row = menu.onCreateViewHolder(new FrameLayout(game), 0);
        menu.onBindViewHolder(row, 1);
        row.itemView.performClick();
        assertTrue(entries[1].isSelected());
        List<Uri[]> picked = new ArrayList<>();
        // The page's file request goes through the camera answer, and after a denial (-1) the
        // callback has still been called exactly once.
        shadowOf(uc.web).getWebChromeClient().onShowFileChooser(uc.web, picked::add, null);
        OldUserCenterTest.answerCamera(game, -1);
        assertEquals(1, picked.size());

        uc.js.onCloseDlg();
        SdkHarness.waitUntil(() -> SdkHarness.find("cxy_uc_webView") == null);
        CXYSDK.switchListener(game, new SDKSwitchCallBack() {
            @Override
            public void onSwitchAccount() {
                events.add("logout");
            }
        });
        // Logout from the page calls the game's switch listener and removes both the float ball
        // and the user centre.
        openUserCenter().js.doLogout();
        SdkHarness.waitUntil(() -> events.contains("logout"));
        assertNull(SdkHarness.find("cxy_widget_float_view"));
        assertNull(SdkHarness.find("cxy_uc_webView"));

        // 配置为支付宝时，授权结果同样回到页面（支付宝 SDK 在测试环境里给出失败）
        server.floatConfig.add("oauth_config", JsonParser.parseString("{oauth_type:'alipay', appid:'2021000000000001'}"));
        // Holds the test for more than 3100 ms of wall time after logout before logging in again.
        final long out = System.currentTimeMillis();
        SdkHarness.waitUntil(() -> System.currentTimeMillis() - out > 3100);
        login(game, "uc01", "abc123");
        final UserCenterView ali = openUserCenter();
        ali.js.doAuthBinding();
        SdkHarness.waitUntil(() -> shadowOf(ali.web).getLastLoadedUrl().startsWith("javascript:authWx('{\"status\":0"));
        assertTrue(shadowOf(ali.web).getLastLoadedUrl().contains("\"errorMsg\":\"支付宝授权失败："));
        // The Alipay failure never reaches /v1/doOauth.php: the count is still the single WeChat
        // request.
        assertEquals(1, server.requests("/v1/doOauth.php").size());
    }

    /** WeChat answering the auth request: it starts the game's WXEntryActivity with a SendAuth reply. */
    private static void wxReply(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // The state string for the SDK binding path, so the reply reaches the open user centre.
        resp.state = "cxy_wx_sdk_state";
        // onResp is called directly on a created WXEntryActivity, with no intent; the activity
        // must finish after handling the reply.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    /**
     * Pairs the WebView with its bridge, so a test can check loaded URLs and call bridge methods
     * through one handle.
     */
    private static class UserCenterView {
        WebView web;
        CxyUserCenterDlg js;
    }

    /** Taps the float ball and returns the user centre's WebView and its "cxyJs" bridge. */
    private static UserCenterView openUserCenter() {
        ((View) SdkHarness.view("cxy_widget_float_view").getParent()).performClick();
        UserCenterView uc = new UserCenterView();
        uc.web = (WebView) SdkHarness.view("cxy_uc_webView");
        uc.js = (CxyUserCenterDlg) shadowOf(uc.web).getJavascriptInterface("cxyJs");
        return uc;
    }

    private static SubmitExtraDataParams role() {
        SubmitExtraDataParams p = new SubmitExtraDataParams();
        // These server, role and level values are the ones the cipher_data check expects to find.
        p.setSubmitType(3);
        p.setServerId("s1");
        p.setServerName("一区");
        p.setRoleId("r9");
        p.setRoleName("角色r9");
        p.setRoleLevel("12");
        return p;
    }

    /** Logs in through the SDK's own account dialog. */
    private static void login(Activity game, String name, String pwd) {
        // The account is added only once, so a second login reuses it. Removing the old "login"
        // entry makes the wait below see only this login's callback.
        if (!server.hasUser(name)) {
            server.addUser(name, pwd);
        }
        events.remove("login");
        CXYSDK.login(game, "", new GameLoginCallBack() {
            @Override
            public void onSuccess(String userId, String token) {
                events.add("login");
            }

            @Override
            public void onFailed() {
                events.add("loginFailed");
            }
        });
        // Fills in and submits the SDK's own login dialog, then waits for the callback.
        SdkHarness.type("cxy_login_username", name);
        SdkHarness.type("cxy_login_password", pwd);
        SdkHarness.click("cxy_login_confirm");
        SdkHarness.waitUntil(() -> events.contains("login"));
    }
}
