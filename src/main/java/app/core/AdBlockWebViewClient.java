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

public final class AdBlockWebViewClient extends WebViewClient {
    public final HostRules blocker;
    public final ExtensionWriter blockedCounter;
    public final PageReadyCallback onPageReady;
    public final ErrorCallback onMainFrameError;
    
    public String mainFrameHost;
    public boolean pageLoaded;

    public AdBlockWebViewClient(HostRules blocker, String mainFrameHost, ExtensionWriter blockedCounter, PageReadyCallback onPageReady, ErrorCallback onMainFrameError) {
        this.blocker = blocker;
        this.blockedCounter = blockedCounter;
        this.onPageReady = onPageReady;
        this.onMainFrameError = onMainFrameError;
        this.mainFrameHost = mainFrameHost;
    }

    // Hosts match when equal or when one is a subdomain of the other.
    public static boolean hostsMatch(String host, String mainHost) {
        Locale locale = Locale.ROOT;
        String normalized = host.toLowerCase(locale);
        String trimmedHost = StringUtils.trimEnd(normalized, '.');

        normalized = mainHost.toLowerCase(locale);
        String trimmedMainHost = StringUtils.trimEnd(normalized, '.');

        return io2.e(trimmedHost, trimmedMainHost) || 
               StringsExtKt.endsWith(trimmedHost, "." + trimmedMainHost, false) || 
               StringsExtKt.endsWith(trimmedMainHost, "." + trimmedHost, false);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String host = (String) BytesCodec.parseUrl(url != null ? url : "").second;
        if (host != null) {
            this.mainFrameHost = host;
        }
        this.pageLoaded = true;
        
        if (view != null) {
            this.onPageReady.invoke(view);
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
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
                if (url != null && this.blocker.isBlocked(url)) {
                    CounterState counter = (CounterState) this.blockedCounter.counter;
                    Object value;
                    // Atomically increments the blocked-request count.
                    while (!counter.compareAndSet(value = counter.getValue(), ((Number) value).intValue() + 1)) {}
                    request.getUrl().getHost();
                    
                    String mimeType = "text/plain";
                    String encoding = "utf-8";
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
                
                Iterable allowedSchemes = (Iterable) CollectionsKt3.asList(new String[]{"http", "https"});
                String scheme = uri.getScheme();
                String schemeLower = null;
                if (scheme != null) {
                    Locale locale = Locale.ROOT;
                    schemeLower = scheme.toLowerCase(locale);
                }
                
                boolean isAllowedScheme = CollectionUtils.contains(allowedSchemes, schemeLower);
                if (!isAllowedScheme) {
                    uri.getScheme();
                    return true;
                }

                if (this.blocker.isBlocked(url)) {
                    CounterState counter = (CounterState) this.blockedCounter.counter;
                    Object value;
                    // Atomically increments the blocked-request count.
                    while (!counter.compareAndSet(value = counter.getValue(), ((Number) value).intValue() + 1)) {}
                    uri.getHost();
                    return true;
                }

                if (request.isForMainFrame()) {
                    String host = uri.getHost();
                    if (host != null) {
                        if (!this.pageLoaded) {
                            String currentHost = this.mainFrameHost;
                            if (currentHost != null) {
                                hostsMatch(host, currentHost);
                            }
                            this.mainFrameHost = host;
                        } else {
                            String mainHost = this.mainFrameHost;
                            if (mainHost != null && !hostsMatch(host, mainHost)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
