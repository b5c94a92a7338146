// Stand-in for the JsBridge library (not served by any registry here): answers the page's call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
