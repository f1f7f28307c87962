/*
 * Forwards every WebView download event to the static WebViewEngine.openDownload, so a WebView
 * given this listener hands each download to that method.
 */
package com.android.support.browser;

import android.webkit.DownloadListener;

/**
 * Passes all five download arguments unchanged to WebViewEngine.openDownload.
 */
public final class WebViewDownloadListener implements DownloadListener {
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        WebViewEngine.openDownload(url, userAgent, contentDisposition, mimeType, contentLength);
    }
}
