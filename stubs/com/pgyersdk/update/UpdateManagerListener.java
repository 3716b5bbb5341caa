// Stand-in for the update-check SDK's listener (not served by any registry). A release is the JSON
// {"versionCode","versionName","releaseNote","downloadURL"} published to PgyUpdateManager.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    public static AppBean getAppBeanFromString(String result) {
        try {
            JSONObject json = new JSONObject(result);
            return new AppBean(json.optString("versionCode"), json.optString("versionName"),
                    json.optString("releaseNote"), json.optString("downloadURL"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Hands the release's download to the system (a browser or download handler for the URL). */
    public static void startDownloadTask(Activity activity, String downloadURL) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
    }
}
