/*
 * Builds a temporary asset package for tests. The app's three config assets are copied into a zip
 * under assets/, and the properties file gets extra Base64-encoded lines. The zip is then loaded
 * into a new AssetManager. A test stores that manager in the static assets field before starting
 * ConfiguredGame, whose getAssets returns it instead of the application's assets.
 */
package com.drarinor;

import android.app.Activity;
import android.content.res.AssetManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Test helper: a game activity whose assets are the shipped ones with developer config lines added. */
public class ConfiguredGame extends Activity {
    /**
     * Shared by every ConfiguredGame instance; it must be set before the activity is built, or
     * getAssets returns null.
     */
    public static AssetManager assets;

    @Override
    public AssetManager getAssets() {
        return assets;
    }

    /** The shipped assets, with these "key=value" lines appended to developer_config.properties as Encrypt reads them. */
    public static AssetManager assetsWith(String... lines) throws Exception {
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : new String[]{"developer_config.properties", "plugin_config.xml", "cxy_plugin.xml"}) {
                out.putNextEntry(new ZipEntry("assets/" + name));
                InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name);
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                // Only the properties entry gets the lines. Each line starts with a newline, so it
                // stands on its own line even when the copied file has no trailing newline.
                for (int i = 0; name.endsWith(".properties") && i < lines.length; i++) {
                    out.write(("\n" + Base64.getEncoder().encodeToString(lines[i].getBytes("UTF-8"))).getBytes("UTF-8"));
                }
            }
        }
        AssetManager assets = AssetManager.class.newInstance();
        assets.addAssetPath(apk.getPath());
        return assets;
    }
}
