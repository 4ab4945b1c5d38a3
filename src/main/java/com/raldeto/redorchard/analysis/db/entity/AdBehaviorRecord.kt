/*
 * A Room entity for one row of the ad_behavior table. Every field is a nullable string except the
 * generated id and the timestamp.
 */
package com.raldeto.redorchard.analysis.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 一条广告行为记录, 由 AnalysisUtil.adTrack 填写, 每 5 分钟批量上传
 */
@Entity(tableName = "ad_behavior")
class AdBehaviorRecord {
    /**
     * Because autoGenerate is set, Room assigns a new id on insert when id is 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var logType: String? = null
    var clickFlag: String? = null
    var adId: String? = null
    var landingUrl: String? = null
    var ipAddress: String? = null
    var userId: String? = null
    var userAgent: String? = null
    var deviceId: String? = null
    var platform: String? = null
    var packageName: String? = null
    var versionCode: String? = null
    var timestamp: Long = 0
    var sign: String? = null
    var channel: String? = null
}
