// Stand-in for libbox's TunOptions (io.nekohasekai.libbox), which no registry here serves: the tun
// inbound of the configuration, e.g. {"type": "tun", "inet4_address": "172.19.0.1/30",
// "mtu": 9000, "auto_route": true}.
package io.nekohasekai.libbox;

import org.json.JSONObject;

public final class TunOptions {

    private final String inet4Address;
    private final int inet4Prefix;
    private final int mtu;
    private final boolean autoRoute;

    TunOptions(JSONObject inbound) throws Exception {
        String[] address = inbound.getString("inet4_address").split("/", 2);
        if (address.length != 2) {
            throw new IllegalArgumentException("inet4_address needs a prefix length");
        }
        inet4Address = address[0];
        inet4Prefix = Integer.parseInt(address[1]);
        mtu = inbound.optInt("mtu", 9000);
        autoRoute = inbound.optBoolean("auto_route", false);
    }

    public String getInet4Address() {
        return inet4Address;
    }

    public int getInet4Prefix() {
        return inet4Prefix;
    }

    public int getMTU() {
        return mtu;
    }

    /** True when all traffic is to be routed into the tun. */
    public boolean getAutoRoute() {
        return autoRoute;
    }
}
