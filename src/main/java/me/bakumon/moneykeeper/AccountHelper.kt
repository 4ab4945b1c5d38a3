package me.bakumon.moneykeeper

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.lorveno.work.app.utils.Constants
import me.drakeet.floo.Floo
import me.drakeet.floo.Target
import me.drakeet.floo.TargetNotFoundHandler
import me.drakeet.floo.extensions.LogInterceptor

object AccountHelper {
    val TAG: String = AccountHelper::class.java.simpleName
    /**
     * Set only in initRouter; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    fun initRouter(appContext: Context) {
        this.appContext = appContext
        // The map gets 18 entries, so it grows past its initial capacity of 8. A repeated key
        // would replace the earlier target.
        var hashMap: HashMap<String?, Target?> = HashMap(8)
        hashMap.put("home", Target("mk://bakumon.me/home"))
        hashMap.put("add_record", Target("mk://bakumon.me/addRecord"))
        hashMap.put("type_Manage", Target("mk://bakumon.me/typeManage"))
        hashMap.put("type_sort", Target("mk://bakumon.me/typeSort"))
        hashMap.put("add_type", Target("mk://bakumon.me/addType"))
        hashMap.put("statistics", Target("mk://bakumon.me/statistics"))
        hashMap.put("type_records", Target("mk://bakumon.me/typeRecords"))
        hashMap.put("setting", Target("mk://bakumon.me/setting"))
        hashMap.put("open_source", Target("mk://bakumon.me/openSource"))
        hashMap.put("about", Target("mk://bakumon.me/about"))
        hashMap.put("about_us", Target("mk://bakumon.me/aboutUs"))


        // Keys here come from Constants rather than literals.
        hashMap.put(Constants.NAVI_URL_MAIN, Target("mk://bakumon.me/main"))
        hashMap.put(Constants.NAVI_URL_CLOCK, Target("mk://bakumon.me/clock"))
        hashMap.put(Constants.NAVI_URL_OUTBREAK, Target("mk://bakumon.me/outbreak"))
        hashMap.put(Constants.NAVI_URL_GAME, Target("mk://bakumon.me/game"))
        hashMap.put(Constants.TYPE_IDIOM, Target("mk://bakumon.me/idiom"))
        hashMap.put(Constants.NAVI_URL_LUCKY, Target("mk://bakumon.me/lucky"))
        hashMap.put(Constants.NAVI_URL_CHUANZHI, Target("mk://bakumon.me/chuanzhi"))


        Floo.configuration()
                .setDebugEnabled(false)
                .addRequestInterceptor(PureSchemeInterceptor(appContext.getString(R.string.scheme)))
                .addRequestInterceptor(LogInterceptor("Request"))
                .addTargetInterceptor(PureSchemeInterceptor(appContext.getString(R.string.scheme)))
                .addTargetInterceptor(LogInterceptor("Target"))
                .addTargetNotFoundHandler(MyTargetNotFoundHandler())

        Floo.apply(hashMap)

    }

    class MyTargetNotFoundHandler : TargetNotFoundHandler {
        override fun onTargetNotFound(context: Context, sourceUri: Uri, extras: Bundle, intentFlags: Int?): Boolean {
            Log.e(TAG, "target not found, uri is " + sourceUri)
            // Every unknown URI is logged and then reported as handled.
            return true
        }
    }
}
