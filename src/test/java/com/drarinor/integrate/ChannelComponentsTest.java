/*
 * Checks that init builds components from the plugin config. Before init, the channel calls have
 * no component and pay reports simulate mode. After init, the user and pay components exist, types
 * the config does not name stay null, login opens its dialog, and the same channel calls run
 * again. The three support flags read false in both states.
 */
package com.drarinor.integrate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.bean.InviteParams;
import com.drarinor.integrate.bean.PariseParams;
import com.drarinor.integrate.bean.ShareParams;
import com.drarinor.integrate.manager.CXYPyComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** ComponentFactory builds the components plugin_config.xml names; CXYSDK's channel calls reach them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelComponentsTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    /** Every channel call of CXYSDK that has no init check. */
    private static void channelCalls(Activity game) {
        // Run with empty params and null callbacks; the helper passes as long as none of them
        // throws and the three flags read false.
        CXYSDK.share(game, new ShareParams(), null);
        CXYSDK.parise(game, new PariseParams(), null);
        CXYSDK.invite(game, new InviteParams(), null);
        CXYSDK.launchMarket(game);
        CXYSDK.antiAddiction(game, null);
        CXYSDK.getRealNameInfo(game, null);
        CXYSDK.registerRealName(game, null);
        CXYSDK.qzonePay(game, "s1", "r1");
        CXYSDK.expandablePay(game, new HashMap<String, String>());
        CXYSDK.openForum(game);
        assertFalse(CXYSDK.isLoginByQQ());
        assertFalse(CXYSDK.isSupportRealName());
        assertFalse(CXYSDK.isSupportForum());
    }

    @Test
    public void configuredComponentsAreBuiltAndServeTheCalls() {
        // Before init there is no component: the calls do nothing and pay would be simulated.
        channelCalls(SdkHarness.game());
        assertTrue(CXYPyComponent.getInstance().isSimulate());

        Activity game = SdkHarness.initSdk();
        // Init switches pay out of simulate mode.
        assertFalse(CXYPyComponent.getInstance().isSimulate());
        ComponentFactory factory = ComponentFactory.getInstance();
        // initComponent returns the built component for a configured type and null for the others.
        assertTrue(factory.initComponent(SDKCXY.TYPE_USER) instanceof UserComponentImpl);
        assertTrue(factory.initComponent(SDKCXY.TYPE_PAY) instanceof PayComponentImpl);
        // Types the config does not name are not built.
        assertNull(factory.initComponent(SDKCXY.TYPE_SHARE));
        assertNull(factory.initComponent(SDKCXY.TYPE_CS));
        // The user component serves the login: its dialog opens.
        CXYSDK.login(game, "", null);
        // Waiting for the login dialog's confirm button shows that the user component took the
        // call, even with a null callback.
        SdkHarness.view("cxy_login_confirm");
        channelCalls(game);
    }
}
