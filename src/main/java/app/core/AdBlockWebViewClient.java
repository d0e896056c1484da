/*
 * Blocks ad traffic in a WebView and keeps navigation on one site. Requests passed to
 * shouldInterceptRequest or shouldOverrideUrlLoading are checked against the HostBlocker. A
 * blocked request increments blockedCounter and either gets an empty response or has its load
 * cancelled. Main-frame navigations update mainFrameHost until the first onPageFinished sets
 * pageLoaded; after that, navigations to an unrelated host are refused. The same flag limits
 * onMainFrameError to failures that happen before any page has loaded. onPageReady runs after each
 * finished page.
 */
package app.core;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class AdBlockWebViewClient extends WebViewClient {
    public final HostBlocker blocker;
    public final MutableStateFlow<Integer> blockedCounter;
    public final Function1<WebView, Unit> onPageReady;
    public final Function0<Unit> onMainFrameError;
    
    /**
     * Host of the page being shown. It starts as the constructor value, which may be null, and is
     * replaced by main-frame navigations before the first load and by each finished page.
     */
    public String mainFrameHost;
    /**
     * False until the first onPageFinished. It controls both whether main-frame errors are
     * reported and whether the same-site navigation check applies.
     */
    public boolean pageLoaded;

    public AdBlockWebViewClient(HostBlocker blocker, String mainFrameHost, MutableStateFlow<Integer> blockedCounter, Function1<WebView, Unit> onPageReady, Function0<Unit> onMainFrameError) {
        this.blocker = blocker;
        this.blockedCounter = blockedCounter;
        this.onPageReady = onPageReady;
        this.onMainFrameError = onMainFrameError;
        this.mainFrameHost = mainFrameHost;
    }

    // Hosts match when equal or when one is a subdomain of the other.
    public static boolean hostsMatch(String host, String mainHost) {
        // Both hosts are lowercased with Locale.ROOT and have trailing dots removed, so
        // "Example.COM." equals "example.com". "cdn.example.com" matches "example.com" through the
        // suffix ".example.com", but "badexample.com" does not, because the leading dot is
        // required.
        Locale locale = Locale.ROOT;
        String normalized = host.toLowerCase(locale);
        String trimmedHost = StringsKt.trimEnd(normalized, '.');

        normalized = mainHost.toLowerCase(locale);
        String trimmedMainHost = StringsKt.trimEnd(normalized, '.');

        return Intrinsics.areEqual(trimmedHost, trimmedMainHost) || 
               StringsKt.endsWith(trimmedHost, "." + trimmedMainHost, false) || 
               StringsKt.endsWith(trimmedMainHost, "." + trimmedHost, false);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A null url is parsed as an empty string, which has a null host, so mainFrameHost keeps
        // its previous value.
        String host = Uri.parse(url != null ? url : "").getHost();
        if (host != null) {
            this.mainFrameHost = host;
        }
        // This is set even when the host is null. From then on, main-frame errors are ignored and
        // shouldOverrideUrlLoading enforces the host check.
        this.pageLoaded = true;
        
        if (view != null) {
            this.onPageReady.invoke(view);
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only failures of the top-level document before any page has finished are reported.
        // Subresource errors, and errors after a load, go only to super.
        if (request != null && request.isForMainFrame() && !this.pageLoaded) {
            Log.w("EmbedAdBlock", "Main frame failed: " + (error != null ? error.getDescription() : null));
            this.onMainFrameError.invoke();
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request != null) {
            Uri uri = request.getUrl();
            if (uri != null) {
                String url = uri.toString();
                // A blocked request is counted with a compareAndSet retry loop.
                // shouldInterceptRequest runs off the UI thread, so other increments may race with
                // it.
                if (url != null && this.blocker.isBlocked(url)) {
                    MutableStateFlow<Integer> counter = this.blockedCounter;
                    Integer value;
                    // Atomically increments the blocked-request count.
                    while (!counter.compareAndSet(value = counter.getValue(), ((Number) value).intValue() + 1)) {}
                    request.getUrl().getHost();
                    
                    String mimeType = "text/plain";
                    String encoding = "utf-8";
                    // The empty stream gives the page a zero-length text/plain body in place of
                    // the resource. Returning null at the end lets the WebView fetch the resource
                    // normally.
                    java.io.ByteArrayInputStream inputStream = new java.io.ByteArrayInputStream(new byte[0]);
                    
                    return new WebResourceResponse(mimeType, encoding, inputStream);
                }
            }
        }
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request != null) {
            Uri uri = request.getUrl();
            if (uri != null) {
                String url = uri.toString();
                
                // Only http and https may load. A null scheme or any other scheme, such as
                // "mailto", returns true, which cancels the navigation.
                Iterable allowedSchemes = (Iterable) ArraysKt.asList(new String[]{"http", "https"});
                String scheme = uri.getScheme();
                String schemeLower = null;
                if (scheme != null) {
                    Locale locale = Locale.ROOT;
                    // The scheme is lowercased so that "HTTPS" is also accepted.
                    schemeLower = scheme.toLowerCase(locale);
                }
                
                boolean isAllowedScheme = CollectionsKt.contains(allowedSchemes, schemeLower);
                if (!isAllowedScheme) {
                    uri.getScheme();
                    return true;
                }

                // Blocked navigations are cancelled and counted in the same way as blocked
                // subresources.
                if (this.blocker.isBlocked(url)) {
                    MutableStateFlow<Integer> counter = this.blockedCounter;
                    Integer value;
                    // Atomically increments the blocked-request count.
                    while (!counter.compareAndSet(value = counter.getValue(), ((Number) value).intValue() + 1)) {}
                    uri.getHost();
                    return true;
                }

                if (request.isForMainFrame()) {
                    String host = uri.getHost();
                    if (host != null) {
                        // Before the first page finishes, any main-frame host is accepted and
                        // becomes mainFrameHost, so redirects during the initial load can move the
                        // page to another site.
                        if (!this.pageLoaded) {
                            String currentHost = this.mainFrameHost;
                            if (currentHost != null) {
                                hostsMatch(host, currentHost);
                            }
                            this.mainFrameHost = host;
                        } else {
                            String mainHost = this.mainFrameHost;
                            // After a load, with mainFrameHost "example.com", "m.example.com" is
                            // allowed but "other.org" is cancelled. A null mainFrameHost or a URI
                            // with no host passes through.
                            if (mainHost != null && !hostsMatch(host, mainHost)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Returning false lets the WebView load the URL itself. Subframe navigations and allowed
        // main-frame hosts end up here.
        return false;
    }
}
