package com.sj.android.network

import com.bumptech.glide.module.AppGlideModule

/**
 * Glide's annotation processor needs one AppGlideModule subclass in the app to generate its API.
 */
class MyAppGlideModule : AppGlideModule()
