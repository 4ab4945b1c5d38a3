/*
 * Wraps each server endpoint in a method that builds a flat key/value map and sends it through
 * HttpManager.post. Every map starts with the current user id from SPUtil, which is read on every
 * request. That means setCurrentUser has to run after login before calls that depend on who the
 * user is. Replies parse into a Response subclass, and Response.success decides whether onSuccess
 * or onFailed runs. The two callback styles are joined by adapters: user() unwraps UserResponse
 * into User for the login calls, and fail() turns RestCallback failures into FailCallback.onFail.
 */
package com.talrarel.earnmoney.manager;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.annotations.SerializedName;
import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.bean.MGMBean;
import com.talrarel.earnmoney.bean.MGMListBean;
import com.talrarel.earnmoney.bean.MGMRequestWithdrawBean;
import com.talrarel.earnmoney.bean.MGMWithdrawMainBean;
import com.talrarel.earnmoney.bean.RankingListBean;
import com.talrarel.earnmoney.models.rest.FriendsHelpBean;
import com.talrarel.earnmoney.models.rest.GaoResponse;
import com.talrarel.earnmoney.models.rest.HongGuoResponse;
import com.talrarel.earnmoney.models.rest.MakeMoneyResponse;
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse;
import com.talrarel.earnmoney.models.rest.OpenAdSwitchResponse;
import com.talrarel.earnmoney.models.rest.PlantTreeResponse;
import com.talrarel.earnmoney.models.rest.RecentDaysTaskResponse;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.Response;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.TIYanGuoResponse;
import com.talrarel.earnmoney.models.rest.TakeTwoWaterResponse;
import com.talrarel.earnmoney.models.rest.TakeWaterReponse;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.models.rest.WaterResponse;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.utils.SPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与服务器的接口: 每个请求以 JSON 发到 服务器地址(EMApp.getServerBaseUrl, 每次请求时读取) + 路径,
 * 应答在主线程回调: code 为 0 时 onSuccess, 否则 onFailed(code, msg); 网络错误时 onFailed(-1, ...)
 */
public class RestManager {

    /**
     * Created eagerly; the instance holds no fields of its own, and all state lives in SPUtil.
     */
    private static final RestManager INSTANCE = new RestManager();

    public static RestManager get() {
        return INSTANCE;
    }

    /**
     * 回调的公共部分, 调用方覆写 onSuccess / onFailed 并调用 super
     */
    public static class RestCallback<T> {
        /**
         * Both defaults do nothing, so a subclass overrides only the outcomes it cares about.
         */
        public void onSuccess(T response) {
        }

        public void onFailed(int code, String msg) {
        }
    }

    /**
     * 只带错误信息的回调
     */
    public abstract static class FailCallback<T> {
        /**
         * Failures reach onFail as a message only, because fail() drops the numeric code.
         */
        public abstract void onSuccess(T response);

        public abstract void onFail(String msg);
    }

    /**
     * Typed to User rather than UserResponse because user() unwraps the data field before calling
     * it.
     */
    public static class LoginForVisitorCallback extends RestCallback<User> {
    }

    public static class BindWeChatCallback extends RestCallback<User> {
    }

    public static class CheckWeChatCallback extends RestCallback<User> {
    }

    public static class SubmitTaskCallback extends RestCallback<SubmitTaskResponse> {
    }

    public static class MultiplyTaskCallback extends RestCallback<MultiplyTaskResponse> {
    }

    /**
     * onSuccess is redeclared abstract so every subclass must implement it; it receives both real
     * results and the synthetic failures built below.
     */
    public abstract static class QueryRecentDayTasksCallback extends RestCallback<RecentDaysTaskResponse> {
        @Override
        public abstract void onSuccess(RecentDaysTaskResponse response);

        /**
         * 失败也交给 onSuccess, 调用方以 Response.success 判断
         */
        @Override
        public void onFailed(int code, String msg) {
            // For example, a network error arrives as code -1 with the exception message, and it
            // is delivered as a response carrying that code and msg through the same onSuccess
            // path.
            RecentDaysTaskResponse response = new RecentDaysTaskResponse();
            response.code = code;
            response.msg = msg;
            onSuccess(response);
        }
    }

