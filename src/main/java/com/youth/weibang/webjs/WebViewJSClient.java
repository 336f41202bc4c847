/*
 * Runs a two-way JSON message bridge between native code and page script on one WebView. Native
 * messages from callHandler and replies go through dispatchMessage. Until the first onPageFinished
 * injects BRIDGE_JS, dispatchMessage buffers them in startupMessages; after that it passes each
 * one to the page's _handleMessageFromObjC. Page messages are announced by a wvjbscheme
 * navigation, which shouldOverrideUrlLoading answers by evaluating _fetchQueue and feeding the
 * returned JSON through handleQueue into handleMessage. A message carrying a responseId completes
 * a stored native callback; any other message goes to the handler registered under its
 * handlerName, together with a callback that sends a reply.
 */
package com.youth.weibang.webjs;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * WebView 与页面 JS 的消息桥：页面通过 wvjbscheme 链接通知有消息排队，原生取出后交给注册的处理程序；
 * 原生调用页面处理程序时把消息交给页面的 WebViewJavascriptBridge。
 */
public class WebViewJSClient extends WebViewClient {

    /**
     * Native handler the page calls by name. data is the message's data value as parsed by
     * org.json, and the callback sends a reply only when the page supplied a callbackId.
     */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    /**
     * Receives the responseData the page sent back or, when handed to a handler, sends data back
     * to the page.
     */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    /**
     * Host of the wvjbscheme URL the injected script points its hidden iframe at to signal queued
     * messages. The same constant is concatenated into BRIDGE_JS, so the two stay in step.
     */
    private static final String QUEUE_MESSAGE = "__WVJB_QUEUE_MESSAGE__";

    // 页面没有自带桥时注入
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var q=[],h={},c={},n=0,f=document.createElement('iframe');f.style.display='none';document.documentElement.appendChild(f);"
            + "function send(m,cb){if(cb){var k='cb_'+(n++)+'_'+new Date().getTime();c[k]=cb;m.callbackId=k;}q.push(m);f.src='wvjbscheme://" + QUEUE_MESSAGE + "';}"
            + "window.WebViewJavascriptBridge={registerHandler:function(name,fn){h[name]=fn;},"
            + "callHandler:function(name,data,cb){send({handlerName:name,data:data},cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];return s;},"
            + "_handleMessageFromObjC:function(j){var m=JSON.parse(j);"
            + "if(m.responseId){var cb=c[m.responseId];delete c[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var r=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var fn=h[m.handlerName];if(fn)fn(m.data,r);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private final WebView webView;
    /**
     * Native handlers keyed by name; registering a name again replaces the earlier handler.
     */
    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    /**
     * Native callbacks waiting for a reply, keyed by callbackId; each entry is removed when a page
     * message with the matching responseId arrives.
     */
    private final Map<String, WVJBResponseCallback> callbacks = new HashMap<>();
    /**
     * While this list is non-null, every outgoing message is buffered here. onPageFinished sets it
     * to null, which marks the bridge as ready.
     */
    private List<JSONObject> startupMessages = new ArrayList<>();
    /**
     * Counter for native callback ids: the first is "java_cb_1", the next "java_cb_2", keeping
     * them apart from the page's "cb_" ids.
     */
    private long callbackSeq = 0;

