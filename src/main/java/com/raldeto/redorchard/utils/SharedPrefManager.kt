/*
 * Keeps boolean settings in the "shared_pref" preferences file. The sp getter calls getInstance on
 * each access instead of holding a reference, and a missing key returns defValue.
 */
package com.raldeto.redorchard.utils

import com.blankj.utilcode.util.SPUtils as BlankjSPUtils

/**
 * 隐私协议等启动设置 (SharedPreferences "shared_pref"), 由 blankj 的 SPUtils 完成
 */
object SharedPrefManager {

    private val sp: BlankjSPUtils
        get() = BlankjSPUtils.getInstance("shared_pref")

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = sp.put(key, value)
}
