/*
 * Value object pairing a WebView with an initializer. Equality uses equals on the WebView but
 * identity on the initializer, and the hash and the text form combine both.
 */
package app.core;

import android.webkit.WebView;

public final class WebViewInitComponent {
    public final OmidInitializer omidInitializer;
    public final WebView webView;

    public WebViewInitComponent(WebView webView, OmidInitializer omidInitializer) {
        this.webView = webView;
        this.omidInitializer = omidInitializer;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof WebViewInitComponent) {
            WebViewInitComponent webViewInitComponent = (WebViewInitComponent) obj;
            if (this.webView.equals(webViewInitComponent.webView) && this.omidInitializer == webViewInitComponent.omidInitializer) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes with the 1000003 multiplier. Equal objects always get equal
        // hashes, because an identical initializer has the same hash.
        return this.omidInitializer.hashCode() ^ ((this.webView.hashCode() ^ 1000003) * 1000003);
    }

    @Override
    public final String toString() {
        String obj = this.webView.toString();
        int length = obj.length();
        String obj2 = this.omidInitializer.toString();
        // Presizes the builder to the exact final length: the two fixed labels take 39 + 18 = 57
        // characters, plus 1 for the closing brace.
        StringBuilder builder = new StringBuilder(length + 57 + obj2.length() + 1);
        StringBuilders.appendAll(builder, "JavaScriptWebViewInitComponent{webView=", obj, ", omidInitializer=", obj2);
        builder.append("}");
        return builder.toString();
    }
}
