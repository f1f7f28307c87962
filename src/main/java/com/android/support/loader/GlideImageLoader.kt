/*
 * Loads an image from a string URI into an ImageView through Glide, center-cropping it so it fills
 * the view's bounds.
 */
package com.android.support.loader

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class GlideImageLoader:ImageLoader {
    override fun load(uri: String, view: ImageView) {
        Glide.with(view)
                .load(uri)
                .apply(RequestOptions.centerCropTransform())
                .into(view)
    }
}
