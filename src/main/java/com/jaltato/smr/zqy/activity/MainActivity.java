/*
 * Hosts the game's web page in a bridged web view, building its URL from app constants, channel
 * metadata and a platform id, and reloading it with account details after SDK login. When the
 * application's start-launch flag is unset, onCreate sets it and starts LaunchActivity for a
 * result, loading the page only on OK; otherwise it checks permissions directly. Lifecycle
 * callbacks are forwarded to the GoGameSDK singleton and mirrored onto the web view. The back key
 * asks the bridge to log out instead of closing the activity, and an SDK callback code is relayed
 * to the page as an account switch.
 */
package com.jaltato.smr.zqy.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.quanonix.common.util.AndroidUtil;
import cn.quanonix.common.util.LogUtil;
import cn.quanonix.common.util.PermissionsChecker;
import cn.quanonix.common.util.StringUtil;

import com.smr.zqy.base.AppContants;
import com.jaltato.smr.zqy.R;
import com.jaltato.smr.zqy.application.ZQYGameApplication;
import com.jaltato.smr.zqy.base.BaseActivity;
import com.jaltato.smr.zqy.jsbridge.JsBridgeHandlerUtil;

import java.util.Properties;

public class MainActivity extends BaseActivity {

    /**
     * Request code that pairs the launch screen's result with onActivityResult.
     */
    private static final int REQUEST_CODE_GO_LAUNCH = 1001;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @Bind(R.id.activity_main)
    RelativeLayout activityMain;
    /**
     * Once true, error 1000 no longer triggers another login call; nothing here resets it.
     */
    private boolean loginAgain = false;
    private String webUrl;
    private JsBridgeHandlerUtil jsBridgeHandlerUtil;

    /**
     * Loads the page at once when permissions are held; otherwise the request's outcome arrives in
     * onRequestPermissionsResult.
     */
    private void checkPermission() {
        if (PermissionsChecker.getInstance().checkPermissions()) {
            initData();
        } else {
            PermissionsChecker.getInstance().requestPermission(this);
        }
    }

    /**
     * Each parameter is added with a leading '&', so the base URL must already carry a query part;
     * these values are appended without encoding.
     */
    private String initUrl() {
        String url = AppContants.URL;
        url += "&appid=" + AppContants.appId;
        url += "&channel_id=" + AndroidUtil.getAppMetaData("GO_CHANNEL_ID");
        url += "&platform_id=" + getPlatFormId();

        return url;
    }

