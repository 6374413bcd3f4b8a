/*
 * Gives every IActivityListener callback an empty body, so a listener passed to
 * SDKCXY.setActivityCallback can subclass it and override only the lifecycle, intent,
 * activity-result, back-press or permission events it cares about. Events it does not override are
 * accepted and ignored.
 */
package com.drarinor.integrate.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drarinor.integrate.callback.IActivityListener;

/**
 * IActivityListener 的空实现，按需重写
 */
public class ActivityListenerAdapter implements IActivityListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {}
    @Override
    public void onStart() {}
    @Override
    public void onResume() {}
    @Override
    public void onPause() {}
    @Override
    public void onStop() {}
    @Override
    public void onRestart() {}
    @Override
    public void onDestroy() {}
    @Override
    public void onNewIntent(Intent newIntent) {}
    @Override
    public void onSaveInstanceState(Bundle outState) {}
    @Override
    public void onConfigurationChanged(Configuration newConfig) {}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    @Override
    public void onBackPressed() {}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
