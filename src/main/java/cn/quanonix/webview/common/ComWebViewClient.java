/*
 * Declares the setup calls that both bridge WebViewClients accept: file names served from assets,
 * a URL white list, and the refresh layout that follows page loads.
 */
package cn.quanonix.webview.common;

import android.support.v4.widget.SwipeRefreshLayout;

import java.util.ArrayList;

/**
 * What the default and X5 bridge WebViewClients share.
 */
public interface ComWebViewClient {
    /**
     * Requests whose URL contains one of these names are answered from the app's assets.
     */
    void setResFileList(ArrayList<String> resFileList);

    void setWhiteList(ArrayList<String> whiteListUrl);

    /**
     * Its refreshing indicator follows page loads.
     */
    void setmSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout);
}
