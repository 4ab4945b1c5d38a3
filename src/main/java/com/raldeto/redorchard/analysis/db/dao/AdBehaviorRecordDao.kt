/*
 * Room queries for the ad behavior table, each returning an RxJava type that does nothing until
 * subscribed.
 */
package com.raldeto.redorchard.analysis.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import com.raldeto.redorchard.analysis.db.entity.AdBehaviorRecord

import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface AdBehaviorRecordDao {
    /**
     * Emits the whole table once as a list, which is empty if no rows exist.
     */
    @get:Query("SELECT * FROM ad_behavior")
    val all: Single<List<AdBehaviorRecord>>

    /**
     * upload checks for an empty list first, so it never sends an empty id array.
     */
    @Query("DELETE FROM ad_behavior WHERE id IN (:ids)")
    fun deleteByIds(ids: IntArray): Completable

    @Insert
    fun insertAll(vararg users: AdBehaviorRecord): Completable

    @Insert
    fun insert(user: AdBehaviorRecord): Completable

    @Delete
    fun delete(user: AdBehaviorRecord) : Completable
}
