/*
 * Binds each task row of the earn-money list and decides what a tap on the row's button does.
 * convert sets the button's label, colour, enabled state and pulsing animation from the item's
 * is_catch flag, the row's position and several SPUtil first-visit flags. A tap instead picks its
 * branch by comparing the item's new_task_id with task ids from CoinRuleManager's policy. Until a
 * feature's flag is set, the tap opens that feature (or, for the reminder task, asks for calendar
 * access); once it is set, GetCoinsDialog submits the task, shows a reward dialog, and closing the
 * doubling video leads to exchangeFloatCoinExt. Most of these branches post
 * MakeMoneyProEvent("刷新") on EventBus so listeners can reload the list.
 */
package com.talrarel.earnmoney.adapter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mob.tools.utils.Strings
import com.talrarel.earnmoney.R
import com.talrarel.earnmoney.activities.GuessIdiomHomeActivity
import com.talrarel.earnmoney.activities.MainHomeActivity
import com.talrarel.earnmoney.activities.MainProfitActivity
import com.talrarel.earnmoney.adapter.bean.NewUserTaskManager
import com.talrarel.earnmoney.db.helper.CoinRecordHelper
import com.talrarel.earnmoney.event.MakeMoneyProEvent
import com.talrarel.earnmoney.fragments.EarnTaskListNewFragment
import com.talrarel.earnmoney.manager.RestManager
import com.talrarel.earnmoney.models.rest.MakeMoneyResponse
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse
import com.talrarel.earnmoney.models.rest.obj.UserPersist
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper
import com.talrarel.earnmoney.utils.DateUtil
import com.talrarel.earnmoney.utils.PermissionUtil
import com.talrarel.earnmoney.utils.SPUtil
import com.talrarel.earnmoney.utils.ToastUtil
import com.lorveno.work.app.guessidiom.GuessidiomsConstant
import com.lorveno.work.app.manager.CoinRuleManager
import com.lorveno.work.app.utils.CalendarReminderUtils
import com.lorveno.work.app.view.dialog.CoupleGotGiftPackageDialog
import com.lorveno.work.app.view.dialog.GetGoldCoinsGuaranteedDialog

import me.drakeet.floo.Floo

import org.greenrobot.eventbus.EventBus

/**
 * Takes an Activity because the reward dialogs and started screens need one, and the hosting
 * fragment so the calendar permission request goes through it.
 */
class MakeMoneyInterfaceAdapter(private val context: Activity, val fragment:EarnTaskListNewFragment) : BaseQuickAdapter<MakeMoneyResponse.DataBean.RewardDataListBean, BaseViewHolder>(R.layout.item_make_money_layout) {



    /**
     * Holds only the most recently created pulse animation, because each claimable row binding
     * replaces it.
     */
    private var animation: ScaleAnimation? = null

