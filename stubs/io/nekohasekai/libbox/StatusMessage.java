// Stand-in for libbox's StatusMessage (io.nekohasekai.libbox), which no registry here serves: the
// engine's traffic figures in bytes (rates in bytes per second). The stand-in carries no
// connections, so its connection counts stay 0.
package io.nekohasekai.libbox;

public final class StatusMessage {
    public boolean trafficAvailable;
    public long uplink;
    public long downlink;
    public long uplinkTotal;
    public long downlinkTotal;
    public int connectionsIn;
    public int connectionsOut;
}
