/*
 * Holds the shared consent settings that the privacy dialogs read. These are whether the agreement
 * prompt asks the user, the agreement and privacy texts, whether a permission step follows, and
 * the permission entries to list.
 */
package com.drarinor.integrate.privacy;

import java.util.ArrayList;

public class PrivacyConfig {

    private static PrivacyConfig mInstance = null;

    /**
     * Created on the first call and returned on every later call, so values set here are what
     * every dialog sees.
     */
    public static PrivacyConfig getInstance() {
        if(mInstance == null) {
            mInstance = new PrivacyConfig();
        }

        return mInstance;
    }

    /**
     * When false, PrivacyAgreementPromptDlg confirms itself in onStart.
     */
    private boolean agreement;
    private AgreementConfig agreementConfig;
    /**
     * When true, confirming the prompt opens PermissionsInfoDlg.
     */
    private boolean power;
    /**
     * Null or empty makes PermissionsInfoDlg record consent and close without showing any rows.
     */
    private ArrayList<PowerConfig> powerConfig;


    public boolean isAgreement() {
        return agreement;
    }

    public void setAgreement(boolean agreement) {
        this.agreement = agreement;
    }

    public AgreementConfig getAgreementConfig() {
        return agreementConfig;
    }

    public void setAgreementConfig(AgreementConfig agreementConfig) {
        this.agreementConfig = agreementConfig;
    }

    public boolean isPower() {
        return power;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    public ArrayList<PowerConfig> getPowerConfig() {
        return powerConfig;
    }

    public void setPowerConfig(ArrayList<PowerConfig> powerConfig) {
        this.powerConfig = powerConfig;
    }

    public static class AgreementConfig{
        public String agreementContent;
        public String privacyContent;

        public AgreementConfig(String agreementContent, String privacyContent){
            this.agreementContent = agreementContent;
            this.privacyContent = privacyContent;
        }
    }


    public static class PowerConfig{
        public int id;
        public String name;
        public String desc;
        public String icon;
        public int value;
    }
}
