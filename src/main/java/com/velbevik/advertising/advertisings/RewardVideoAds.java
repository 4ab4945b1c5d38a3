/*
 * Loads and plays one rewarded video ad at a time for the app id given to the constructor. loadAds
 * runs a background thread: it may first require READ_PHONE_STATE and a device guid, then posts
 * appid and guid to the ad endpoint, downloads the returned video into app-private storage,
 * rewrites the ad JSON to point at the cached file, and reports the outcome on the caller's
 * thread. play checks the state on the main thread, then starts AdsService and the RewardVideoUI
 * activity with the ad data in extras. The instance registers on EventBus2 when built, so playback
 * events arrive in onPageResult and onPageClose and are passed to the VideoAdsListener through the
 * handler that play creates; close clears the state and removes the subscription. The
 * nowLoadIsPlay flag enforces the order: a load must succeed before each play, and each play uses
 * up that load.
 */
package com.velbevik.advertising.advertisings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.velbevik.advertising.core.AdsService;
import com.velbevik.advertising.core.RewardVideoUI;
import com.velbevik.advertising.sdkinterface.VideoListener;
import com.velbevik.advertising.sdkinterface.inter.RewardVideoLoadResult;
import com.velbevik.advertising.sdkinterface.inter.VideoAdsListener;

import app.device.DeviceUtils2;
import app.diagnostics.ActionReport;
import app.diagnostics.model.ReportItem;
import app.diagnostics.model.TagValue;
import app.events.EventBus2;
import app.events.Subscribe2;
import app.events.Subscription;
import app.net.ApiResponse;
import app.net.HttpClient;
import app.net.Md5Hasher;
import app.net.Session;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Vector;

/**
 * 活动视频广告接口
 */
public class RewardVideoAds {
    /**
     * Sent to the server as "appid", copied into videoParameter.reportName, and compared with
     * event.label so that only events for this app are handled.
     */
    public String appId;
    // 广告参数
    public ActionReport videoParameter;
    // true 广告正在播放或未加载 , false 广告已加载等待播放
    public boolean nowLoadIsPlay = true;
    /**
     * Ad id taken from the server's "adid". It keeps its previous value if that field can't be
     * read as an int, it must equal event.type for playback events to be accepted, and close
     * resets it to 0.
     */
    public int thisAdId;
    // 广告回调
    public VideoAdsListener videoAdsListener = new VideoListener();
    // 播放回调所用的Handler
    public Handler handler;
    /**
     * Set by onPageResult for codes 601 and 621, reset by each play, and reported in
     * onVideoAdClose.
     */
    public boolean isClickView = false;
    /**
     * Set by code 602, reset by each play, and reported in onVideoAdClose.
     */
    public boolean isFinishVideo = false;
    /**
     * Set by code 603, reset by each play, and reported in onVideoAdClose.
     */
    public boolean isOpenThread = false;

    /**
     * Registering here lets onPageClose and onPageResult receive bus events from construction
     * until close removes the subscription.
     */
    public RewardVideoAds(final String appId) {
        this.appId = appId;
        EventBus2.getInstance().register(this);
    }

    /**
     * Returns null after close until setVideoAdsListener is called again.
     */
    public VideoAdsListener getVideoAdsListener() {
        return videoAdsListener;
    }

    /**
     * Passing null installs a default VideoListener, so the field is non-null after this call.
     */
    public void setVideoAdsListener(VideoAdsListener videoAdsListener) {
        if (videoAdsListener == null) {
            this.videoAdsListener = new VideoListener();
        } else {
            this.videoAdsListener = videoAdsListener;
        }
    }

