/*
 * Plays a downloaded video ad whose file path comes from the "ads" JSON extra, and reports each
 * stage by posting ReportItem events tagged with the ad id and app id on EventBus2. A JSON error
 * or playback error posts a failure and ends the page. isFinishVideo decides both the tap code and
 * whether the back key works.
 */
package com.velbevik.advertising.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.raldeto.redorchard.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.diagnostics.model.ReportItem;
import app.diagnostics.model.TagValue;
import app.events.EventBus2;

/**
 * "jx" 视频广告播放页: 播放已下载的视频, 通过 EventBus2 发出 RewardVideoAds 监听的事件
 * (ReportItem position 6: 601 未播完时点击, 602 播完, 612 开始播放, 621 播完后点击, 633 关闭;
 * position -9 出错; TagValue "Close Btn" / "Back Btn" 点击关闭 / 返回)。
 * 关闭按钮和返回键在视频播完后才可用。
 */
public class RewardVideoUI extends Activity {

    private String appId;
    private int adsId;
    /**
     * Set only by the completion callback; it is never reset for the life of the page.
     */
    private boolean isFinishVideo;
    private View closeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jx_activity_reward_video);
        appId = getIntent().getStringExtra("appId");
        adsId = getIntent().getIntExtra("adsId", 0);
        String videoPath;
        try {
            // The path is read from the "content" field; malformed JSON or a missing field ends
            // the page before any view is set up.
            videoPath = new JSONObject(getIntent().getStringExtra("ads")).getString("content");
        } catch (JSONException e) {
            postResult(-9, 0, "Video data error");
            finish();
            return;
        }

        closeBtn = findViewById(R.id.jx_close_btn);
        closeBtn.setOnClickListener(v -> close("Close Btn"));
        VideoView videoView = findViewById(R.id.jx_video_view);
        // Prepared means playback is about to begin; the name field carries "0" here.
        videoView.setOnPreparedListener(mp -> postResult(6, 612, "0"));
        videoView.setOnCompletionListener(mp -> {
            isFinishVideo = true;
            closeBtn.setVisibility(View.VISIBLE);
            postResult(6, 602, "");
        });
        // Returning true marks the error as handled, so VideoView neither shows its own error
        // dialog nor calls the completion listener.
        videoView.setOnErrorListener((mp, what, extra) -> {
            postResult(-9, 0, "Video play error: " + what);
            finish();
            return true;
        });
        videoView.setOnClickListener(v -> postResult(6, isFinishVideo ? 621 : 601, ""));
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // Before completion the back key does nothing, and super is never called, so the default
        // back handling that would finish the page is skipped.
        if (isFinishVideo) {
            close("Back Btn");
        }
    }

    private void close(String by) {
        // Posts in this order: first the TagValue naming what closed the page, then the 633
        // report, then finish.
        EventBus2.getInstance().post(new TagValue(by, 0));
        postResult(6, 633, "");
        finish();
    }

    /**
     * The ReportItem fields carry these values: type is the ad id, label the app id, position the
     * group (6 or -9), lineCount the event code and name a detail text.
     */
    private void postResult(int position, int lineCount, String name) {
        ReportItem item = new ReportItem();
        item.type = adsId;
        item.label = appId;
        item.position = position;
        item.lineCount = lineCount;
        item.name = name;
        EventBus2.getInstance().post(item);
    }
}
