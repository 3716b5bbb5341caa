package cn.quanonix.webview.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.quanonix.webview.x5bridge.BridgeUtil;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.Message;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The native side of the bridge protocol (WebViewJavascriptBridge.js is the page's side), shared by
 * the X5 and the default bridge WebViews. The page signals queued messages with a yy:// url; the
 * native side then fetches the queue, which comes back as yy://return/_fetchQueue/<JSON array>.
 * Native messages go to the page through _handleMessageFromNative. All of it runs on the main
 * thread: calls and answers from other threads are posted there.
 */
public class BridgeProtocol {
    private final ComBridgeWebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keys are generated ids such as JAVA_CB_3 for answers to native calls, and function names
     * such as _fetchQueue for javascript: urls. Each entry is removed when its answer arrives, so
     * a second answer with the same key is dropped.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    /**
     * A second registration under the same name replaces the first; a null handler is ignored and
     * leaves any earlier one in place.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    /**
     * Messages queued before the first page finished; null once they have been dispatched.
     */
    private List<Message> startupMessage = new ArrayList<Message>();
    /**
     * This counter is only incremented inside runOnMain work, so ids stay unique without locking.
     */
    private long uniqueId = 0;

    public BridgeProtocol(ComBridgeWebView webView) {
        this.webView = webView;
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls a handler the page registered; its answer goes to callBack.
     */
    public void callHandler(final String handlerName, final String data, final CallBackFunction callBack) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Message m = new Message();
                m.setHandlerName(handlerName);
                m.setData(data);
                if (callBack != null) {
                    // Because of the pre-increment, the first call with a callback gets JAVA_CB_1.
                    // Without a callback no id is set, so nothing waits for an answer.
                    String callbackId = String.format(BridgeUtil.CALLBACK_ID_FORMAT, ++uniqueId);
                    responseCallbacks.put(callbackId, callBack);
                    m.setCallbackId(callbackId);
                }
                queueMessage(m);
            }
        });
    }

    private void queueMessage(final Message m) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A non-null list means the first page has not finished, so the message waits; the
                // client later dispatches the list in order and nulls it.
                if (startupMessage != null) {
                    startupMessage.add(m);
                } else {
                    dispatchMessage(m);
                }
            }
        });
    }

    /**
     * Hands the message to the page's JavaScript as a quoted JSON string; '%' is escaped because
     * the WebView percent-decodes a javascript: url.
     */
    public void dispatchMessage(Message m) {
        // For example, a literal 50% in the data is sent as 50%25 and reaches the script as 50%
        // again after the url is decoded.
        final String js = String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA,
                JSONObject.quote(m.toJson()).replace("%", "%25"));
        runOnMain(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }

    /**
     * Fetches the page's queue: answers reach the callbacks waiting for them, calls reach the
     * registered handler, whose CallBackFunction answers the page.
     */
    public void flushMessageQueue() {
        loadUrl(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // Each entry is either an answer to a native call, which carries a responseId, or
                // a call from the page to a native handler.
                for (Message m : Message.toArrayList(data)) {
                    String responseId = m.getResponseId();
                    if (!TextUtils.isEmpty(responseId)) {
                        // Using remove rather than get means each callback fires at most once, and
                        // an answer with an unknown id is ignored.
                        CallBackFunction function = responseCallbacks.remove(responseId);
                        if (function != null) {
                            function.onCallBack(m.getResponseData());
                        }
                        continue;
                    }
                    final String callbackId = m.getCallbackId();
                    // A call that names no registered handler is dropped, and the page gets no
                    // answer.
                    BridgeHandler handler = messageHandlers.get(m.getHandlerName());
                    if (handler != null) {
                        handler.handler(m.getData(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                // 页面没有等待回答时不回复
                                if (!TextUtils.isEmpty(callbackId)) {
                                    Message answer = new Message();
                                    answer.setResponseId(callbackId);
                                    answer.setResponseData(data);
                                    queueMessage(answer);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs the javascript: url; the page answers it under the function's name.
     */
    public void loadUrl(final String jsUrl, final CallBackFunction returnCallback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                responseCallbacks.put(BridgeUtil.parseFunctionName(jsUrl), returnCallback);
                webView.loadUrl(jsUrl);
            }
        });
    }

    public void handlerReturnData(String url) {
        CallBackFunction function = responseCallbacks.remove(BridgeUtil.getFunctionFromReturnUrl(url));
        if (function != null) {
            function.onCallBack(BridgeUtil.getDataFromReturnUrl(url));
        }
    }

    private void runOnMain(Runnable r) {
        // On the main thread the work runs inline, so it keeps its order with the caller's other
        // work; from any other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
