package com.sydaria.utils;

import android.webkit.WebViewClient;

/**
 * Base of the app's WebView clients.
 */
public abstract class BaseWebViewClient extends WebViewClient {
}
