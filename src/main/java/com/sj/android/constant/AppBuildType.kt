/*
 * Build-type strings; isOfficial is true because "playstore" lacks "local", and isDebuging always
 * returns false.
 */
package com.sj.android.constant

class AppBuildType {

    val production = "playstore"

    val dev = "local"

    fun isOfficial(): Boolean {
        return production.contains(dev).not()
    }

    fun isDebuging(): Boolean {
        return false
    }
}
