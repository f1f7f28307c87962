// Stand-in for Google Mobile Ads' AdLoader (play-services-ads), which no registry here serves.
// No ad service is rebuilt: every load answers "no fill" (onAdFailedToLoad with error code 3),
// unless a test has handed an ad for that ad unit id with AdLoader.handOut(unitId, ad); the next
// load of that unit then delivers it. Loads answer asynchronously on the main looper, as the real
// service does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class AdLoader {

    private static final Map<String, Queue<NativeAd>> HANDED_OUT = new HashMap<>();

    /** Test hook: the next load of adUnitId delivers ad (each handed ad is delivered once). */
    public static synchronized void handOut(String adUnitId, NativeAd ad) {
        Queue<NativeAd> queue = HANDED_OUT.get(adUnitId);
        if (queue == null) {
            queue = new ArrayDeque<>();
            HANDED_OUT.put(adUnitId, queue);
        }
        queue.add(ad);
    }

    private static synchronized NativeAd takeHandedOut(String adUnitId) {
        Queue<NativeAd> queue = HANDED_OUT.get(adUnitId);
        return queue == null ? null : queue.poll();
    }

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAd ad = takeHandedOut(adUnitId);
            if (ad != null && nativeAdListener != null) {
                nativeAdListener.onNativeAdLoaded(ad);
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /** The stand-in plays no video, so the options change nothing. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
