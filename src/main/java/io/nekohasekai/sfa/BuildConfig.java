package io.nekohasekai.sfa;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "free.vpn.proxy.unblock.svd";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "other";

    public static final int VERSION_CODE = 600000008;

    public static final String VERSION_NAME = "6.0.8";
}
