package cn.quanonix.webview.common;

import android.widget.ProgressBar;

/**
 * What the default and X5 chrome clients share.
 */
public interface ComWebChromeClient {
    /**
     * The bar shows the load progress and hides when the page has loaded.
     */
    void setFaProgress(ProgressBar faProgress);
}