    public static class UpdatRewaVideoCallBack extends RestCallback<UpdatRewaVideoBean> {
    }

    public static class ReportAdPointCallback extends RestCallback<Response> {
    }

    public static class OpenAdSwitchCallback extends RestCallback<OpenAdSwitchResponse> {
    }

    public static class PlantTreeCallBack extends RestCallback<PlantTreeResponse> {
    }

    public static class GetWaterCallBack extends RestCallback<WaterResponse> {
    }

    public static class TakeWaterCallBack extends RestCallback<TakeWaterReponse> {
    }

    public static class TakeTwoWaterCallBack extends RestCallback<TakeTwoWaterResponse> {
    }

    public static class GaoCallBack extends RestCallback<GaoResponse> {
    }

    public static class TiYanBack extends RestCallback<TIYanGuoResponse> {
    }

    public static class FenHongGuoCallBack extends RestCallback<HongGuoResponse> {
    }

    public static class FenGuoGuoCallBack extends RestCallback<Response> {
    }

    public static class UpdateInviCallBack extends RestCallback<Response> {
    }

    public abstract static class FriendsHelpCallBack extends FailCallback<FriendsHelpBean> {
    }

    public abstract static class MGMCallBack extends FailCallback<MGMBean> {
    }

    public abstract static class MGMListCallBack extends FailCallback<MGMListBean> {
    }

    public abstract static class MGMWithdrawCallBack extends FailCallback<MGMWithdrawMainBean> {
    }

    public abstract static class MGMRequestWithdrawCallBack extends FailCallback<MGMRequestWithdrawBean> {
    }

    public abstract static class RankingListCallBack extends FailCallback<RankingListBean> {
    }

    public abstract static class WithdrawRecordsCallBack extends FailCallback<WithdrawRecordsResponse> {
    }

    /**
     * 登录与绑定微信的应答: data 为用户
     */
    static class UserResponse extends Response {
        /**
         * Maps the reply's "data" member; if the reply has no such member it stays null and is
         * passed on as null.
         */
        @SerializedName("data")
        User data;
    }

    /**
     * 当前用户, 与 UserPersist 一样存在 SPUtil 里
     */
    public String getCurrentUserId() {
        // Returns an empty string before any user is set, and post then sends "user_id" as "".
        return SPUtil.getString("current_user_id", "");
    }

    public void setCurrentUser(String userId) {
        SPUtil.putString("current_user_id", userId);
    }

