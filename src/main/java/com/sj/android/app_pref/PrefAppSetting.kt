/*
 * Stores an app-settings object and a locale as Gson JSON strings in the private SharedPreferences
 * file PrefAppSetting, and writes them synchronously with commit. Each getter falls back to a
 * default when its key is missing or empty, or when the JSON fails to parse: PAppSetting() for
 * settings and Locale.getDefault() for the locale.
 */
package com.sj.android.app_pref

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.sj.android.app_pref.model.PAppSetting
import java.util.Locale

object PrefAppSetting {
    val PREF_File : String = "PrefAppSetting"
    val KEY_APPSETTING : String = "KEY_APPSETTING"
    val KEY_LOCALE : String = "KEY_LOCALE"

    fun clear(context: Context){
        val pref = context.getSharedPreferences(PREF_File, Context.MODE_PRIVATE)
        val edit = pref.edit()
        edit.remove(KEY_APPSETTING)
        edit.remove(KEY_LOCALE)
        // commit writes at once and returns a success flag, which is ignored here.
        edit.commit()
    }

    fun getAppSetting(context: Context): PAppSetting{
        val pref = context.getSharedPreferences(PREF_File, Context.MODE_PRIVATE)
        val gson = Gson()
        val json: String? = pref.getString(KEY_APPSETTING, "")
        try{
            // A missing key reads as the default "", so a first run gets PAppSetting() with
            // fastScan true.
            val appSetting = when(TextUtils.isEmpty(json)){
                true -> PAppSetting()
                else -> gson.fromJson(json, PAppSetting::class.java)
            }
            return appSetting
        }catch(ex: JsonSyntaxException){
        }
        // Reached only on malformed JSON; the bad value stays stored until setAppSetting
        // overwrites it.
        return PAppSetting()
    }

    fun setAppSetting(context: Context, prefAppSetting: PAppSetting){
        val pref = context.getSharedPreferences(PREF_File, Context.MODE_PRIVATE)
        val edit = pref.edit()
        val gson = Gson()
        val json = gson.toJson(prefAppSetting)
        edit.putString(KEY_APPSETTING, json)
        edit.commit()
    }


    fun getLocale(context: Context):Locale{
        val pref = context.getSharedPreferences(PREF_File, Context.MODE_PRIVATE)
        val gson = Gson()
        val json = pref.getString(KEY_LOCALE, "")
        try {
            val locale = when(TextUtils.isEmpty(json)){
                true -> Locale.getDefault()
                false -> {
                    // The stored JSON keeps the three parts separately, e.g.
                    // {"language":"en","country":"US","variant":""} is rebuilt as
                    // Locale("en","US","").
                    val pLocale = gson.fromJson(json, PLocale::class.java)
                    Locale(pLocale.language, pLocale.country, pLocale.variant)
                }
            }
            return locale
        }catch (ex:JsonSyntaxException){
        }
        return Locale.getDefault()
    }

    fun setLocale(context: Context, locale: Locale){
        val pref = context.getSharedPreferences(PREF_File, Context.MODE_PRIVATE)
        val edit = pref.edit()
        val gson = Gson()
        val json = gson.toJson(PLocale(locale.language, locale.country, locale.variant))
        edit.putString(KEY_LOCALE, json)
        edit.commit()
    }

    /**
     * A flat copy of a Locale's three fields, used as the JSON shape under KEY_LOCALE by getLocale
     * and setLocale.
     */
    data class PLocale(val language:String, val country:String, val variant:String)
}
