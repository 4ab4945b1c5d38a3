/*
 * Fetches the coinRule section through AppSettings.get under a lock and, once non-null, hands
 * every caller the same cached CoinRulePolicy.
 */
package com.lorveno.work.app.manager;

import com.talrarel.earnmoney.config.AppSettings;

/**
 * 金币规则: 随应用带的设置 (assets/app_settings.json 的 coinRule)
 */
public class CoinRuleManager {

    private static CoinRulePolicy policy;

    public static synchronized CoinRulePolicy getPolicy() {
        if (policy == null) {
            policy = AppSettings.get("coinRule", CoinRulePolicy.class);
        }
        return policy;
    }
}
