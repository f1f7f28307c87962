package com.android.support.loader

import android.widget.ImageView

import com.a.a.e_2
import com.bumptech.glide.request.RequestOptions

class GlideImageLoader:ImageLoader {
    /**
     * Center-crops the image to fill the view.
     */
    override fun load(uri: String, view: ImageView) {
        e_2.with(view)
                .load(uri)
                .apply(RequestOptions.centerCropTransform())
                .into(view)
    }
}
