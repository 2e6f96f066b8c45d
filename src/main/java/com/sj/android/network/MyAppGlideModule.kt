/*
 * Registers the app's Glide module so Glide generates its API.
 */
package com.sj.android.network

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule()
