/*
 * Shows load progress on an optional bar: values below 100 show the bar and set its progress, and
 * 100 hides it. When no bar is set, progress is ignored.
 */
package cn.quanonix.webview.defaultbridge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.quanonix.webview.common.ComWebChromeClient;

/**
 * 系统WebView的ChromeClient：进度条显示加载进度，加载完成后隐藏
 */
public class DefWebChromeClient extends WebChromeClient implements ComWebChromeClient {
    private static final int LOAD_FINISH = 100;
    private ProgressBar faProgress;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (faProgress == null) {
            return;
        }
        // Only exactly 100 hides the bar; at 99 the bar stays visible and shows 99.
        if (newProgress == LOAD_FINISH) {
            faProgress.setVisibility(ProgressBar.GONE);
        } else {
            faProgress.setVisibility(ProgressBar.VISIBLE);
            faProgress.setProgress(newProgress);
        }
    }

    @Override
    public void setFaProgress(ProgressBar faProgress) {
        this.faProgress = faProgress;
    }
}
