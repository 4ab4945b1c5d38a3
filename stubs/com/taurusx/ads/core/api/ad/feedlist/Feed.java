/*
 * Stand-in for the TaurusX ads SDK (not served): one feed (native) ad. Plain: getView inflates the
 * app's layout, puts a title and a call to action in the views the layout names, reports it shown
 * (posted on the main looper) and reports a tap on it as a click.
 */
package com.taurusx.ads.core.api.ad.feedlist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taurusx.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.taurusx.ads.core.api.listener.FeedAdListener;

public class Feed {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final FeedList feedList;

    Feed(Context context, FeedList feedList) {
        this.context = context;
        this.feedList = feedList;
    }

    public View getView(NativeAdLayout layout) {
        View view = LayoutInflater.from(context).inflate(layout.getLayoutId(), null);
        TextView title = view.findViewById(layout.getTitleId());
        if (title != null) title.setText("精选推荐广告");
        TextView callToAction = view.findViewById(layout.getCallToActionId());
        if (callToAction != null) callToAction.setText("立即下载");
        view.setOnClickListener(v -> {
            FeedAdListener listener = feedList.getAdListener();
            if (listener != null) listener.onAdClicked(this);
        });
        MAIN.post(() -> {
            FeedAdListener listener = feedList.getAdListener();
            if (listener != null) listener.onAdShown(this);
        });
        return view;
    }
}
