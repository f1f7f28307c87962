/*
 * Binds the google_ad_full_view layout, whose root is itself a NativeAdView, to typed fields.
 * inflate loads the layout, optionally attaches it to a parent, and passes the root to bind. bind
 * finds the five required children by id in sequence and fails on the first one that is absent.
 * The root is stored both as the value returned by getRoot and as the nativeAdView field, so there
 * is no separate container.
 */
package com.android.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ads.R;
import com.android.ads.ResizeMediaView;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.viewbinding.ViewBinding;

public final class GoogleAdFullViewBinding implements ViewBinding {
    public final ImageView adAppIcon;
    public final TextView adBody;
    public final Button adCallToAction;
    public final TextView adHeadline;
    public final ResizeMediaView adMedia;
    public final NativeAdView nativeAdView;
    private final NativeAdView rootView;

    private GoogleAdFullViewBinding(NativeAdView rootView, ImageView adAppIcon, TextView adBody, Button adCallToAction, TextView adHeadline, ResizeMediaView adMedia, NativeAdView nativeAdView) {
        this.rootView = rootView;
        this.adAppIcon = adAppIcon;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adHeadline = adHeadline;
        this.adMedia = adMedia;
        this.nativeAdView = nativeAdView;
    }

    public static GoogleAdFullViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the parent only supplies layout params, then adds the root by
     * hand. A null parent is only allowed when attachToParent is false.
     */
    public static GoogleAdFullViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.google_ad_full_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GoogleAdFullViewBinding bind(View rootView) {
        int id = R.id.ad_app_icon;
        ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
        if (adAppIcon != null) {
            id = R.id.ad_body;
            TextView adBody = ViewBindings.findChildViewById(rootView, id);
            if (adBody != null) {
                id = R.id.ad_call_to_action;
                Button adCallToAction = ViewBindings.findChildViewById(rootView, id);
                if (adCallToAction != null) {
                    id = R.id.ad_headline;
                    TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
                    if (adHeadline != null) {
                        id = R.id.ad_media;
                        ResizeMediaView adMedia = ViewBindings.findChildViewById(rootView, id);
                        if (adMedia != null) {
                            // The root is cast rather than looked up, so a root of any other type
                            // throws ClassCastException here.
                            NativeAdView nativeAdView = (NativeAdView) rootView;
                            return new GoogleAdFullViewBinding(nativeAdView, adAppIcon, adBody, adCallToAction, adHeadline, adMedia, nativeAdView);
                        }
                    }
                }
            }
        }
        // id is left at the lookup that failed, so the message names the first missing child in
        // the order app icon, body, call to action, headline, media.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public NativeAdView getRoot() {
        return this.rootView;
    }
}
