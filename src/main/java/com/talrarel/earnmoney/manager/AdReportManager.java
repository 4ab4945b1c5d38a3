package com.talrarel.earnmoney.manager;

/**
 * 广告展示的记录
 */
public class AdReportManager {

    /** 最近一次展示的广告所属的广告网络 (Network.getNetworkName()), 由展示广告处记下 */
    public static String lastAdNetwork = "";
}
