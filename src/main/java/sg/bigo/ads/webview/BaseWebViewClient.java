package sg.bigo.ads.webview;

import android.webkit.WebViewClient;

/**
 * The base client of the ads' WebViews. Requests that a subclass leaves to it go to
 * WebViewClient, which answers null, so the WebView loads them itself.
 */
public class BaseWebViewClient extends WebViewClient {
}