    /**
     * 加载视频广告
     *
     * @param callback 传递广告加载结果
     */
    public void loadAds(final Context context, final RewardVideoLoadResult callback) {
        // A fresh ActionReport for each load drops the previous ad's requestParam, so play fails
        // its requestParam check until this load fills it in.
        videoParameter = new ActionReport();
        videoParameter.reportName = appId;
        // new Handler() binds to the calling thread's Looper, so every load result is delivered on
        // that thread; a caller thread without a Looper throws here before the worker starts.
        final Handler callHandler = new Handler();
        new Thread() {
            @Override
            public void run() {
                RewardVideoLoadResult resultCallback = callback;
                // The permission check and guid creation run only while no token exists; once a
                // token is present, the request is sent straight away.
                if (Session.instance.token == null) {
                    try {
                        int checkResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
                        // A missing permission ends the load with a failure result, and no network
                        // request is made.
                        if (checkResult != PackageManager.PERMISSION_GRANTED) {
                            callHandler.post(new Runnable() {
                                public void run() {
                                    if (resultCallback != null) {
                                        resultCallback.onLoadResult(false, "Not have READ_PHONE_STATE permission");
                                    }
                                }
                            });
                            return;
                        }
                    } catch (Exception e) {
                        StringBuilder logSb = new StringBuilder();
                        logSb.append("Check permission exception -> ")
                                .append(e.getMessage());
                        callHandler.post(new Runnable() {
                            public void run() {
                                if (resultCallback != null) {
                                    resultCallback.onLoadResult(false, "Check permission exception");
                                }
                            }
                        });
                        return;
                    }
                    DeviceUtils2.loadOrCreateGuid(context);
                }

                // A JSONException while filling the body is only printed, so the request still
                // goes out with whichever fields were set.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("appid", appId);
                    jsonObject.put("guid", Session.instance.token);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                // A blocking POST on this worker thread; the reply string is parsed into a code
                // and a data object.
                final String callBackJSON = HttpClient.postJson("http://203.0.113.10/api/flowApp/getAds", jsonObject);
                ApiResponse apiResponse = ApiResponse.parse(callBackJSON);
                try {
                    // Success needs code 1, a data object with "adid" and "content", and a
                    // successful download; every other branch posts a failure with its own
                    // message. For example, code 1 with data that lacks "adid" gives "Not have
                    // some ads".
                    if (apiResponse.code == 1) {
                        if (apiResponse.data.has("adid")) {
                            // Stores the same data object that is changed below, so after a
                            // successful download its "content" holds the local path.
                            videoParameter.requestParam = apiResponse.data == null ? new JSONObject() : apiResponse.data;
                            try {
                                if (apiResponse.data.has("content")) {
                                    String videoUrl = apiResponse.data.getString("content");
                                    // Every load writes to this one path under the app's files
                                    // directory, so a new download replaces the previously cached
                                    // video.
                                    String cachePath = context.getFilesDir().getPath() + "/multiple_star/videoCache";
                                    // Creates the directories up to multiple_star; the videoCache
                                    // file itself is written by downloadFile.
                                    new File(cachePath).getParentFile().mkdirs();
                                    // 更新缓存文件
                                    if (HttpClient.downloadFile(videoUrl, cachePath)) {
                                        // Replacing the remote URL with the cache path in the
                                        // object held by videoParameter.requestParam makes the
                                        // "ads" extra in play point at the local file.
                                        apiResponse.data.put("content", cachePath);
                                        try {
                                            thisAdId = apiResponse.data.getInt("adid");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Cleared only after a successful download. This is what
                                        // allows play to proceed, and it is written here on the
                                        // worker thread and read by play on the main thread.
                                        nowLoadIsPlay = false;
                                        callHandler.post(new Runnable() {
                                            public void run() {
                                                if (resultCallback != null) {
                                                    resultCallback.onLoadResult(true, "success");
                                                }
                                            }
                                        });
                                    } else {
                                        callHandler.post(new Runnable() {
                                            public void run() {
                                                if (resultCallback != null) {
                                                    resultCallback.onLoadResult(false, "Load error");
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    callHandler.post(new Runnable() {
                                        public void run() {
                                            if (resultCallback != null) {
                                                resultCallback.onLoadResult(false, "Not have content");
                                            }
                                        }
                                    });
                                }
                            } catch (final Exception e) {
                                // Exceptions from the cache step, including download and JSON
                                // errors, are reported as "Cache video error:" followed by the
                                // exception message.
                                callHandler.post(new Runnable() {
                                    public void run() {
                                        if (resultCallback != null) {
                                            resultCallback.onLoadResult(false, "Cache video error:" + e.getMessage());
                                        }
                                        StringBuilder logSb = new StringBuilder();
                                        logSb.append("Cache video error:")
                                                .append(e.getMessage());
                                    }
                                });
                            }
                        } else {
                            callHandler.post(new Runnable() {
                                public void run() {
                                    if (resultCallback != null) {
                                        resultCallback.onLoadResult(false, "Not have some ads");
                                    }
                                }
                            });
                        }
                    } else {
                        callHandler.post(new Runnable() {
                            public void run() {
                                if (resultCallback != null) {
                                    resultCallback.onLoadResult(false, "Request video error , Server feedback was not successful");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any other exception while reading the response produces a generic failure
                    // result, and the stack trace is printed.
                    callHandler.post(new Runnable() {
                        public void run() {
                            if (resultCallback != null) {
                                resultCallback.onLoadResult(false, "Ads Call-back Error!");
                            }
                        }
                    });
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 开始播放视频广告
     */
    public void play(final Context context) {
        // close sets the listener to null, so a default listener is restored here before any error
        // is reported.
        if (videoAdsListener == null) {
            videoAdsListener = new VideoListener();
        }

        // The checks run in order: main thread, loaded parameters, unused load, ad data. The first
        // one that fails reports a single error, and nothing is started.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            videoAdsListener.onGetVideoError("Cannot initialize advertisement because the current looper is not in the main looper");
            return;
        } else if (videoParameter == null) {
            videoAdsListener.onGetVideoError("The AD has not been initialized");
            return;
        } else if (nowLoadIsPlay) {
            videoAdsListener.onGetVideoError("The AD has been played or not loaded");
            return;
        } else if (videoParameter.requestParam == null) {
            videoAdsListener.onGetVideoError("The AD has not been initialized , Get Data Error");
            return;
        }
        // The load is marked as used before launch, so a second play without a new loadAds fails
        // with "The AD has been played or not loaded".
        nowLoadIsPlay = true;
        // The check above puts this on the main looper; onPageResult posts every listener callback
        // through this handler.
        handler = new Handler();
        try {
            context.startService(new Intent(context, AdsService.class));
            Intent intent;
            String nowCallActivityName = "";
            try {
                // The frame at index 3 of this thread's stack is formatted like
                // StackTraceElement.toString, for example "pkg.Cls.method(Cls.java:42)". It is
                // sent as activityName and hashed into the md5 extra.
                final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
                // If the stack is shorter than 4 frames, the name stays empty.
                if (ste.length >= 4) {
                    StackTraceElement stes = ste[3];
                    if (stes != null) {
                        nowCallActivityName = (stes.isNativeMethod() ?
                                stes.getClassName() + "." + stes.getMethodName() + "(Native Method)" :
                                stes.getClassName() + "." + stes.getMethodName() + "("
                                        + stes.getFileName() + ":" + stes.getLineNumber() + ")");

                    }
                    StringBuilder logSb = new StringBuilder();
                    logSb.append("Get the Name from the stack : ")
                            .append(nowCallActivityName);
                }
            } catch (Exception ex) {
                // A failure while reading the stack does not stop playback; the name simply stays
                // empty.
                ex.printStackTrace();
            }
            intent = new Intent(context, RewardVideoUI.class);
            intent.putExtra("appId", videoParameter.reportName);
            intent.putExtra("adsId", thisAdId);
            intent.putExtra("activityName", nowCallActivityName);
            intent.putExtra("startTime", videoParameter.startTime);
            // Creates the shared hasher on first use if none exists yet.
            if (Md5Hasher.instance == null) {
                Md5Hasher.instance = new Md5Hasher();
            }
            // The signature covers the caller name and videoParameter.startTime, which are also
            // sent as separate extras.
            String md5Key = Md5Hasher.instance.md5Sign(nowCallActivityName, String.valueOf(videoParameter.startTime));
            intent.putExtra("md5", md5Key);
            intent.putExtra("ads", videoParameter.requestParam.toString());
            intent.putExtra("isQuiet", false);
            intent.putExtra("isClickVideoSkipEnd", true);
            // These flags are reset for each showing so that onVideoAdClose reports only what
            // happened during this playback.
            isClickView = false;
            isFinishVideo = false;
            isOpenThread = false;
            context.startActivity(intent);
            // Reported as soon as startActivity returns, not when the screen actually appears.
            videoAdsListener.onVideoAdOpen();
        } catch (Exception ex) {
            // Any failure while starting the service or the activity becomes onGetVideoError with
            // the exception message. nowLoadIsPlay stays true, so a new loadAds is needed before
            // the next play.
            StringBuilder logSb = new StringBuilder();
            logSb.append("Play execution exception -> ")
                    .append(ex.getMessage());
            videoAdsListener.onGetVideoError(logSb.toString());
        }
    }

    /**
     * 手动销毁广告
     */
    public void close() {
        // After close, play stops at the videoParameter check, and playback events are accepted
        // only if they carry ad id 0.
        thisAdId = 0;
        nowLoadIsPlay = false;
        Subscription found = null;
        handler = null;
        videoParameter = null;
        // With the listener null, callbacks already posted do nothing, because each Runnable in
        // onPageResult checks for null.
        videoAdsListener = null;
        EventBus2 eventBus = EventBus2.getInstance();
        StringBuilder logSb = new StringBuilder();
        logSb.append("unregister: Sponsor\u9500\u6bc1\u5bf9\u8c61:")
                .append(RewardVideoAds.class.getName());
        // 查找并移除本对象的订阅
        for (Subscription subscription : new Vector<Subscription>(eventBus.subscriptions)) {
            if (subscription.subscriber.equals(this)) {
                found = subscription;
                break;
            }
        }
        if (found != null) {
            eventBus.subscriptions.remove(found);
        }
    }

    /**
     * Both button labels lead to onClickClose and any other value is ignored. Unlike onPageResult,
     * this handler does not filter by ad id or appId.
     */
    @Subscribe2
    public void onPageClose(TagValue event) {
        if ("Close Btn".equals(event.value) || "Back Btn".equals(event.value)) {
            if (videoAdsListener != null) {
                videoAdsListener.onClickClose();
            }
        }
    }

    /**
     * 播放视频广告回调
     */
    @Subscribe2
    public void onPageResult(final ReportItem event) {
        StringBuilder logSb = new StringBuilder();
        logSb.append("VideoStatusEvent:")
                .append(event.name)
                .append(" - ")
                .append(event.type)
                .append(" - ")
                .append(event.position)
                .append(" - ")
                .append(event.lineCount);
        // An event is handled only when its type equals the loaded ad id and its label equals
        // appId. Any other event goes to the else branch, which only builds a message.
        if (event.type == thisAdId && appId.equals(event.label)) {
            // At position 6, lineCount carries a status code; at position -9, name carries an
            // error text; events at any other position are ignored.
            if (event.position == 6) {
                // Each case sets its flag at once on the thread that delivered the event, but the
                // listener call is deferred to handler. Codes not listed are ignored.
                switch (event.lineCount) {
                    case 601:
                        isClickView = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (videoAdsListener != null) {
                                    videoAdsListener.onVideoAdClick(false);
                                }
                            }
                        });
                        break;
                    case 602:
                        isFinishVideo = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (videoAdsListener != null) {
                                    videoAdsListener.onVideoFinish();
                                }
                            }
                        });
                        break;
                    case 603:
                        isOpenThread = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (videoAdsListener != null) {
                                    videoAdsListener.onVideoAdOpenThread(event.name);
                                }
                            }
                        });
                        break;
                    case 612:
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (videoAdsListener != null) {
                                    // Here name must be a decimal integer string, for example "15"
                                    // gives onVideoPlay(15); parseInt runs inside the posted
                                    // Runnable on the main thread.
                                    videoAdsListener.onVideoPlay(Integer.parseInt(event.name));
                                }
                            }
                        });
                        break;
                    case 621:
                        isClickView = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (videoAdsListener != null) {
                                    videoAdsListener.onVideoAdClick(true);
                                }
                            }
                        });
                        break;
                    case 633:
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (videoAdsListener != null) {
                                    // The flags are read when this Runnable runs, so they include
                                    // flags set by every event that arrived before it, for example
                                    // a 601 followed by 633 reports true for the click.
                                    videoAdsListener.onVideoAdClose(isClickView, isFinishVideo, isOpenThread);
                                }
                            }
                        });
                        break;
                }
            } else if (event.position == -9) {
                // The error text in event.name is passed to onGetVideoError on the main thread,
                // and no flag is changed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoAdsListener != null) {
                            videoAdsListener.onGetVideoError(event.name);
                        }
                    }
                });
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("Ineffective advertising ID : ")
                    .append(event.type)
                    .append(" -> ")
                    .append(thisAdId);
        }
    }
}
