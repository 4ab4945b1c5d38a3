/*
 * Receives WeChat callbacks: onCreate hands the launching intent to the shared IWXAPI, which calls
 * onReq or onResp. Each path ends with finish, so the page does not stay open, and only auth
 * responses are forwarded, as WXLoginCodeEvent on EventBus.
 */
package com.raldeto.redorchard.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.talrarel.earnmoney.event.WXLoginCodeEvent;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信的回调页: 微信把授权结果送到 <包名>.wxapi.WXEntryActivity; 授权的 code 用 WXLoginCodeEvent
 * 发给请求授权的页面 (未授权时 code 为空)
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 与发出授权请求的是同一个 IWXAPI
        if (!ReportEventWrapper.get().getWXAPI().handleIntent(getIntent(), this)) {
            // handleIntent returns false for an intent it cannot handle, and then no callback
            // would come to finish the page.
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, such as share results, are not forwarded.
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new WXLoginCodeEvent(((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
