/*
 * Submits a coin task to the server through RestManager and passes the result to a
 * TaskResultListener. submitTask sends one of two requests: a multiply request for an existing
 * record, or a fresh submit with a random coin amount. On either success, the stored user balance
 * is updated from the response before the listener is called.
 */
package com.lorveno.work.app.utils

import android.content.Context
import com.talrarel.earnmoney.huodong.lottery.config.RandomUtils
import com.talrarel.earnmoney.manager.RestManager
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse
import com.talrarel.earnmoney.models.rest.obj.UserPersist

/**
 * 金币任务的提交: 领一次奖励或把领过的一条记录翻倍, 结果交给 TaskResultListener
 */
object TaskHelper {

    /**
     * taskRecordId 为空时在 minCoin..maxCoin 之间随机金币提交一次;
     * 有 taskRecordId 且 multiply > 1 时把这条记录翻 multiply 倍
     */
    class CoinTask(
        val taskId: String,
        val taskRecordId: String,
        val cash: Int,
        val minCoin: Int,
        val maxCoin: Int,
        val multiply: Int
    )

    interface TaskResultListener {
        fun onCoinRewardGetSuccess(coin: Int, taskId: String, taskRecordId: String)

        fun onCoinRewardGetFail(code: Int, message: String?)
    }

    fun submitTask(context: Context, task: CoinTask, listener: TaskResultListener) {
        // Multiply runs only when there is a record id and a factor above 1; a record id with
        // multiply 1 falls through to a new submit.
        if (task.taskRecordId.isNotEmpty() && task.multiply > 1) {
            RestManager.get().startMultiplyTask(context, task.taskId, task.taskRecordId, task.multiply,
                object : RestManager.MultiplyTaskCallback() {
                    override fun onSuccess(response: MultiplyTaskResponse) {
                        UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash)
                        // The listener gets the coin delta reported by the server, together with
                        // the record id it was given.
                        listener.onCoinRewardGetSuccess(response.data.coinDelta, task.taskId, task.taskRecordId)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        // Errors from either request reach the listener unchanged, and the message
                        // may be null.
                        listener.onCoinRewardGetFail(code, msg)
                    }
                })
            return
        }
        // RandomUtils.randomBetween picks a coin amount between minCoin and maxCoin. The listener
        // is then given the server's coinDelta, not this value.
        val coin = RandomUtils.randomBetween(task.minCoin, task.maxCoin)
        RestManager.get().startSubmitTask(context, task.taskId, coin, task.cash, object : RestManager.SubmitTaskCallback() {
            override fun onSuccess(response: SubmitTaskResponse) {
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash)
                // A new submit passes on the record id the server created, which a later CoinTask
                // can use to multiply that record.
                listener.onCoinRewardGetSuccess(response.data.coinDelta, task.taskId, response.data.record.id)
            }

            override fun onFailed(code: Int, msg: String?) {
                listener.onCoinRewardGetFail(code, msg)
            }
        })
    }
}
