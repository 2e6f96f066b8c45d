/*
 * Holds the app setting that PrefAppSetting saves as JSON; fastScan defaults to true.
 */
package com.sj.android.app_pref.model

data class PAppSetting(var fastScan:Boolean = true)
