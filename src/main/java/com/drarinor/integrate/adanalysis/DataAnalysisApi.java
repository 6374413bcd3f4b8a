/*
 * Declares the analytics hooks, each taking the current activity. They cover initialization, the
 * login and registration steps (opened, clicked, succeeded, failed), the Py init, success and fail
 * events, and fast registration.
 */
package com.drarinor.integrate.adanalysis;

import android.app.Activity;

public interface DataAnalysisApi {

    public void onInit(Activity activity) ;
    public void onInitSuccess(Activity activity);
    public void onOpenLogin(Activity activity);
    public void onClickLogin(Activity activity);
    public void onLoginSuccess(Activity activity);
    public void onLoginFail(Activity activity);
    public void onOpenRegister(Activity activity);
    public void onClickRegister(Activity activity);
    public void onRegisterSuccess(Activity activity);
    public void onRegisterFail(Activity activity);
    public void onPyInit(Activity activity);
    public void onPySuccess(Activity activity);
    public void onPyFail(Activity activity);
    public void onFastRegister(Activity activity);

}
