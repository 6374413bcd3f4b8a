/*
 * Ends the splash by starting whatever activity answers the implicit action "<package
 * name>.startAction", then finishing itself.
 */
package com.drarinor.integrate;

import android.content.Intent;

/** 有闪屏的启动类 */
public class SplashActivity extends SplashScreenActivity {

    @Override
    protected void jumpMainActivity() {
        String startAction = getPackageName() + ".startAction";
        Intent intent = new Intent(startAction);
        this.instance.startActivity(intent);
        this.instance.finish();
        this.finish();
    }
}
