/*
 * Parses a URI, including an "intent:" URI, into an Intent kept inside the calling app's own
 * package, and starts it only if some activity there can handle it; the boolean tells whether it
 * was started.
 */
package com.android.support.browser;

import android.content.Context;
import android.content.Intent;

import java.net.URISyntaxException;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class WebViewEngineKt {
    public static final boolean startActivityForUri(@NotNull Context context, @NotNull String uri) throws URISyntaxException {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(uri, "uri");
        // URI_INTENT_SCHEME lets "intent:" URIs be parsed. A malformed URI throws
        // URISyntaxException.
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        // Because of the package restriction, an intent naming another app's activity does not
        // resolve, and false is returned.
        intent.setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        // setFlags replaces any flags parsed from the URI; NEW_TASK lets the start work when
        // context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
