/*
 * Static helpers around an activity's prizes. They look up a prize's report task id from the
 * configured award list and open the lottery screen, passing the activity id as the activity_id
 * extra. They also submit a server task record whose name combines the activity and the prize.
 */
package com.talrarel.earnmoney.huodong.lottery.config;

import android.content.Context;
import android.content.Intent;

import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.huodong.activitySecond.activity.Activity1019_24;
import com.talrarel.earnmoney.manager.RestManager;

import com.talrarel.earnmoney.huodong.ActivityUtils;
import com.talrarel.earnmoney.huodong.bean.ActivityBean;

/**
 * 活动奖品的设置
 */
public class AwardConfig {

    /**
     * 每得到一个该奖品的碎片时提交的任务 id; 没有时为 null
     */
    public static String getReportTaskId(String awardId, String actId) {
        // actId must belong to a configured activity, since the lookup result is read without a
        // null check. The first award with a matching id wins.
        for (ActivityBean bean : ActivityUtils.getActivityInfosById(actId).activityBeanList) {
            if (bean.awardId.equals(awardId)) {
                return bean.reportTaskId;
            }
        }
        return null;
    }

    /**
     * 打开活动页 (九宫格抽奖)
     */
    public static void gotoActivity(Context context, String activityId) {
        context.startActivity(new Intent(context, Activity1019_24.class).putExtra("activity_id", activityId));
    }

    /**
     * 集齐一个奖品的碎片时, 在服务器记下这次中奖 (一条 0 金币的任务记录: lottery_活动_奖品)
     */
    public static void reportLotteryRecordToServer(String awardId, String actId) {
        RestManager.get().startSubmitTask(EMApp.get().getAppCtx(), "lottery_" + actId + "_" + awardId, 0, 0,
                new RestManager.SubmitTaskCallback());
    }
}