    public WebViewJSClient(WebView webView) {
        this.webView = webView;
        // The bridge depends on injecting and evaluating script, so JavaScript is turned on for
        // the given WebView.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    /**
     * The data value is put into the message as given, so it should be something org.json can
     * serialize, such as a JSONObject, a String or a number.
     */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            // JSONObject.NULL keeps the "data" key present when there is no payload, and the page
            // receives null.
            message.put("data", data == null ? JSONObject.NULL : data);
            if (callback != null) {
                // The callback is stored before the message is dispatched, so a reply arriving
                // later can find it under this id.
                String callbackId = "java_cb_" + (++callbackSeq);
                callbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (Exception e) {
            Timber.e(e, "callHandler %s", handlerName);
            return;
        }
        // Before the first page load finishes, this only buffers the message.
        dispatchMessage(message);
    }

    public void executeJavascript(String script) {
        executeJavascript(script, null);
    }

    public void executeJavascript(String script, final JavascriptCallback callback) {
        // evaluateJavascript, available from KitKat, hands back the script's result as a
        // JSON-encoded string. Older versions run a javascript: URL, which returns no result, so
        // the callback is not invoked there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (callback != null) {
                        callback.onReceiveValue(value);
                    }
                }
            });
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injected after each page finishes. The script returns early when
        // window.WebViewJavascriptBridge already exists, so a page with its own bridge keeps it;
        // otherwise it fires the WebViewJavascriptBridgeReady event.
        executeJavascript(BRIDGE_JS);
        // The list is taken and the field nulled before the loop, so dispatchMessage sends the
        // flushed messages straight to the page instead of buffering them again. After the first
        // page the field is null, so later pages have nothing to flush.
        List<JSONObject> messages = startupMessages;
        startupMessages = null;
        if (messages != null) {
            for (JSONObject message : messages) {
                dispatchMessage(message);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every wvjbscheme URL is consumed by returning true, so the WebView never tries to load
        // it; only the queue-message URL triggers a fetch.
        if (url != null && url.startsWith("wvjbscheme")) {
            if (url.contains(QUEUE_MESSAGE)) {
                // _fetchQueue returns the queued messages as a JSON string and empties the page's
                // queue, so each message is fetched only once.
                executeJavascript("WebViewJavascriptBridge._fetchQueue();", new JavascriptCallback() {
                    @Override
                    public void onReceiveValue(String value) {
                        handleQueue(value);
                    }
                });
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private void handleQueue(String value) {
        try {
            // Because evaluateJavascript JSON-encodes the result, the string from _fetchQueue
            // arrives quoted. nextValue removes that layer, giving text such as
            // [{"handlerName":"x"}], which is then parsed as an array. Any other result type, such
            // as the text null, is ignored.
            Object queue = new JSONTokener(value).nextValue();
            if (!(queue instanceof String)) {
                return;
            }
            JSONArray messages = new JSONArray((String) queue);
            for (int i = 0; i < messages.length(); i++) {
                handleMessage(messages.getJSONObject(i));
            }
        } catch (Exception e) {
            // All messages are handled inside one try, so an entry that fails to parse stops the
            // loop and later entries in that batch are not handled; the raw value is logged.
            Timber.e(e, "handleQueue value = %s", value);
        }
    }

    private void handleMessage(JSONObject message) {
        // optString gives "" for a missing key, so a non-empty responseId marks a reply to a
        // native callHandler.
        String responseId = message.optString("responseId");
        if (responseId.length() > 0) {
            // Removing the callback makes it fire at most once; a repeated or unknown responseId
            // does nothing.
            WVJBResponseCallback callback = callbacks.remove(responseId);
            if (callback != null) {
                callback.callback(message.opt("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId");
        WVJBResponseCallback responseCallback = new WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                // Without a callbackId the page expects no reply, so calling this callback does
                // nothing.
                if (callbackId.length() == 0) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data == null ? JSONObject.NULL : data);
                } catch (Exception e) {
                    Timber.e(e, "response %s", callbackId);
                    return;
                }
                // The reply travels like any outgoing message and reaches the page's
                // _handleMessageFromObjC, which matches its responseId to the stored page
                // callback.
                dispatchMessage(response);
            }
        };
        String handlerName = message.optString("handlerName");
        WVJBHandler handler = handlers.get(handlerName);
        Timber.i("handleMessage >>> handlerName = %s, registered = %s", handlerName, handler != null);
        // A message naming an unregistered handler is only logged, and its page callback is never
        // answered.
        if (handler != null) {
            handler.request(message.opt("data"), responseCallback);
        }
    }

    private void dispatchMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
            return;
        }
        // quote turns the JSON into a JavaScript string literal, escaping quotes and backslashes,
        // so {"a":1} is passed as "{\"a\":1}" for the page to JSON.parse.
        executeJavascript("WebViewJavascriptBridge._handleMessageFromObjC(" + JSONObject.quote(message.toString()) + ");");
    }
}
