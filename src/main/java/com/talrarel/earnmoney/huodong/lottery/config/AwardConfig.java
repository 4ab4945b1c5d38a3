package com.talrarel.earnmoney.huodong.lottery.config;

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
        for (ActivityBean bean : ActivityUtils.getActivityInfosById(actId).activityBeanList) {
            if (bean.awardId.equals(awardId)) {
                return bean.reportTaskId;
            }
        }
        return null;
    }
}
