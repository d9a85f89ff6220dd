package com.telrorix.sword;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Records every URL a WebView loads or posts. Like a real WebView, and unlike Robolectric's, a
 * javascript: URL runs on the page and leaves getUrl() at the page.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    /**
     * Every URL given to loadUrl or postUrl, in call order, including javascript: URLs.
     */
    public final List<String> loaded = new ArrayList<>();
    public String postData;
    private String pageUrl;

    @Implementation
    protected void loadUrl(String url) {
        loaded.add(url);
        if (!url.startsWith("javascript:")) {
            pageUrl = url;
        }
        super.loadUrl(url);
    }

    @Implementation
    protected void postUrl(String url, byte[] data) {
        loaded.add(url);
        pageUrl = url;
        // The body is read in the platform default charset. The post is not passed to the super
        // class, so only this record sees it.
        postData = new String(data);
    }

    @Implementation
    protected String getUrl() {
        return pageUrl;
    }
}
