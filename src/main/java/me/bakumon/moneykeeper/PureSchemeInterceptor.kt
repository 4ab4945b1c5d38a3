package me.bakumon.moneykeeper

import android.net.Uri
import me.drakeet.floo.Interceptor

/**
 * 只放行本应用 scheme 的 uri, 其它 scheme 被拦下(返回 null)
 */
class PureSchemeInterceptor(private val scheme: String) : Interceptor {
    override fun intercept(uri: Uri): Uri? {
        return if (scheme == uri.scheme) uri else null
    }
}
