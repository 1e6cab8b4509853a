package com.drasalin.customView;

import android.webkit.WebChromeClient;

/**
 * Setting a WebChromeClient at all is what lets a page's alert/confirm dialogs show; the default
 * handling is kept.
 */
public class MyWebChromeClient extends WebChromeClient {
}
