/*
 * Reports one ad step to the server at most once per ad unit, ad id and step, using the caller's
 * list as the record of what was already sent. reportAd copies the given point through a Gson
 * round trip and fills in device, app, user and time fields. It then appends the copy to the list
 * and hands it to RestManager.
 */
package com.lorveno.work.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.DeviceIdentify;

import java.util.List;

/**
 * 广告埋点上报
 */
public class ReportUtil {

    private static final Gson gson = new Gson();

    /**
     * 把广告的一步 (operatorType: "1" 请求, "2" 加载完成, "3" 展示, "4" 点击) 报给服务器。
     * reportAdPoints 是调用方这一次展示已报的点: 同一广告位, 同一广告的同一步只报一次。
     * platform 不为空时替换 reportAdPoint 的平台。reportAdPoint 本身不改。
     */
    public static void reportAd(List<ReportAdPoint> reportAdPoints, ReportAdPoint reportAdPoint, String operatorType, String platform) {
        if (reportAdPoint == null) return;
        // The duplicate check compares against the stored copies, whose ad_operator_type holds the
        // step they reported. The list is appended before the request is sent, so a failed request
        // still counts as reported.
        for (ReportAdPoint reported : reportAdPoints) {
            if (TextUtils.equals(reported.ad_unit, reportAdPoint.ad_unit)
                    && TextUtils.equals(reported.ad_id, reportAdPoint.ad_id)
                    && TextUtils.equals(reported.ad_operator_type, operatorType)) {
                return;
            }
        }
        Context context = EMApp.get().getAppCtx();
        // The JSON round trip makes a separate object, so the caller's reportAdPoint keeps its own
        // operator type and platform.
        ReportAdPoint point = gson.fromJson(gson.toJson(reportAdPoint), ReportAdPoint.class);
        point.ad_operator_type = operatorType;
        if (!TextUtils.isEmpty(platform)) point.platform = platform;
        point.channel = EMApp.get().getChannel();
        point.device_id = DeviceIdentify.get(context);
        point.os = "android";
        point.version = AppUtils.getAppVersionName();
        point.version_code = String.valueOf(AppUtils.getAppVersionCode());
        point.package_name = context.getPackageName();
        User user = UserPersist.load();
        // When no user is saved, the user id is sent as an empty string.
        point.user_id = user == null ? "" : user.id;
        point.timestamp = String.valueOf(System.currentTimeMillis());
        point.sign = "";
        reportAdPoints.add(point);
        RestManager.get().reportAdPoint(context, point, new RestManager.ReportAdPointCallback());
    }
}
