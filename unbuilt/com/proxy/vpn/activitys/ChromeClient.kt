/*
 * Gives the in-app browser's WebView a WebChromeClient with default behavior.
 */
package com.proxy.vpn.activitys

import android.webkit.WebChromeClient

class ChromeClient : WebChromeClient()
