/*
 * Sends a batch of ad behavior records to the server and deletes them locally once the server
 * accepts them. adBatchSave turns the list into a JSON array, posts it asynchronously with OkHttp,
 * and, when the parsed reply code equals RESPONSE_OK, removes exactly the ids it sent through
 * Analysis.db. Any failure leaves the rows in place for the next timed upload.
 */
package com.raldeto.redorchard.analysis.network

import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.raldeto.redorchard.analysis.Analysis
import com.raldeto.redorchard.analysis.db.entity.AdBehaviorRecord
import com.raldeto.redorchard.analysis.network.model.BaseResponseModel

import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

internal fun adBatchSave(baseUrl: String, data: List<AdBehaviorRecord>) {
    val gson = Gson()
    val client = OkHttpClient()
    val json = gson.toJson(data)
    Log.e(LOG_TAG, "请求参数:$json")
    val body =
        RequestBody.create(MediaType.get("application/json"), json)
    val request: Request = Request.Builder()
        .url("$baseUrl$AD_BEHAVIOR_SAVE_API")
        .method("POST", body)
        .build()

    val call = client.newCall(request)
    call.enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Log.e(LOG_TAG, e.message)
        }

        // Runs on an OkHttp worker thread, not the main thread.
        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful) {
                val body = response.body()?.string()
                Log.e(LOG_TAG, body)
                // A missing or malformed body gives null, which fails the code check below and
                // skips the delete.
                val responseModel = try {
                    gson.fromJson(body, BaseResponseModel::class.java)
                } catch (e: JsonParseException) {
                    null
                }
                if (responseModel?.code == RESPONSE_OK) {
                    // Only this batch's ids are deleted, so rows inserted after the read stay for
                    // the next run.
                    val ids = data.map { it.id }
                    Analysis.db.adBehaviorRecordDao().deleteByIds(ids.toIntArray())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : CompletableObserver {
                            override fun onComplete() {}

                            override fun onSubscribe(d: Disposable) {}

                            override fun onError(e: Throwable) {}
                        })
                }
            }
            // Closes the response on every path, including non-2xx replies whose body was never
            // read.
            response.close()
        }
    })
}