    /**
     * Adds the login identity to the base URL, passing each value through Uri.encode so characters
     * such as spaces or '&' cannot split the query; for example, account "a b" becomes a%20b.
     */
    private String initUserInfoUrl(String userId, String account, String otherUserId) {
        String url = initUrl();
        url += "&userId=" + Uri.encode(userId);
        url += "&account=" + Uri.encode(account);
        url += "&otherUserId=" + Uri.encode(otherUserId);
        return url;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key press, not the release, triggers logout, and true is returned for it even
        // when the bridge is null, so the default back handling never finishes the activity.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (jsBridgeHandlerUtil != null)
                jsBridgeHandlerUtil.goGameSDKLogout();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Reads key usesdk from sdk.properties; a null properties object or an empty or absent value
     * falls back to "1".
     */
    public String getPlatFormId() {
        Properties properties = StringUtil.loadConfig(this, "sdk.properties");
        if (properties != null) {
            String property = properties.getProperty("usesdk");
            if (!StringUtil.isEmpty(property)) {
                return property;
            }
        }
        return "1";
    }

    /**
     * Loads the URL without user fields and keeps it in webUrl, which login's success path later
     * replaces with the identity URL.
     */
    public void initData() {
        webUrl = initUrl();
        LogUtil.d("webUrl", webUrl);
        mWebview.loadUrl(webUrl);
    }

    /**
     * Without a web view nothing is added and jsBridgeHandlerUtil stays null, a case the null
     * checks in dispatchKeyEvent and the account-switch callback cover. Swiping is disabled, so
     * the container only serves as the web view's parent.
     */
    public void initUI() {
        if (mWebview != null) {
            swipeContainer.addView((View) mWebview);
            swipeContainer.setEnabled(false);
            jsBridgeHandlerUtil = new JsBridgeHandlerUtil(MainActivity.this, mWebview);
            jsBridgeHandlerUtil.initRegisterHandler();
        }
    }

    @Override
    public void login() {
        Log.d("JaltaToGame", "main login ");
        GoGameSDK.getGoGameSDK().login(this, new ResultListener() {
            @Override
            public void onSuccess(Bundle result) {
                // Reads UserId, Account and otherUserId from the SDK result bundle and reloads the
                // page with them appended to the base URL.
                webUrl = initUserInfoUrl(result.getString("UserId"), result.getString("Account"), result.getString("otherUserId"));
                Log.d("JaltaToGame", "reload webUrl --> " + webUrl);
                mWebview.loadUrl(webUrl);
            }

            @Override
            public void onFailture(int errorCode, String msg) {
                // Codes other than 1000 and 1001 are ignored, which leaves the current page in
                // place.
                switch (errorCode) {
                    case 1000:
                        // retry the login once
                        if (!loginAgain) {
                            login();
                            loginAgain = true;
                        }
                        break;
                    case 1001:
                        // 退出游戏
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the SDK first, whatever its request code.
        GoGameSDK.getGoGameSDK().onActivityResult(requestCode, resultCode, data);
        // From the launch screen, OK loads the page and PERMISSIONS_DENIED closes this activity
        // too; any other result code leaves the page unloaded.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE_GO_LAUNCH) {
            initData();
        } else if (PermissionsChecker.PERMISSIONS_DENIED == resultCode && requestCode == REQUEST_CODE_GO_LAUNCH) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // ButterKnife.bind runs before initUI so swipeContainer is set, and initBridgeWebView runs
        // before initUI, which adds mWebview only when it is non-null.
        initBridgeWebView();
        switchAccountCallBck();
        initUI();
        GoGameSDK.getGoGameSDK().goGameStartPage(this);
        // The application-level flag limits the splash to one run: the MainActivity that finds it
        // unset sets it and waits for LaunchActivity's result, while one that finds it set goes
        // straight to the permission check.
        if (ZQYGameApplication.getmInstance().isStartLaunch()) {
            checkPermission();
        } else {
            ZQYGameApplication.getmInstance().setStartLaunch(true);
            startActivityForResult(new Intent(this, LaunchActivity.class), REQUEST_CODE_GO_LAUNCH);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GoGameSDK.getGoGameSDK().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        GoGameSDK.getGoGameSDK().onPause(this);
        // Errors from the web view are printed and swallowed, so the superclass call still runs.
        try {
            if (mWebview != null)
                mWebview.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a full grant the page loads; otherwise the missing-permission dialog is shown and
        // nothing loads.
        if (requestCode == PermissionsChecker.REQUEST_PREMISSSION_CODE) {
            if (PermissionsChecker.getInstance().hasAllPermissionsGranted(grantResults)) {
                initData();
            } else {
                PermissionsChecker.getInstance().showMissingPermissionDialog(this);
            }
        }
    }

    @Override
    protected void onRestart() {
        GoGameSDK.getGoGameSDK().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        GoGameSDK.getGoGameSDK().onResume(this);
        // As in onPause, a web view error is printed and swallowed so super.onResume still runs.
        try {
            if (mWebview != null)
                mWebview.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        GoGameSDK.getGoGameSDK().onStart(this);
        try {
            if (mWebview != null)
                mWebview.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        GoGameSDK.getGoGameSDK().onStop(this);
        super.onStop();
    }

    public void switchAccountCallBck() {
        GoGameSDK.getGoGameSDK().setCallBackListener(new SDKCallBackListener() {
            @Override
            public void onCallBack(int funcode, String msg) {
                switch (funcode) {
                    // Function code 2006 is relayed to the page as SWITCH_ACCOUNT with an empty
                    // payload, and only when the bridge exists; other codes are dropped.
                    case 2006:
                        if (jsBridgeHandlerUtil != null)
                            jsBridgeHandlerUtil.callBackHandler(JsBridgeHandlerUtil.SWITCH_ACCOUNT, "");
                        break;
                }
            }
        });
    }

}
