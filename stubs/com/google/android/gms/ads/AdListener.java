// Stand-in for Google Mobile Ads' AdListener (play-services-ads), which no registry here serves:
// the callbacks that AdLoader (stand-in) makes.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
