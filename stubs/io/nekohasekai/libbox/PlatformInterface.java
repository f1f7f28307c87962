// Stand-in for libbox's PlatformInterface (io.nekohasekai.libbox), which no registry here serves:
// what the engine asks of the app; here only the tun.
package io.nekohasekai.libbox;

public interface PlatformInterface {

    /** Opens the tun the options describe and returns its file descriptor. */
    int openTun(TunOptions options) throws Exception;
}
