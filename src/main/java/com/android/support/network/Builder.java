/*
 * Holds per-client settings (a timeout defaulting to 30 and a log flag) and hooks a subclass
 * overrides to add headers, path parameters and interceptors. Each hook does nothing or returns
 * null unless overridden.
 */
package com.android.support.network;

import java.util.Map;

import okhttp3.Interceptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Builder {

    private long timeOut = 30L;

    private boolean openLog;

    public final long getTimeOut() {
        return timeOut;
    }

    public final boolean getOpenLog() {
        return openLog;
    }

    public final void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public final void setOpenLog(boolean openLog) {
        this.openLog = openLog;
    }

    public void onAddHeader(@NotNull Map<String, String> headers) {

    }

    public void onAddPathParams(@NotNull Map<String, String> params) {

    }

    /**
     * Returning null, as the default does, means no extra interceptors are supplied.
     */
    @Nullable
    public Interceptor[] interceptor() {
        return null;
    }

    @Nullable
    public Interceptor[] networkInterceptor() {
        return null;
    }
}
