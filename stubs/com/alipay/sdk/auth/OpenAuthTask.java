// Stand-in for the Alipay SDK's com.alipay.sdk.auth.OpenAuthTask (the served SDK has it as com.alipay.sdk.app.OpenAuthTask): hands the call on to that class.
package com.alipay.sdk.auth;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class OpenAuthTask {
    public enum BizType { AccountAuth }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    private final com.alipay.sdk.app.OpenAuthTask task;

    public OpenAuthTask(Activity activity) {
        task = new com.alipay.sdk.app.OpenAuthTask(activity);
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean isShowLoading) {
        task.execute(scheme, com.alipay.sdk.app.OpenAuthTask.BizType.valueOf(bizType.name()), params,
                callback::onResult, isShowLoading);
    }
}
