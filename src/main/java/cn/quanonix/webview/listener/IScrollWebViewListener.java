/*
 * Receives top or not-top reports from both bridge WebViews on every scroll change.
 */
package cn.quanonix.webview.listener;

/**
 * 页面滚动到顶部、离开顶部时回调
 */
public interface IScrollWebViewListener {
    void onTop();

    void notOnTop();
}
