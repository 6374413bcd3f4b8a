/*
 * Gates game launch behind the privacy agreement. When PrivacyAgreementPromptDlg.canShow allows
 * it, the privacy config is fetched first: success shows the dialog, and the dialog's confirm
 * callback starts the game, while a failed fetch starts the game without prompting. When the
 * dialog may not be shown, the game starts at once. Every path ends in jumpToGameActivity, which
 * needs gameMainActivity to be set already.
 */
package com.drarinor.integrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.drarinor.integrate.privacy.FragmentManagerDlgUtils;
import com.drarinor.integrate.privacy.PrivacyAgreementPromptDlg;
import com.drarinor.integrate.privacy.PrivacyConfigListener;
import com.drarinor.integrate.privacy.PrivacyConfirmListener;
import com.drarinor.gamecenter.sdk.utils.PrivacyStateUtil;

/** 启动隐私页面 */
public class PrivacyAgreementActivity extends Activity{
    private String gameMainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout-in-cutout attribute exists only from API 28, so older devices skip this
        // block. SHORT_EDGES lets content draw under a notch on the short edges.
        if(Build.VERSION.SDK_INT >= 28){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES ;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        //游戏的入口activity
        gameMainActivity = "com.unity3d.player.SuperSDKActivity";

        if(PrivacyAgreementPromptDlg.canShow(this)){
            PrivacyStateUtil.getPrivacyConfig(this, new PrivacyConfigListener() {
                @Override
                public void onSucceed() {
                    showPrivacyDlg();
                }

                @Override
                public void onFailed() {
                    jumpToGameActivity();
                }
            });
        }else{
            jumpToGameActivity();
        }
    }

    private void showPrivacyDlg(){
        PrivacyAgreementPromptDlg privacyAgreementPromptDlg = new PrivacyAgreementPromptDlg();
        privacyAgreementPromptDlg.setConfirmListener(new PrivacyConfirmListener() {
            @Override
            public void onConfirm() {
                jumpToGameActivity();
            }
        });
        FragmentManagerDlgUtils.showDialog(getFragmentManager(), privacyAgreementPromptDlg, "PrivacyAgreementPromptDlg");
    }

    public void jumpToGameActivity(){
        try {
            Class<?> clazz = Class.forName(gameMainActivity);
            Intent intent = new Intent(this, clazz);
            startActivity(intent);
            // finish removes this gate from the back stack once the game has started. If the class
            // cannot be loaded, the exception is printed and this activity stays on screen.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
