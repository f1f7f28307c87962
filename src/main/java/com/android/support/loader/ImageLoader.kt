/*
 * Declares image loading into a view; the companion lazily builds one shared GlideImageLoader.
 */
package com.android.support.loader

import android.widget.ImageView

interface ImageLoader {

    companion object {
        val loader by lazy { GlideImageLoader() }
    }

    fun load(uri: String, view: ImageView)
}
