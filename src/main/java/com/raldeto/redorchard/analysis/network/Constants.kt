/*
 * Shared settings for the upload timer, endpoint, success code and logging.
 */
package com.raldeto.redorchard.analysis.network

/**
 * 数据收集时间间隔
 */
internal const val TASK_TIME_PERIOD = 1000 * 60 * 5L
/**
 * Network
 */
internal const val AD_BEHAVIOR_SAVE_API = "/ad/batchSavePvData/v1"

/**
 * Reply code that marks a batch as saved.
 */
const val RESPONSE_OK = 0

const val LOG_TAG = "Analysis"
