package com.android.support.browser;

import android.content.Context;
import android.content.Intent;

import java.net.URISyntaxException;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a URI as an intent inside this app only.
 */
public final class WebViewEngineKt {
    public static final boolean startActivityForUri(@NotNull Context context, @NotNull String uri) throws URISyntaxException {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(uri, "uri");
        // Flag 1 is Intent.URI_INTENT_SCHEME, so "intent:" URIs are parsed. A malformed URI throws
        // URISyntaxException.
        Intent parseUri = Intent.parseUri(uri, 1);
        parseUri.setPackage(context.getPackageName());
        // Returns false when no activity in this package handles the intent; nothing is started.
        if (parseUri.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        // FLAG_ACTIVITY_NEW_TASK, required because the context may not be an Activity.
        parseUri.setFlags(268435456);
        context.startActivity(parseUri);
        return true;
    }
}
