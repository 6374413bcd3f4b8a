/*
 * Implements every DataAnalysisApi callback as an empty method, so reporting any lifecycle, login,
 * register or Py event through this class has no effect. The constructor calls onInit immediately.
 * A subclass overriding onInit would therefore run it during construction, before its own fields
 * are initialized.
 */
package com.drarinor.integrate.adanalysis;

import android.app.Activity;

public class DataAnalysis implements DataAnalysisApi {

    public DataAnalysis(Activity activity) {
        onInit(activity);
    }


    @Override
    public void onInit(Activity activity) {

    }

    @Override
    public void onInitSuccess(Activity activity) {
    }

    @Override
    public void onOpenLogin(Activity activity) {

    }

    @Override
    public void onClickLogin(Activity activity) {
    }

    @Override
    public void onLoginSuccess(Activity activity) {
    }

    @Override
    public void onLoginFail(Activity activity) {
    }

    @Override
    public void onOpenRegister(Activity activity) {
    }

    @Override
    public void onClickRegister(Activity activity) {
    }

    @Override
    public void onRegisterSuccess(Activity activity) {
    }

    @Override
    public void onRegisterFail(Activity activity) {
    }

    @Override
    public void onPyInit(Activity activity) {
    }

    @Override
    public void onPySuccess(Activity activity) {
    }

    @Override
    public void onPyFail(Activity activity) {
    }

    @Override
    public void onFastRegister(Activity activity){
    }

}
