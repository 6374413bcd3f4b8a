/*
 * Plays every image under assets/splash as a full-screen, center-cropped splash, one after
 * another, then hands off through the subclass's jumpMainActivity. onCreate decodes all images up
 * front into the splash list. startAnimation then shows one index at a time and chains to the next
 * from the animation's end callback. Each image fades in over 0–500 ms, holds, and fades out over
 * 1500–2000 ms, so three images take about 6 s. After the last image the list is cleared and the
 * view hidden before the hand-off. With no images, the hand-off happens immediately.
 */
package com.drarinor.integrate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** 启动时依次播放 assets/splash 下的闪屏图片 */
public abstract class SplashScreenActivity extends Activity {
    public static final String TAG = SplashActivity.class.getName();
    private ImageView view;
    private ArrayList<Bitmap> splash;
    /**
     * Refers to this activity itself. It is set first in onCreate so that subclasses can use it
     * inside jumpMainActivity.
     */
    protected SplashScreenActivity instance;
    private PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        view = new ImageView(instance);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        this.setContentView(view,params);

        splash = new ArrayList<>();
        try {
            // Images play in the order list returns them. An IOException stops loading, but images
            // decoded before it are still played.
            String[] files = instance.getAssets().list("splash");
            for (int i = 0; i < files.length; i++) {
                InputStream inputStream = instance.getAssets().open("splash/" + files[i]);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                splash.add(bitmap);
                Log.e(TAG,"闪屏 " + (i + 1) + " ==== " + files[i]);
            }
        } catch (IOException e) {
            Log.e(TAG,"读取 config_intergrate.properties 错误");
        }

        startAnimation(0);
    }

    private void startAnimation(final int index) {
        Log.e(TAG, "开始动画" + index);
        if (splash.size() == 0) {
            jumpMainActivity();
            return;
        }

        Animation animation = getAnimation();
        view.setImageBitmap(splash.get(index));
        view.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e(TAG, "完成动画" + index);
                // Example with three images: indices 0 and 1 chain onward, and index 2 equals size
                // - 1, so it ends the sequence.
                if (index == splash.size() - 1) {
                    splash.clear();
                    view.setVisibility(View.INVISIBLE);

                    jumpMainActivity();
                } else {
                    startAnimation(index + 1);
                }
            }
        });
    }

    private AnimationSet getAnimation() {
        AlphaAnimation toShow = new AlphaAnimation(0, 1);
        toShow.setInterpolator(new DecelerateInterpolator());
        toShow.setDuration(500);
        AlphaAnimation toHide = new AlphaAnimation(1, 0);
        toHide.setInterpolator(new AccelerateInterpolator());// 指定变化曲线
        toHide.setStartOffset(1500);// 指定开始的时间偏移量
        toHide.setDuration(500);
        // Passing false lets each child keep its own interpolator. Both alphas start together, and
        // the start offset alone delays the fade-out.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(toShow);
        animation.addAnimation(toHide);
        return animation;
    }

    /** 直接进入游戏入口类 */
    protected abstract void jumpMainActivity();
}
