/*
 * Room database holding the single ad behavior table behind Analysis.db.
 */
package com.raldeto.redorchard.analysis.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.raldeto.redorchard.analysis.db.dao.AdBehaviorRecordDao
import com.raldeto.redorchard.analysis.db.entity.AdBehaviorRecord

/**
 * Schema version 1, with no schema file exported.
 */
@Database(entities = [AdBehaviorRecord::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun adBehaviorRecordDao(): AdBehaviorRecordDao
}
