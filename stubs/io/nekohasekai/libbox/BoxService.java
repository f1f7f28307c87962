// Stand-in for libbox's BoxService (io.nekohasekai.libbox), the engine, which no registry here
// serves: it is a device-level host that is not rebuilt. It reads the configuration, opens the tun
// through the platform interface and, while it runs, reports the device's traffic from
// android.net.TrafficStats. It moves no packets.
package io.nekohasekai.libbox;

import android.net.TrafficStats;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BoxService {

    private static BoxService running;

    private final JSONObject config;
    private final PlatformInterface platformInterface;

    private long startRx;
    private long startTx;
    private long lastRx;
    private long lastTx;
    private long lastTime;

    BoxService(String configContent, PlatformInterface platformInterface) throws Exception {
        this.config = new JSONObject(configContent);
        this.platformInterface = platformInterface;
    }

    static synchronized BoxService running() {
        return running;
    }

    /** Opens the tun of the configuration's tun inbound; fails when there is none. */
    public void start() throws Exception {
        JSONArray inbounds = config.optJSONArray("inbounds");
        JSONObject tun = null;
        for (int i = 0; inbounds != null && i < inbounds.length(); i++) {
            JSONObject inbound = inbounds.getJSONObject(i);
            if ("tun".equals(inbound.optString("type"))) {
                tun = inbound;
            }
        }
        if (tun == null) {
            throw new IllegalArgumentException("missing tun inbound");
        }
        int fd = platformInterface.openTun(new TunOptions(tun));
        if (fd < 0) {
            throw new IllegalStateException("invalid tun file descriptor " + fd);
        }
        synchronized (BoxService.class) {
            startRx = lastRx = TrafficStats.getTotalRxBytes();
            startTx = lastTx = TrafficStats.getTotalTxBytes();
            lastTime = SystemClock.elapsedRealtime();
            running = this;
        }
    }

    public void close() {
        synchronized (BoxService.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /** Totals since start; rates per second since the previous call. */
    synchronized StatusMessage status() {
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        long now = SystemClock.elapsedRealtime();
        StatusMessage message = new StatusMessage();
        message.trafficAvailable = rx != TrafficStats.UNSUPPORTED && tx != TrafficStats.UNSUPPORTED;
        if (message.trafficAvailable) {
            long elapsed = Math.max(now - lastTime, 1);
            message.uplink = Math.max(tx - lastTx, 0) * 1000 / elapsed;
            message.downlink = Math.max(rx - lastRx, 0) * 1000 / elapsed;
            message.uplinkTotal = Math.max(tx - startTx, 0);
            message.downlinkTotal = Math.max(rx - startRx, 0);
        }
        lastRx = rx;
        lastTx = tx;
        lastTime = now;
        return message;
    }
}
