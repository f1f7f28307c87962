// Stand-in for libbox (io.nekohasekai.libbox), the VPN engine, which no registry here serves: it is
// a device-level host that is not rebuilt. Only the calls the app makes: newService (the engine for
// a configuration), readStatus (the running engine's traffic, for utils.CommandClient) and
// formatBytes.
package io.nekohasekai.libbox;

import java.io.IOException;
import java.util.Locale;

public final class Libbox {

    private static final String[] UNITS = {"KB", "MB", "GB", "TB", "PB", "EB"};

    private Libbox() {
    }

    /**
     * The engine for a configuration (JSON). Fails when the configuration is not a JSON object;
     * the tun is asked of platformInterface when the engine starts.
     */
    public static BoxService newService(String configContent, PlatformInterface platformInterface)
            throws Exception {
        return new BoxService(configContent, platformInterface);
    }

    /** The traffic of the running engine; fails when no engine runs. */
    public static StatusMessage readStatus() throws IOException {
        BoxService service = BoxService.running();
        if (service == null) {
            throw new IOException("service not running");
        }
        return service.status();
    }

    /** 999 gives "999 B", 1234 gives "1.2 KB", 5 * 1024 * 1024 gives "5.0 MB". */
    public static String formatBytes(long length) {
        if (length < 1024) {
            return length + " B";
        }
        double value = length;
        int unit = -1;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }
}
