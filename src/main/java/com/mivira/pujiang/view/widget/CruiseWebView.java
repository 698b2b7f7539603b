/*
 * A WebView that turns on JavaScript and DOM storage in its constructors. Pages that rely on
 * scripts and web storage then work inside it.
 */
package com.mivira.pujiang.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView for the cruise site, with JavaScript and DOM storage on.
 */
public class CruiseWebView extends WebView {

    public CruiseWebView(Context context) {
        this(context, null);
    }

    public CruiseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage enables the page's localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
    }
}
