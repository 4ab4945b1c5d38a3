/*
 * Shared string constants: an intent extra key, route names that AccountHelper registers as Floo
 * navigation keys, and type tags.
 */
package com.lorveno.work.app.utils

object Constants {

    const val KEY_INTENT_GOTO = "intent_goto"

    /**
     * These values serve as keys in AccountHelper's route map, where TYPE_IDIOM is also reused as
     * a route name.
     */
    const val NAVI_URL_CLOCK:String = "clock"
    const val NAVI_URL_MAIN:String = "main"
    const val NAVI_URL_OUTBREAK:String = "outbreak"
    const val NAVI_URL_GAME :String= "game"
    const val NAVI_URL_ADD_RECORD:String = "add_record"
    const val NAVI_URL_LUCKY:String = "lucky"
    const val NAVI_URL_CHUANZHI:String = "chuanzhi"

    const val TYPE_TABLE : String = "Table"
    const val TYPE_IDIOM :String = "idiom"
    const val TYPE_ACCOUNT :String= "account"

    const val TYPE_ACTIVITY :String= "activity"
    const val TYPE_EVENT :String= "event"

    const val TYPE_EARN_MONEY :String= "earn_money"
}
