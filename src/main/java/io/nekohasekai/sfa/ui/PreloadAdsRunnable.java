/*
 * Wraps StartupActivity.preloadAds so it can be handed to DataCenter.updateServers as a callback.
 */
package io.nekohasekai.sfa.ui;

public final class PreloadAdsRunnable implements Runnable {

    @Override
    public final void run() {
        StartupActivity.preloadAds();
    }
}
