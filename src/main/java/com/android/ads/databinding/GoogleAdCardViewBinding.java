/*
 * Binds the google_ad_card_view layout to typed fields. inflate loads the layout, optionally adds
 * it to a parent, then hands the root to bind. bind looks up each required child by id in a fixed
 * order and builds the binding only when all of them are found. The root must itself be a
 * FrameLayout; it serves as both the value returned by getRoot and layoutAdContainer. The native
 * ad view, headline, body, call-to-action button, app icon and ResizeMediaView are exposed as
 * final fields for the caller to fill.
 */
package com.android.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ads.R;
import com.android.ads.ResizeMediaView;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.viewbinding.ViewBinding;

public final class GoogleAdCardViewBinding implements ViewBinding {
    public final ImageView adAppIcon;
    public final TextView adBody;
    public final Button adCallToAction;
    public final TextView adHeadline;
    public final ResizeMediaView adMedia;
    public final FrameLayout layoutAdContainer;
    public final NativeAdView nativeAdView;
    private final FrameLayout rootView;

    private GoogleAdCardViewBinding(FrameLayout rootView, ImageView adAppIcon, TextView adBody, Button adCallToAction, TextView adHeadline, ResizeMediaView adMedia, FrameLayout layoutAdContainer, NativeAdView nativeAdView) {
        this.rootView = rootView;
        this.adAppIcon = adAppIcon;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adHeadline = adHeadline;
        this.adMedia = adMedia;
        this.layoutAdContainer = layoutAdContainer;
        this.nativeAdView = nativeAdView;
    }

    public static GoogleAdCardViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attach set to false, so the parent only supplies layout params,
     * and the root is then added by hand. parent must be non-null when attachToParent is true. The
     * one-argument inflate passes null and false, so no parent is touched.
     */
    public static GoogleAdCardViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.google_ad_card_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GoogleAdCardViewBinding bind(View rootView) {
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
                            // No lookup happens here: the root itself is the container. A root
                            // that is not a FrameLayout therefore fails with ClassCastException
                            // rather than with the missing-view exception.
                            FrameLayout layoutAdContainer = (FrameLayout) rootView;
                            id = R.id.native_ad_view;
                            NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
                            if (nativeAdView != null) {
                                return new GoogleAdCardViewBinding(layoutAdContainer, adAppIcon, adBody, adCallToAction, adHeadline, adMedia, layoutAdContainer, nativeAdView);
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last id tried, so the message names the first missing view. For
        // example, a layout lacking ad_headline fails after three successful lookups and reports
        // ad_headline's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
