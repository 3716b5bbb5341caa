/*
 * Shows a fullscreen splash image with an animation, then makes sure the app's permissions are
 * held before reporting success to the activity that started it. onCreate binds the views,
 * notifies the SDK of the start page, starts the animation and checks permissions right away; the
 * animation's end listener checks again. When permissions are already present, or every requested
 * one is granted, the activity sets RESULT_OK and finishes. If any is refused, PermissionsChecker
 * shows its missing-permission dialog instead of finishing.
 */
package com.jaltato.smr.zqy.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welleno.api.GoGameSDK;
import cn.quanonix.common.util.PermissionsChecker;

import com.jaltato.smr.zqy.R;

/**
 * 启动页
 */
public class LaunchActivity extends AppCompatActivity {

    @Bind(R.id.iv_launch)
    ImageView ivLaunch;
    @Bind(R.id.activity_launch)
    LinearLayout activityLaunch;
    /**
     * Only the end event does work: once the animation finishes, permissions are checked again, so
     * a grant made while it played leads straight to gotoMainActivity.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            checkPermission();
        }
    };

    /**
     * Either finishes with OK or starts a system permission request whose outcome comes back
     * through onRequestPermissionsResult.
     */
    private void checkPermission() {
        if (PermissionsChecker.getInstance().checkPermissions()) {
            gotoMainActivity();
        } else {
            PermissionsChecker.getInstance().requestPermission(this);
        }
    }

    /**
     * RESULT_OK is the value MainActivity's onActivityResult waits for under its launch request
     * code before loading its page.
     */
    public void gotoMainActivity() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void initAnimation() {
        Animation ad = AnimationUtils.loadAnimation(this, R.anim.launch_ad);
        ad.setAnimationListener(animationListener);
        // setFillAfter keeps the last animation frame on screen, so the image does not snap back
        // before the activity closes.
        ad.setFillAfter(true);
        ivLaunch.startAnimation(ad);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Binding has to come before initAnimation, which starts the animation on ivLaunch.
        ButterKnife.bind(this);
        GoGameSDK.getGoGameSDK().goGameStartPage(this);
        initAnimation();
        checkPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes get only the superclass handling.
        if (requestCode == PermissionsChecker.REQUEST_PREMISSSION_CODE) {
            if (PermissionsChecker.getInstance().hasAllPermissionsGranted(grantResults)) {
                gotoMainActivity();
            } else {
                PermissionsChecker.getInstance().showMissingPermissionDialog(this);
            }
        }
    }
}
