/*
 * Mirrors the game Activity's lifecycle, permission and activity-result events so a registered
 * listener can react to each one as it is forwarded.
 */
package com.drarinor.integrate.callback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 游戏Activity的生命周期，CXYSDK 转发给注册的监听
 */
public interface IActivityListener {

    /**
     * Receives the same saved-state Bundle the Activity got, which is null on a fresh start.
     */
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent newIntent);

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
