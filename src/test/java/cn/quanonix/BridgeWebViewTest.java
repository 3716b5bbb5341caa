/*
 * Drives the bridge WebViews built by WebViewUtil under Robolectric, once with the X5 kind and
 * once with the default kind. RecordingWebView records every url the native side loads, so the
 * tests can find its javascript: calls. Helpers play the page's side by calling the client's
 * shouldOverrideUrlLoading and onPageFinished directly. The tests cover messages in both
 * directions, unknown handlers, settings, scrolling, refresh, progress, release, bare-percent
 * links, back navigation and JS dialogs.
 */
package cn.quanonix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsResult;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.quanonix.webview.WebViewUtil;
import cn.quanonix.webview.common.ComBridgeWebView;
import cn.quanonix.webview.defaultbridge.DefBridgeWebViewClient;
import cn.quanonix.webview.x5bridge.BridgeUtil;
import cn.quanonix.webview.x5bridge.X5BridgeWebView;
import cn.quanonix.webview.x5bridge.X5BridgeWebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Config replaces Robolectric's WebView shadow with RecordingWebView for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BridgeWebViewTest.RecordingWebView.class)
public class BridgeWebViewTest {
    /** Keeps every url a WebView is asked to load, the page's scripts included. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static, so it is shared by every WebView in the run; the test that reads it through
         * toPage clears it at the start of each kind's loop.
         */
        public static final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            // Calling super keeps ShadowWebView's own records, such as getLastLoadedUrl, up to
            // date.
            super.loadUrl(url);
        }
    }

    /**
     * Each test loops over both kinds, so both engines must behave identically.
     */
    private static final int[] KINDS = {WebViewUtil.WEBVIEW_USE_X5, WebViewUtil.WEBVIEW_USE_DEFAULT};
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The system WebView that shows the page: X5 falls back to one when its core is absent. */
    private static ShadowWebView page(ComBridgeWebView v) {
        return shadowOf(v instanceof X5BridgeWebView ? (WebView) ((X5BridgeWebView) v).getView() : (WebView) v);
    }

    /** The page's iframe navigating to a yy:// url, as WebViewJavascriptBridge.js does. */
    private static boolean navigate(ComBridgeWebView v, String url) {
        if (v instanceof X5BridgeWebView) {
            // Each engine has its own client class, so the call is cast to that engine's client
            // and view types.
            return ((X5BridgeWebViewClient) v.getBridgeWebViewClient()).shouldOverrideUrlLoading((X5BridgeWebView) v, url);
        }
        return ((DefBridgeWebViewClient) v.getBridgeWebViewClient()).shouldOverrideUrlLoading((WebView) v, url);
    }

    /** The WebView's page-finished call to its client. */
    private static void finished(ComBridgeWebView v) {
        if (v instanceof X5BridgeWebView) {
            ((X5BridgeWebViewClient) v.getBridgeWebViewClient()).onPageFinished((X5BridgeWebView) v, "http://igame.example/");
        } else {
            ((DefBridgeWebViewClient) v.getBridgeWebViewClient()).onPageFinished((WebView) v, "http://igame.example/");
        }
    }

    /** The page sends its queue (a JSON array) after the native side asked for it. */
    private static void pageSends(ComBridgeWebView v, String queue) throws Exception {
        // The page first signals that it has queued messages; the native side must answer by
        // loading _fetchQueue, and only then does the page return the queue.
        assertTrue(navigate(v, "yy://__QUEUE_MESSAGE__/"));
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", page(v).getLastLoadedUrl());
        // URLEncoder turns a space into + and % into %25, so the bridge has to decode the queue
        // before parsing it.
        assertTrue(navigate(v, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8")));
    }

    /** The message the native side last handed to the page's _handleMessageFromNative. */
    private static JSONObject toPage() throws Exception {
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        String url = "";
        for (String u : RecordingWebView.loaded) {
            // The loop keeps the last matching url, so the newest message wins; if nothing
            // matches, the substring below throws.
            if (u.startsWith(prefix)) url = u;
        }
        // the WebView percent-decodes a javascript: url before it runs it
        url = Uri.decode(url);
        // Strips the prefix and the closing ");", leaving a single JavaScript string literal.
        String arg = url.substring(prefix.length(), url.length() - 2);
        // Wrapping the literal in brackets lets JSONArray read it as a JSON string, which is then
        // parsed again as the message object.
        return new JSONObject(new JSONArray("[" + arg + "]").getString(0));
    }

    @Test
    public void pageMessageReachesHandlerAndAnswerReachesPage() throws Exception {
        for (int kind : KINDS) {
            RecordingWebView.loaded.clear();
            // A fresh view for each kind; the second argument is null.
            final ComBridgeWebView v = WebViewUtil.newBridgeWebView(activity, null, kind);
            final String[] got = new String[2];
            v.registerHandler("Login", (data, function) -> {
                got[0] = data;
                // answered later from another thread, as the SDK's listeners may
                new Thread(() -> function.onCallBack("answer 100%")).start();
            });
            // messages the native side queues before the page has finished stay queued
            v.callHandler("CallBack", "{\"action\":1}", data -> got[1] = data);
            // Nothing has been loaded before onPageFinished, which shows that queued calls wait
            // for the page.
            assertNull(page(v).getLastLoadedUrl());
            finished(v);
            // onPageFinished injects the bridge script as one javascript: url, then sends the
            // waiting CallBack message.
            assertTrue(RecordingWebView.loaded.contains("javascript:" + BridgeUtil.assetFile2Str(activity, "WebViewJavascriptBridge.js")));
            JSONObject call = toPage();
            assertEquals("CallBack", call.getString("handlerName"));
            assertEquals("{\"action\":1}", call.getString("data"));

            // The data holds a space and a percent sign, and both must survive encoding and
            // decoding unchanged.
            pageSends(v, "[{\"handlerName\":\"Login\",\"data\":\"{\\\"a\\\":\\\"x y%\\\"}\",\"callbackId\":\"cb_1\"}]");
            assertEquals("{\"a\":\"x y%\"}", got[0]);
            // The answer arrives from another thread through the main looper; the loop polls up to
            // 100 times with 20 ms pauses (about two seconds), idling the looper each round.
            for (int i = 0; i < 100 && !toPage().has("responseId"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            JSONObject answer = toPage();
            assertEquals("cb_1", answer.getString("responseId"));
            assertEquals("answer 100%", answer.getString("responseData"));

            // Replying with the callbackId the native side put on its CallBack message must route
            // "ok" to the callHandler callback.
            pageSends(v, "[{\"responseId\":\"" + call.getString("callbackId") + "\",\"responseData\":\"ok\"}]");
            assertEquals("ok", got[1]);
        }
    }

    @Test
    public void pageCallOfUnknownHandlerIsIgnored() throws Exception {
        for (int kind : KINDS) {
            ComBridgeWebView v = WebViewUtil.newBridgeWebView(activity, null, kind);
            final boolean[] called = {false};
            v.registerHandler("Pay", (data, function) -> called[0] = true);
            finished(v);
            pageSends(v, "[{\"handlerName\":\"Nope\",\"data\":\"1\",\"callbackId\":\"cb_2\"}]");
            assertFalse(called[0]);
            // The last load is still the fetch request, so nothing was sent back for the unknown
            // handler.
            assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", page(v).getLastLoadedUrl());
        }
    }

    @Test
    public void storageScrollRefreshProgressAndRelease() throws Exception {
        for (int kind : KINDS) {
            ComBridgeWebView v = WebViewUtil.newBridgeWebView(activity, null, kind);
            FrameLayout parent = new FrameLayout(activity);
            parent.addView((android.view.View) v);
            SwipeRefreshLayout swipe = new SwipeRefreshLayout(activity);
            // The swipe layout is tied to the view's scrolling and refresh before the assertions
            // below.
            WebViewUtil.initBridgeWebViewScroll(v, v.getBridgeWebViewClient(), swipe);
            WebView w = v instanceof X5BridgeWebView ? (WebView) ((X5BridgeWebView) v).getView() : (WebView) v;
            v.initWebViewCache();
            v.openLocalStorage();
            assertTrue(w.getSettings().getDomStorageEnabled());
            v.clearWebViewCache();
            assertTrue(page(v).wasClearCacheCalled());
            // Scrolled away from the top, the swipe is disabled; back at the top it is enabled
            // again, so a pull can only start at the top.
            w.scrollTo(0, 40);
            assertFalse(swipe.isEnabled());
            w.scrollTo(0, 0);
            assertTrue(swipe.isEnabled());
            // Kind 3 matches neither engine, so no view is built.
            assertNull(WebViewUtil.newBridgeWebView(activity, null, 3));
            // The refresh listener has no public getter, so reflection reads the private mListener
            // field and fires onRefresh as a pull would.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            // One refresh triggers exactly one reload.
            assertEquals(1, page(v).getReloadInvocations());

            WebViewUtil.addProgressBar(activity, v);
            // addProgressBar is expected to insert the bar as the WebView's first child.
            ProgressBar bar = (ProgressBar) ((ViewGroup) w).getChildAt(0);
            page(v).getWebChromeClient().onProgressChanged(w, 40);
            assertEquals(40, bar.getProgress());
            page(v).getWebChromeClient().onProgressChanged(w, 100);
            // At 100 percent the bar is hidden rather than removed.
            assertEquals(ProgressBar.GONE, bar.getVisibility());

            v.release();
            // release detaches the view from its parent and destroys it.
            assertEquals(0, parent.getChildCount());
            assertTrue(page(v).wasDestroyCalled());
        }
    }

    @Test
    public void linkWithABarePercentIsLeftToTheWebView() {
        for (int kind : KINDS) {
            // A bare percent sign is not a bridge url, so the client returns false and leaves the
            // load to the WebView.
            assertFalse(navigate(WebViewUtil.newBridgeWebView(activity, null, kind), "http://igame.example/sale-50%.html"));
        }
    }

    @Test
    public void backAnswersWhetherItSteppedBack() {
        ComBridgeWebView v = WebViewUtil.newBridgeWebView(activity, null, WebViewUtil.WEBVIEW_USE_DEFAULT);
        // the pages the WebView has shown
        page(v).pushEntryToHistory("http://igame.example/a.html");
        // With a single history entry there is nothing to go back to, so goBack returns false
        // without navigating.
        assertFalse(WebViewUtil.goBack(v));
        page(v).pushEntryToHistory("http://igame.example/b.html");
        assertTrue(WebViewUtil.goBack(v));
        // The second call goes back exactly once.
        assertEquals(1, page(v).getGoBackInvocations());
    }

    @Test
    public void pageAlertAndConfirmAreAnsweredWithoutTheEnginesDialog() {
        ComBridgeWebView v = WebViewUtil.newBridgeWebView(activity, null, WebViewUtil.WEBVIEW_USE_X5);
        WebView w = (WebView) ((X5BridgeWebView) v).getView();
        final int[] answered = {0};
        // Each confirm or cancel on this result increments answered.
        JsResult result = new JsResult(r -> answered[0]++);
        // Returning true tells the WebView the client handled the dialog; the count of 2 shows
        // both the alert and the confirm were answered.
        assertTrue(page(v).getWebChromeClient().onJsAlert(w, "http://igame.example/", "hi", result));
        assertTrue(page(v).getWebChromeClient().onJsConfirm(w, "http://igame.example/", "ok?", result));
        assertEquals(2, answered[0]);
    }
}