    /**
     * 游客登录: 同一设备(ANDROID_ID)得到同一用户, 首次为新用户(is_new)
     */
    public void startLoginForVisitor(Context context, int estimateCoins, long installTime, boolean isBalanceAhead, LoginForVisitorCallback callback) {
        // ANDROID_ID is read through the application's content resolver, so the same device sends
        // the same id on every login.
        String deviceId = Settings.Secure.getString(EMApp.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The values go in as alternating key/value arguments, and user(callback) narrows the
        // parsed UserResponse to its User.
        post("/api/user/visitor_login", UserResponse.class, user(callback), "device_id", deviceId, "estimate_coins", estimateCoins,
                "install_time", installTime, "balance_ahead", isBalanceAhead);
    }

    public void startBindWeChat(Context context, String appId, String code, BindWeChatCallback callback) {
        post("/api/wechat/bind", UserResponse.class, user(callback), "appid", appId, "code", code);
    }

    public void startCheckWeChat(Context context, String appId, String code, CheckWeChatCallback callback) {
        post("/api/wechat/check", UserResponse.class, user(callback), "appid", appId, "code", code);
    }

    /**
     * 提交任务: 加金币(coin)与现金(cash), 服务器记下一条记录
     */
    public void startSubmitTask(Context context, String taskId, int coin, int cash, SubmitTaskCallback callback) {
        post("/api/task/submit", SubmitTaskResponse.class, callback, "task_id", taskId, "coin", coin, "cash", cash);
    }

    /**
     * 把一条任务记录的金币翻 multiply 倍 (每条只能一次)
     */
    public void startMultiplyTask(Context context, String taskId, String recordId, int multiply, MultiplyTaskCallback callback) {
        // recordId names the record returned by an earlier submit; the task id and multiply factor
        // are sent with it unchanged.
        post("/api/task/multiply", MultiplyTaskResponse.class, callback, "task_id", taskId, "record_id", recordId, "multiply", multiply);
    }

    /**
     * 最近 days 天内某任务的记录
     */
    public void startQueryRecentDayTasks(Context context, String taskId, int days, QueryRecentDayTasksCallback callback) {
        post("/api/task/recent", RecentDaysTaskResponse.class, callback, "task_id", taskId, "days", days);
    }

    /**
     * 赚钱页的新手任务列表
     */
    public void getRedEnvelopeData(Context context, String userId, HttpManager.HttpManagerCallback<MakeMoneyResponse> callback) {
        // This adapter bridges to HttpManager's callback type: a server rejection with code 1001
        // and msg "x" becomes an Exception whose message is "1001 x", and a network error becomes
        // "-1" followed by its message.
        post("/api/task/red_envelope", MakeMoneyResponse.class, new RestCallback<MakeMoneyResponse>() {
            @Override
            public void onSuccess(MakeMoneyResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailure(new Exception(code + " " + msg));
            }
        }, "user_id", userId);
    }

    /**
     * 某类广告(jili_video, full_screen_video ...)的广告列表
     */
    public void updatRewaVideoData(Context context, String type, UpdatRewaVideoCallBack callback) {
        post("/api/ad/list", UpdatRewaVideoBean.class, callback, "type", type);
    }

    public void openAdSwitch(Context context, OpenAdSwitchCallback callback) {
        post("/api/ad/switch", OpenAdSwitchResponse.class, callback);
    }

    /**
     * 上报一步广告行为 (ReportUtil)
     */
    public void reportAdPoint(Context context, ReportAdPoint point, ReportAdPointCallback callback) {
        // point is serialized by Gson as a nested JSON object under "point".
        post("/api/ad/report", Response.class, callback, "point", point);
    }

    /**
     * 果树: 等级, 浇水进度, 水滴, 体验果与分红果
     */
    public void plantTree(Context context, PlantTreeCallBack callback) {
        post("/api/tree/info", PlantTreeResponse.class, callback);
    }

    /**
     * 领水任务列表
     */
    public void getWater(Context context, GetWaterCallBack callback) {
        post("/api/water/missions", WaterResponse.class, callback);
    }

    /**
     * 领水 (bonus 滴) 或浇水 (01_tree_watering, 花 cost 滴)
     */
    public void takeWater(Context context, String missionId, String bonus, String cost, TakeWaterCallBack callback) {
        // bonus and cost are sent as strings, not numbers, exactly as the caller passes them.
        post("/api/water/take", TakeWaterReponse.class, callback, "mission_id", missionId, "bonus", bonus, "cost", cost);
    }

    /**
     * 把一条领水记录翻 multiply 倍
     */
    public void takeTwoWater(Context context, String missionId, String recordId, String multiply, TakeTwoWaterCallBack callback) {
        post("/api/water/multiply", TakeTwoWaterResponse.class, callback, "mission_id", missionId, "record_id", recordId, "multiply", multiply);
    }

    /**
     * 高额领水任务列表
     */
    public void getGaoe(Context context, GaoCallBack callback) {
        post("/api/water/gao", GaoResponse.class, callback);
    }

    /**
     * 能否领体验分红果
     */
    public void getHong(Context context, TiYanBack callback) {
        post("/api/fruit/red/status", TIYanGuoResponse.class, callback);
    }

    /**
     * 分红果数据
     */
    public void getHongGuo(Context context, FenHongGuoCallBack callback) {
        post("/api/fruit/red/info", HongGuoResponse.class, callback);
    }

    /**
     * 领体验分红果: count 个, 分红 days 天
     */
    public void getHongHong(Context context, String count, String days, FenGuoGuoCallBack callback) {
        post("/api/fruit/red/receive", Response.class, callback, "count", count, "days", days);
    }

    /**
     * 体验果已兑换
     */
    public void updateStatus(Context context, String fruitId, String amount, String taskId, UpdateInviCallBack callback) {
        post("/api/fruit/experience/receive", Response.class, callback, "fruit_id", fruitId, "amount", amount, "task_id", taskId);
    }

    /**
     * 填写邀请人的邀请码
     */
    public void updateInvi(Context context, String invitationCode, UpdateInviCallBack callback) {
        post("/api/invite/bind", Response.class, callback, "invitation_code", invitationCode);
    }

    public void getFriendsHelpList(Context context, FriendsHelpCallBack callback) {
        // Goes through fail(), so the caller never sees the server's error code, only its message.
        post("/api/invite/helpers", FriendsHelpBean.class, fail(callback));
    }

    public void getMGM(Context context, MGMCallBack callback) {
        post("/api/invite/info", MGMBean.class, fail(callback));
    }

    public void getMGMList(Context context, MGMListCallBack callback) {
        post("/api/invite/list", MGMListBean.class, fail(callback));
    }

    public void getMGMWithdrawMain(Context context, MGMWithdrawCallBack callback) {
        post("/api/withdraw/main", MGMWithdrawMainBean.class, fail(callback));
    }

    /**
     * 提现申请, args: mission_id, real_name, id_card, phone_no
     */
    public void getMGMRequestWithdraw(Context context, HashMap<String, String> args, MGMRequestWithdrawCallBack callback) {
        // Only these four entries of args are sent; any other keys in the map are ignored, and a
        // missing key is passed on as null.
        post("/api/withdraw/request", MGMRequestWithdrawBean.class, fail(callback), "mission_id", args.get("mission_id"),
                "real_name", args.get("real_name"), "id_card", args.get("id_card"), "phone_no", args.get("phone_no"));
    }

    /**
     * 提现记录: 服务器保存的提现申请, 每条与提现申请的应答相同
     */
    public static class WithdrawRecordsResponse extends Response {
        @SerializedName("data")
        public List<MGMRequestWithdrawBean.DataBean> data;
    }

    public void getWithdrawRecords(Context context, WithdrawRecordsCallBack callback) {
        post("/api/withdraw/records", WithdrawRecordsResponse.class, fail(callback));
    }

    /**
     * 浇水排行榜, 今天或昨天
     */
    public void getRankingList(Context context, boolean isToday, RankingListCallBack callback) {
        // Sent as a JSON boolean, true for today and false for yesterday.
        post("/api/ranking", RankingListBean.class, fail(callback), "today", isToday);
    }

    /**
     * Adapts a User callback to the UserResponse that post parses, passing failures through
     * unchanged.
     */
    private static RestCallback<UserResponse> user(RestCallback<User> callback) {
        return new RestCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {
                callback.onSuccess(response.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        };
    }

    /**
     * Adapts a FailCallback to RestCallback by discarding the code on failure.
     */
    private static <T> RestCallback<T> fail(FailCallback<T> callback) {
        return new RestCallback<T>() {
            @Override
            public void onSuccess(T response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFail(msg);
            }
        };
    }

    /**
     * keyValues: 键, 值, 键, 值 ...; 未给 user_id 时带上当前用户
     */
    private <T extends Response> void post(String path, Class<T> type, RestCallback<T> callback, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        // user_id is put first and the pairs are added after it, so a "user_id" pair in keyValues
        // overwrites it in the HashMap.
        args.put("user_id", getCurrentUserId());
        // keyValues must alternate String key and value: an odd length throws
        // ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
        // ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        // The base URL is read on every call, so a change to it applies to the next request.
        HttpManager.post(EMApp.get().getServerBaseUrl() + path, args, type, new HttpManager.HttpManagerCallback<T>() {
            @Override
            public void onSuccess(T response) {
                if (Response.success(response)) {
                    callback.onSuccess(response);
                } else {
                    // A null parsed response, such as one from an empty body, is reported as code
                    // -1 with an empty message; otherwise the server's own code and msg are
                    // forwarded.
                    callback.onFailed(response == null ? -1 : response.code, response == null ? "" : response.msg);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                callback.onFailed(-1, String.valueOf(e.getMessage()));
            }
        });
    }
}
