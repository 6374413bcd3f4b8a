/*
 * Implements TrackPlattform with empty methods, so initialization and the register, login, payment
 * and economy events are accepted and ignored.
 */
package com.drarinor.integrate.adanalysis;

import android.content.Context;

public class TrackDataAnalysis implements TrackPlattform {


    @Override
    public void init(Context context) {
    }

    @Override
    public void registerAccout() {
    }

    @Override
    public void loginAccout() {
    }

    @Override
    public void setPayment() {
    }

    @Override
    public void setEconomy() {
    }

}
