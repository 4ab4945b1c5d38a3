/*
 * Keeps the signed-in user and a contact address in SPUtil storage as JSON strings, and derives
 * balance figures from the stored user. store and load pair through the user_info key;
 * updateBalance, getCoinBalance and the daily snapshot all go through load, so they see nothing
 * until store has run. setCoinBalanceToday and getCoinBalanceToday share a date key and a balance
 * key, taking a snapshot of the coin balance the first time either runs on a new day.
 * getSpanFromInstall measures time since install from the user's installAt or the device install
 * time.
 */
package com.talrarel.earnmoney.models.rest.obj;

import com.talrarel.earnmoney.adapter.bean.ContactAddress;
import com.talrarel.earnmoney.utils.Date8601Kit;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;
import com.talrarel.earnmoney.utils.GsonUtil;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.view.SystemUtil;

import java.util.Date;

/**
 * 维护当前登录用户及其余额
 */
public class UserPersist {

    /**
     * 保存当前登录用户
     */
    public static void store(User user) {
        // The whole user is re-serialised each time, so changing one field means load, edit, then
        // store.
        SPUtil.putString("user_info", GsonUtil.objectToJsonString(user));
    }

    /**
     * 读取当前登录用户
     */
    public static User load() {
        String fromFile = SPUtil.getString("user_info", "");
        // An empty stored string means nothing was saved and yields null without a parse attempt;
        // callers must handle that null.
        return StringUtil.isEmpty(fromFile) ? null : GsonUtil.objectFromJsonString(fromFile, User.class);
    }



    /**
     * 保存用户地址
     */
    public static void storeAddress(ContactAddress address) {
        SPUtil.putString("userAddress", GsonUtil.objectToJsonString(address));
    }

    /**
     * 读取用户地址
     */
    public static ContactAddress loadAddress() {
        String fromFile = SPUtil.getString("userAddress", "");
        return StringUtil.isEmpty(fromFile) ? null : GsonUtil.objectFromJsonString(fromFile, ContactAddress.class);
    }

    /**
     * Rewrites the whole stored user with the new coin and cash; with no stored user the new
     * balance is dropped rather than creating one.
     */
    public static void updateBalance(int coin, float cash) {
        User uc = load();
        if (uc == null) {
            return;
        }
        uc.coin = coin;
        uc.cash = cash;
        store(uc);
    }

    public static int getCoinBalance() {
        User uc = load();
        // Returns 0 both when no user is stored and for a real zero balance, so callers cannot
        // tell them apart.
        return uc == null ? 0 : uc.coin;
    }



    /**
     * Dates are compared as strings formatted with DateUtil.YYYYMMDD_FORMAT; if the stored date is
     * yesterday's, the first call today saves today's date and the current coin balance, and later
     * calls the same day change nothing.
     */
    public static void setCoinBalanceToday() {
        String today_my_coin_balance_date = SPUtil.getString("today_my_coin_balance_date","");
        String todayDate = DateUtil.date2String(DateUtil.getNowDate(),DateUtil.YYYYMMDD_FORMAT);
        if (!StringUtil.equals(todayDate, today_my_coin_balance_date)) {
            SPUtil.putString("today_my_coin_balance_date", todayDate);
            int coinBalance = UserPersist.getCoinBalance();
            SPUtil.putInt("today_my_coin_balance", coinBalance);
        }
    }


    /**
     * Runs the same daily update as setCoinBalanceToday, so the first reader of a day also takes
     * the snapshot. Example: balance 500 at the first call today, 800 later: every call today
     * returns 500; with nothing ever saved the default is 0.
     */
    public static int getCoinBalanceToday() {
        String today_my_coin_balance_date = SPUtil.getString("today_my_coin_balance_date","");
        String todayDate = DateUtil.date2String(DateUtil.getNowDate(),DateUtil.YYYYMMDD_FORMAT);
        if (!StringUtil.equals(todayDate, today_my_coin_balance_date)) {
            SPUtil.putString("today_my_coin_balance_date", todayDate);
            int coinBalance = UserPersist.getCoinBalance();
            SPUtil.putInt("today_my_coin_balance", coinBalance);
        }
        return SPUtil.getInt("today_my_coin_balance", 0);
    }


    //用户的 install_at(ISO 8601 格式)与本地时间的差值, 无 install_at 时用本机安装时间
    public static int getSpanFromInstall() {
        // The catch below turns any failure in loading, parsing or the span calculation into 0.
        User user = UserPersist.load();
        Date installDate = null;
        try {
            if (user != null) {
                String installAt = user.installAt;
                if (!StringUtil.isEmpty(installAt)) {
                    installDate = Date8601Kit.parseISO8601DateTime(installAt);
                }
            }
            // Reached with a null date when there is no stored user, installAt is empty, or the
            // parser returned null.
            if (installDate == null) {
                installDate = DateUtil.millis2Date(SystemUtil.getInstallTime());
            }
            int time = 0;
            // The span from now back to the install date comes from DateUtil.getTimeSpan and is
            // narrowed to int; with no install date at all the result stays 0.
            if (installDate != null)
                time = (int) DateUtil.getTimeSpan(DateUtil2.getNowDate(),installDate,1);
            return time;
        } catch (Exception e) {
            // An exception such as a malformed installAt is printed and reported as 0, the same
            // value as no elapsed time.
            e.printStackTrace();
            return 0;
        }
    }

}
