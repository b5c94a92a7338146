// Stand-in for the JsBridge library (not served by any registry here): a WebView whose pages call registered handlers through
// WebViewJavascriptBridge.callHandler(name, data, callback), a script this view adds when each page has loaded.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var cbs={},n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(h,d,cb){var id='';if(cb){id='cb'+(++n);cbs[id]=cb;}"
            + "AndroidBridge.send(h,d==null?'':(typeof d==='string'?d:JSON.stringify(d)),id);},"
            + "_reply:function(id,d){var cb=cbs[id];delete cbs[id];if(cb)cb(d);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Calls arrive through a JavaScript interface here, not through the library's URL-scheme
        // message queue read in its own WebViewClient.
        addJavascriptInterface(this, "AndroidBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Called by the page's script (on a WebView thread). */
    @JavascriptInterface
    public void send(final String name, final String data, final String callbackId) {
        main.post(() -> {
            BridgeHandler handler = handlers.get(name);
            // An unregistered name is dropped here and its callback never answered; the library
            // passes such calls to its default handler.
            if (handler == null) return;
            handler.handler(data, response -> main.post(() -> {
                if (!callbackId.isEmpty()) {
                    evaluateJavascript("WebViewJavascriptBridge._reply(" + JSONObject.quote(callbackId) + ","
                            + JSONObject.quote(response) + ")", null);
                }
            }));
        });
    }
}
