// Stand-in for the update-check service (not served by any registry): it keeps the latest release
// published to it and answers a check on the main thread, as the service's answer would arrive.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {
    private static String latestRelease;

    /** Publishes a release (JSON, see UpdateManagerListener), or withdraws it with null. */
    public static void publish(String releaseJson) {
        latestRelease = releaseJson;
    }

    public static void register(Activity activity, String providerAuthority, final UpdateManagerListener listener) {
        final String release = latestRelease;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (release == null) {
                    listener.onNoUpdateAvailable();
                } else {
                    listener.onUpdateAvailable(release);
                }
            }
        });
    }
}
