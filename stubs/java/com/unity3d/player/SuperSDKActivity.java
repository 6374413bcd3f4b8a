package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.callback.GameInitCallBack;
import com.drarinor.integrate.callback.GameLoginCallBack;

/**
 * Stand-in for the host game's main activity (a Unity player in a real game). It does the
 * game's part only: it forwards its lifecycle to CXYSDK, initialises the SDK and, once that
 * succeeds, opens the SDK's login. What the SDK calls back is printed.
 */
public class SuperSDKActivity extends Activity {
    private static final String TAG = "SuperSDKActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CXYSDK.onCreate(savedInstanceState);
        CXYSDK.initSDK(this, new GameInitCallBack() {
            @Override
            public void onSuccess() {
                report("init onSuccess");
                CXYSDK.login(SuperSDKActivity.this, "", new GameLoginCallBack() {
                    @Override
                    public void onSuccess(String userId, String token) {
                        report("login onSuccess " + userId + " " + token);
                    }

                    @Override
                    public void onFailed() {
                        report("login onFailed");
                    }
                });
            }

            @Override
            public void onFailed() {
                report("init onFailed");
            }
        });
    }

    private static void report(String what) {
        Log.i(TAG, what);
        System.out.println("[game] " + what);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CXYSDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CXYSDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CXYSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CXYSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CXYSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CXYSDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CXYSDK.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CXYSDK.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CXYSDK.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CXYSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CXYSDK.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CXYSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
