package com.sj.android

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.example.app_config.Mylog
import com.sj.android.app_com.FileFormat
import com.sj.localdb.AppRealmMigration
import com.sj.localdb.LibRealmModule

import io.realm.Realm
import io.realm.RealmConfiguration

class AppApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
        Realm.setDefaultConfiguration(getRealmConfiguration())
    }

    /**
     * Schema version 2 must match what AppRealmMigration upgrades to; both the default module and
     * LibRealmModule are registered so the library's models share this one Realm file.
     */
    fun getRealmConfiguration():RealmConfiguration{
        val config = RealmConfiguration.Builder()
            .schemaVersion(2)
            .modules(Realm.getDefaultModule(), LibRealmModule())
            .migration(AppRealmMigration())
            .compactOnLaunch{ totalBytes: Long, usedBytes: Long ->
                // totalBytes refers to the size of the file on disk in bytes (data + free space)
                // usedBytes refers to the number of bytes used by data in the file

                // Compact if the file is over 50KB in size and less than 70% 'used'
                val factor = (usedBytes.toDouble() / totalBytes.toDouble())
                Mylog.e("RealmDB",
                    "totalBytes: ${FileFormat.convert(totalBytes)}\tusedBytes: ${FileFormat.convert(usedBytes)}\tresult:${factor}"
                )
                // Example: a 100 KB file with 60 KB used gives factor 0.6, so it is compacted; a
                // 40 KB file is never compacted whatever its ratio.
                totalBytes > 50 * 1024 && factor < 0.7
            }
            .build()

        return config
    }
}
