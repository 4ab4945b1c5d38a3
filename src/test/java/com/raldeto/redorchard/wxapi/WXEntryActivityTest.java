/*
 * Checks that WXEntryActivity turns a WeChat auth response into a WXLoginCodeEvent on the default
 * EventBus, and that the activity then finishes. weChatAuthAnswer sends a SendAuth.Resp through
 * MMessageActV2 and returns the resulting intent. The test builds the activity from that intent,
 * and onCode collects each posted code.
 */
package com.raldeto.redorchard.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.talrarel.earnmoney.event.WXLoginCodeEvent;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Filled by onCode while this instance is registered on the default bus.
     */
    private final List<String> codes = new ArrayList<>();

    @Subscribe
    public void onCode(WXLoginCodeEvent event) {
        codes.add(event.code);
    }

    @Test
    public void weChatAuthAnswerPostsTheCode() {
        // Unregistered in finally, because the default bus outlives the test, even when an
        // assertion fails.
        EventBus.getDefault().register(this);
        try {
            // create() alone is enough: the code is expected to be posted during onCreate.
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, weChatAuthAnswer("wx-code-1")).create().get();
            assertEquals(List.of("wx-code-1"), codes);
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** 扮演微信: 用 SDK 的通道把授权结果送到 <包名>.wxapi.WXEntryActivity; 返回打开它的 intent */
    public static Intent weChatAuthAnswer(String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle bundle = new Bundle();
        // The response fields and the token key go into the bundle that travels with the message.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message targets the app's own package, so Robolectric records the started activity.
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Intents for other activities are skipped until one names WXEntryActivity.
        while (!WXEntryActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }
}
