package com.drarinor.stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.drarinor.integrate.PrivacyAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stand-in server and the launcher activity under Robolectric, the way a
 * player starts the game. It goes through the privacy prompt, the host game's init and the login
 * dialog, prints what the SDK calls back ("[game] ..." lines) and saves a PNG of each window it
 * shows under target/windows/. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class HostRun {
    private final File out = new File("target/windows");
    private final Set<String> saved = new HashSet<>();

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(18080).start();
        try {
            out.mkdirs();
            Activity launcher = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
            View confirm = waitFor("privacy", "cxy_privacy_confirm");
            confirm.performClick();
            Intent game = shadowOf(launcher).getNextStartedActivity();
            System.out.println("[host] privacy confirmed, starting " + game.getComponent().getClassName());
            Robolectric.buildActivity(com.unity3d.player.SuperSDKActivity.class, game).setup();
            waitFor("login", "cxy_account_container");
            System.out.println("[host] login dialog shown; windows saved in " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until a window holds the view named id, saving each new window. */
    private View waitFor(String step, String id) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                View root = WindowManagerGlobal.getInstance().getRootView(name);
                int viewId = root.getResources().getIdentifier(id, "id", root.getContext().getPackageName());
                View found = root.findViewById(viewId);
                if (found != null && found.isShown()) {
                    save(step, name, root);
                    return found;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError(step + ": no window shows " + id);
    }

    private void save(String step, String name, View root) throws Exception {
        if (root.getWidth() == 0 || !saved.add(step + name)) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(out, step + "-" + name.replaceAll("[^A-Za-z0-9]+", "_") + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[host] saved " + file);
    }
}