    /**
     * The label logic below uses layoutPosition and assumes a fixed order: 0 red envelope, 1 clock
     * repair, 2 card, 3 idiom, 4 act, 5 remind. The click branches use the task id instead, so
     * label and action agree only when the list arrives in that order.
     */
    override fun convert(viewHolder: BaseViewHolder, bean: MakeMoneyResponse.DataBean.RewardDataListBean?) {
        viewHolder.setText(R.id.textName, bean?.name)
        // For example, a new_coin of 50 shows as "+50金币".
        viewHolder.setText(R.id.coin_num, "+" + bean?.new_coin + "金币")

        // The listener is set again on every bind, so it captures the current bean and holder
        // rather than those of an earlier, recycled row.
        viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setOnClickListener {
            // The policy is read at tap time, so a policy that changed after binding is still used
            // for the comparisons below.
            val taskCoin = CoinRuleManager.getPolicy().taskCoin
            if (bean == null) {
                throw NullPointerException()
            } else if (bean.new_task_id.equals(CoinRuleManager.getPolicy().newUserGift.task_id_online[0])) {
                //红包

                if (!SPUtil.getBoolean("First_Red_Envelope", false)) {
                    // The gift dialog appears only while First_Red_Envelope is unset; nothing in
                    // this adapter sets that flag.
                    val couple = CoupleGotGiftPackageDialog(mContext)
                    couple.displaySafely(mContext as Activity)
            EventBus.getDefault().post(MakeMoneyProEvent("刷新"))
                }
            } else if (bean.new_task_id.equals(taskCoin.clockrepair.new_task_id)) {
                //去补卡
                if (!SPUtil.getBoolean("First_ClockActivity", false)) {
                   // On the first visit the tap only navigates through the Floo route "clock", and
                   // no reward is submitted.
                   Floo.navigation(mContext, "clock").start()
                } else {

                    GetCoinsDialog(mContext, bean.new_coin, taskCoin.clockrepair.new_task_id, 1)
                    SPUtil.putBoolean("First_ClockActivity2", true)
            // This post happens right after the submit request starts, before any response
            // arrives, so listeners refresh once now and again from onSuccess.
            EventBus.getDefault().post(MakeMoneyProEvent("刷新"))
                }
            } else if (bean.new_task_id.equals(taskCoin.card.new_task_id)) {
                //去卡牌

                if (!SPUtil.getBoolean("First_MainProfitActivity", false)) {
                    // The Luckycard_Enter event is reported before the card screen opens, and only
                    // on this first-visit path.
                    ReportEventWrapper.get().reportEvent("Luckycard_Enter")
                    mContext.startActivity(Intent(mContext, MainProfitActivity::class.java))
                } else {
                    GetCoinsDialog(mContext, bean.new_coin, bean.new_task_id, viewHolder.layoutPosition)
                    SPUtil.putBoolean("First_MainProfitActivity2", true)
            EventBus.getDefault().post(MakeMoneyProEvent("刷新"))
                }
            } else if (bean.new_task_id.equals(taskCoin.idiom.new_task_id)) {

                //去答题
                if (!SPUtil.getBoolean("First_GuessIdiomHomeActivity", false)) {
                    mContext.startActivity(Intent(mContext, GuessIdiomHomeActivity::class.java))
                } else {
                    GetCoinsDialog(mContext, bean.new_coin, bean.new_task_id, 3)
                    SPUtil.putBoolean("First_GuessIdiomHomeActivity2", true)
            EventBus.getDefault().post(MakeMoneyProEvent("刷新"))
                }

            } else if (bean.new_task_id.equals(taskCoin.act.new_task_id)) {
                //去抽奖

                if (!SPUtil.getBoolean("First_MainHomeActivity", false)) {
                    mContext.startActivity(Intent(mContext, MainHomeActivity::class.java))
                } else {
                    GetCoinsDialog(mContext, bean.new_coin, bean.new_task_id, viewHolder.layoutPosition)
                    SPUtil.putBoolean("First_MainHomeActivity2", true)
            EventBus.getDefault().post(MakeMoneyProEvent("刷新"))
                }
            } else if (bean.new_task_id.equals(taskCoin.remind.new_task_id)) {

                //去开启
                if (!SPUtil.getBoolean("First_checkPermission", false)) {
                    // Either asks for calendar permission or, if it is already granted, adds the
                    // reminders straight away.
                    checkPermission()
                } else {
                    GetCoinsDialog(mContext, bean.new_coin, bean.new_task_id, viewHolder.layoutPosition)
                    SPUtil.putBoolean("First_checkPermission2", true)
            EventBus.getDefault().post(MakeMoneyProEvent("刷新"))
                }
            }
        }
        // A null item throws here during binding, after the listener is already attached, so the
        // list must not contain nulls.
        if (bean == null) {
            throw NullPointerException()
        } else if (bean.is_catch) {
            //已领取
            viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setBackgroundResource(R.drawable.shape_home_page_btn_orange_bg)
            // Stops any pulse left over from a recycled holder that was last bound as claimable.
            viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).clearAnimation()
            viewHolder.setText(R.id.item_clock, "已领取")
            viewHolder.setTextColor(R.id.item_clock, ContextCompat.getColor(mContext, R.color.makemoney_orange_icon))
            // Claimed buttons are disabled, except at row 0 (next line), which stays tappable so
            // its click branch can still run.
            viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setFocusable(false)
            viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setEnabled(false)
            if (viewHolder.layoutPosition == 0) {
                viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setFocusable(true)
                viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setEnabled(true)
            }

        } else if (SPUtil.getBoolean("First_checkPermission", false) && !bean.is_catch && viewHolder.layoutPosition == 5 ||
                SPUtil.getBoolean("First_ClockActivity", false) && !bean.is_catch && viewHolder.layoutPosition == 1 ||
                SPUtil.getBoolean("First_MainProfitActivity", false) && !bean.is_catch && viewHolder.layoutPosition == 2 ||
                SPUtil.getBoolean("First_GuessIdiomHomeActivity", false) && !bean.is_catch && viewHolder.layoutPosition == 3 ||
                SPUtil.getBoolean("First_MainHomeActivity", false) && !bean.is_catch && viewHolder.layoutPosition == 4) {
            //去领取
            viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setBackgroundResource(R.drawable.shape_home_page_btn_bg)
            // This branch runs when the flag for the row's position is set (5 remind, 1 clock, 2
            // card, 3 idiom, 4 act) and the item is not claimed. Because && binds tighter than ||,
            // each flag, is_catch and position triple is tested as one unit.
            viewHolder.setText(R.id.item_clock, "领取")
            // Each ready row gets its own animation instance. It scales
            // from 90% to 100% around the centre, reverses, and repeats forever, with each half
            // lasting 300 ms.
            animation = ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation?.repeatMode = Animation.REVERSE
            animation?.repeatCount = Animation.INFINITE
            animation?.duration = 300
            viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).startAnimation(animation)
            viewHolder.setTextColor(R.id.item_clock, mContext.resources.getColor(R.color.white))
            // Enabling again is needed because a recycled holder may come from a claimed row that
            // was disabled.
            viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setEnabled(true)
            viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setFocusable(true)

        } else {
            //去做任务
            viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setBackgroundResource(R.drawable.shape_home_page_btn_blue_bg)
            // Clears a pulse that a recycled holder may still carry from a claimable binding.
            viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).clearAnimation()
            viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setFocusable(true)
            viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setEnabled(true)
            if (viewHolder.layoutPosition == 0) {
                // Unclaimed row 0 uses the same white-on-claim background as a claimable row but
                // gets no pulse animation.
                viewHolder.setText(R.id.item_clock, "去领取")
                viewHolder.setTextColor(R.id.item_clock, mContext.resources.getColor(R.color.white))
                viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setBackgroundResource(R.drawable.shape_home_page_btn_bg)
                viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setFocusable(true)
                viewHolder.itemView.findViewById<LinearLayout>(R.id.item_clock_ll).setEnabled(true)
            } else if (viewHolder.layoutPosition == 1) {
                viewHolder.setText(R.id.item_clock, "去补卡")
            } else if (viewHolder.layoutPosition == 2) {
                viewHolder.setText(R.id.item_clock, "去刮奖")
            } else if (viewHolder.layoutPosition == 3) {
                viewHolder.setText(R.id.item_clock, "去答题")
            } else if (viewHolder.layoutPosition == 4) {
                viewHolder.setText(R.id.item_clock, "去抽奖")
            } else if (viewHolder.layoutPosition == 5) {
                // Rows past position 5 get no label here and keep whatever text the holder already
                // shows.
                viewHolder.setText(R.id.item_clock, "去开启")
            }
        }
    }


    /**
     * 提交任务，成功后弹出金币奖励弹窗
     */
    private fun GetCoinsDialog(mContext: Context, coinNum: Int, taskId: String, num: Int) {
        // The server reply decides the outcome: success updates the balance and shows the reward
        // dialog, and failure only shows a toast.
        RestManager.get()
                .startSubmitTask(mContext, taskId,
                        coinNum,
                        0,
                        object : RestManager.SubmitTaskCallback() {
                            override fun onSuccess(submitTaskResponse: SubmitTaskResponse) {
                                // The stored balance is replaced with the server's currentCoin and
                                // currentCash before any dialog is shown.
                                UserPersist.updateBalance(submitTaskResponse.data.currentCoin,
                                        submitTaskResponse.data.currentCash)
                                if (mContext != null) {
                                    // The reward dialog shows coinNum and offers a "x2" video; the
                                    // ad and video units come from GuessidiomsConstant.
                                    GetGoldCoinsGuaranteedDialog(mContext)
                                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                                            .setTitleText("恭喜获得", coinNum)
                                            .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2(), "金币翻倍")
                                            .setVideoBadgeText("x2", true)
                                            .setVideoPlayListener(object : GetGoldCoinsGuaranteedDialog.OnVideoPlayActionListener() {
                                                override fun onVideoPlayClosed(dialog: GetGoldCoinsGuaranteedDialog) {
                                                    super.onVideoPlayClosed(dialog)
                                                    dialog.dismiss()
                                                    // The dialog is dismissed first, then the record id
                                                    // from the submit response names which reward the
                                                    // server should double.
                                                    exchangeFloatCoinExt(mContext, taskId, submitTaskResponse.data.record.id)
                                                }
                                            })
                                            .setCloseFullFLUnit(GuessidiomsConstant.GUESS_CLOSE_INFORMATION_ALERT100())
                                            .displaySafely(mContext as Activity)
                                }
                                // Posted on every successful submit, whether or not the user later
                                // watches the doubling video.
                                EventBus.getDefault().post(MakeMoneyProEvent("刷新"))
                               }

                            override fun onFailed(code: Int, msg: String) {
                                // Codes -7 and -8 both show the daily-limit toast; any other code
                                // shows the generic failure with the server message appended.
                                if (code == -7 || code == -8) {
                                    ToastUtil.show("今日金币已领完")
                                } else {
                                    ToastUtil.show("金币兑换失败 $msg")
                                }
                            }
                        }
                )
    }


    /**
     * Asks the server to multiply the reward record s by the factor 2 passed below. The amount
     * shown afterwards is the server's coinDelta, not a local doubling, so for a 50-coin reward
     * the dialog shows whatever delta the server returns.
     */
    fun exchangeFloatCoinExt(mContext: Context, taskId: String, s: String) {
        RestManager.get()
                .startMultiplyTask(mContext, taskId,
                        s,
                        2,
                        object : RestManager.MultiplyTaskCallback() {
                            override fun onSuccess(multiplyTaskResponse: MultiplyTaskResponse) {
                                // coinDelta is used both for the dialog title and for the local
                                // coin record below.
                                val coinDelta: Int = multiplyTaskResponse.data.coinDelta
                                if (mContext != null) {
                                    GetGoldCoinsGuaranteedDialog(mContext)
                                            .setTitleText("恭喜获取", coinDelta)
                                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                                            .setCloseFullFLUnit(GuessidiomsConstant.GUESS_CLOSE_INFORMATION_ALERT100())
                                            .displaySafely(mContext as Activity)
                                }
                                ReportEventWrapper.get().reportEvent("idiom_answer_double")
                                // Stores the doubled amount in the local coin record database as a
                                // guess-idiom double, even though this call comes from the
                                // earn-task list.
                                CoinRecordHelper.getsInstance().addNewCoinRecordFromGuessIdiomDouble(multiplyTaskResponse.data.coinDelta)
                                // As in the submit path, the server's totals overwrite the stored
                                // balance instead of adding coinDelta locally.
                                UserPersist.updateBalance(multiplyTaskResponse.data.currentCoin,
                                        multiplyTaskResponse.data.currentCash)
                                // Listeners are refreshed after the balance update above, so they
                                // read the new totals.
                                EventBus.getDefault().post(MakeMoneyProEvent("刷新"))
                            }

                            // Failure handling is the same as for the submit call: codes -7 and -8
                            // give the daily-limit toast, and other codes show the server message.
                            override fun onFailed(code: Int, msg: String) {
                                if (code == -7 || code == -8) {
                                    ToastUtil.show("今日金币已领完")
                                } else {
                                    ToastUtil.show("金币兑换失败 $msg")
                                }
                            }
                        }
                )
    }

    /**
     * 检测权限
     */
    private fun checkPermission() {
        // Both slots are filled only when calendar write access is missing; otherwise the array is
        // not used.
        val request = arrayOf("", "")

        if (!PermissionUtil.calendarWriteGranted(mContext)) {
            request[0] = Manifest.permission.WRITE_CALENDAR
            request[1] = Manifest.permission.READ_CALENDAR

            // Asking through the fragment sends the result to the fragment's
            // onRequestPermissionsResult with request code 1024; this adapter does not add
            // reminders on that path.
            fragment?.requestPermissions(request, 1024)

        } else {
            // With access already granted, the reminders are added at once, and the flag may be
            // set inside settingCalendar.
            settingCalendar()

            // The flag is set only when the calendar event was added. Together with the full
            // refresh, this redraws row 5 as claimable.
            notifyDataSetChanged()
        }

    }

    /**
     * 日程管理  early 早上8点 late 晚上8点
     */
   private fun settingCalendar() {

        // Today's date in YYYYMMDD_FORMAT is joined with fixed clock times, so the reminders are
        // set for 08:00:00 and 20:00:00 today in DEFAULT_FORMAT.
        val nowStr = DateUtil.getNowString(DateUtil.YYYYMMDD_FORMAT)
        val millisEarly: Long = DateUtil.string2Millis(nowStr + " 08:00:00", DateUtil.DEFAULT_FORMAT)
        val millisLate: Long = DateUtil.string2Millis(nowStr + " 20:00:00", DateUtil.DEFAULT_FORMAT)

        val morningOK = CalendarReminderUtils.addCalendarEvent(mContext, Strings.getString(R.string.str_moning_title), Strings.getString(R.string.str_morning_content), millisEarly)
        // The evening event's result is not checked; only the morning result decides success
        // below.
        CalendarReminderUtils.addCalendarEvent(mContext, Strings.getString(R.string.str_evening_title), Strings.getString(R.string.str_evening_content), millisLate)

        // On success the remind task is marked as run and First_checkPermission is set, which
        // makes row 5 claimable on its next bind.
        if (morningOK) {
            ReportEventWrapper.get().reportEvent("open_remind_success")
            NewUserTaskManager.setNewUserTaskRun(CoinRuleManager.getPolicy().taskCoin.remind.new_task_id)
            SPUtil.putBoolean("First_checkPermission",true)
        } else {
            ReportEventWrapper.get().reportEvent("open_remind_fail")
            // On failure the flag stays unset, so the next tap on the reminder row tries again.
            ToastUtil.show(mContext.getString(R.string.str_open_bind_failed))
        }

    }

}
