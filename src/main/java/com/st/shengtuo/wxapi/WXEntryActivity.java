/*
 * Activity that receives WeChat SDK callbacks. onCreate passes its launching intent to
 * App.wxapi.handleIntent, which calls onReq or onResp on this instance; requests are ignored. On
 * success, a login response yields an auth code that is posted through EventBusHelper. A user
 * cancellation or a denied authorisation shows a toast instead. Every branch calls finish, so the
 * activity closes after one response.
 */
package com.st.shengtuo.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.luck.picture.lib.utils.ToastUtils;
import com.st.shengtuo.App;
import com.st.shengtuo.common.EventBusHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private Context mContext;


    //微信登录
    private static final int RETURN_MSG_TYPE_LOGIN = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        App.wxapi.handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int type = baseResp.getType();

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (type == RETURN_MSG_TYPE_LOGIN) {

                    String code = ((SendAuth.Resp) baseResp).code;
                    EventBusHelper.Companion.sendAuthCode(code);
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                // A cancellation that is not a login keeps this empty string, so the toast shows
                // no text.
                String msg = "";
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    msg = "取消了微信登录";
                }
                ToastUtils.showToast(mContext, msg);
                finish();
                break;
            }

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showToast(mContext, "拒绝授权微信登录");
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
