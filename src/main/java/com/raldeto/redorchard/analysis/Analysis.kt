/*
 * Queues ad behavior records in a local Room database and uploads them in batches on a repeating
 * timer. register must run first: it fills the lateinit baseUrl, channel and db that upload and
 * adBehavior read, then posts a message that starts the loop. Each handler message uploads once
 * and schedules the next run TASK_TIME_PERIOD later, and unregister drops pending messages to stop
 * the loop. Rows leave the table only after the server accepts a batch.
 */
package com.raldeto.redorchard.analysis

import android.annotation.SuppressLint
import android.app.Application
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log

import androidx.room.Room

import com.raldeto.redorchard.analysis.db.AppDatabase
import com.raldeto.redorchard.analysis.db.entity.AdBehaviorRecord
import com.raldeto.redorchard.analysis.network.LOG_TAG
import com.raldeto.redorchard.analysis.network.TASK_TIME_PERIOD
import com.raldeto.redorchard.analysis.network.adBatchSave

import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object Analysis {

    /**
     * Public because adBatchSave deletes uploaded rows through it.
     */
    lateinit var db: AppDatabase

    private const val TASK_WHAT = 100

    private lateinit var baseUrl: String

    private lateinit var channel: String

    fun register(context: Application, channel: String, baseUrl: String) {
        this.baseUrl = baseUrl
        this.channel = channel
        db = Room.databaseBuilder(
            context.applicationContext,
            AppDatabase::class.java, "analysis-db"
        ).build()
        // Runs the first upload at once instead of waiting a full period.
        handler.sendEmptyMessage(TASK_WHAT)
    }

    fun unregister() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Built when Analysis is first touched, using that thread's Looper, so every upload starts on
     * that thread.
     */
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(mes: Message) {
            Collect.upload()
            // With 1000*60*5 ms this repeats every 300000 ms, five minutes; a second register call
            // posts another message and so starts a second loop.
            sendEmptyMessageDelayed(TASK_WHAT, TASK_TIME_PERIOD)
        }
    }

    object Collect {
        fun upload() {
            if (TextUtils.isEmpty(baseUrl)) {
                Log.d(LOG_TAG, "The baseUrl is not empty!")
                return
            }
            // Reads the whole table on the io scheduler; read errors are ignored, and unsent rows
            // simply wait for the next period.
            db.adBehaviorRecordDao().all.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :SingleObserver<List<AdBehaviorRecord>>{
                override fun onSuccess(t: List<AdBehaviorRecord>) {
                    if (t.isNotEmpty())
                        adBatchSave(baseUrl, t)
                }

                override fun onSubscribe(d: Disposable) {}

                override fun onError(e: Throwable) {}
            })
        }

        fun adBehavior(adBehaviorRecord: AdBehaviorRecord) {
            // 用户ID为空时不保存
            if (TextUtils.isEmpty(adBehaviorRecord.userId)) return
            // Replaces any channel the caller set with the one given to register.
            adBehaviorRecord.channel = channel
            db.adBehaviorRecordDao().insert(adBehaviorRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver
                {
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {}

                    override fun onError(e: Throwable) {}
                })
        }
    }
}
