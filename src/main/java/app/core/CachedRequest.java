/*
 * Sends a request with a fixed body and headers and turns the raw network bytes into a String.
 * parseResponse takes the charset from the Content-Type header, decodes the body and pairs the
 * text with cache data from CacheHeaders.parse. deliverResponse then may log the text and hands it
 * to the stored listener.
 */
package app.core;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public final class CachedRequest extends BaseRequest {
    public final byte[] body;
    public final Map headers;
    public final DebugLogger logger;
    public final Object lock = new Object();
    public final ResponseCallback listener;

    public CachedRequest(RequestFactory factory, int method, String str, ResponseCallback responseCallback, ErrorListener errorListener, byte[] bArr, Map map, DebugLogger debugLogger) {
        super(method, str, errorListener);
        this.body = bArr;
        this.headers = map;
        this.logger = debugLogger;
        this.listener = responseCallback;
    }

    @Override
    public final ParsedResponse parseResponse(NetworkResponse response) {
        String str;
        CacheEntry g;
        byte[] bArr = response.data;
        try {
            Map map = response.headers;
            // Used when the headers are absent, have no Content-Type, or name no charset
            // parameter.
            String str2 = "ISO-8859-1";
            if (map != null) {
                String str3 = (String) map.get("Content-Type");
                if (str3 != null) {
                    String[] parts = str3.split(";", 0);
                    // The first part is the media type; parameters follow it.
                    for (int i = 1; i < parts.length; i++) {
                        String[] stringArray2 = parts[i].trim().split("=", 0);
                        // For "text/html; charset=UTF-8" the second part trims to "charset=UTF-8"
                        // and splits into two pieces, so UTF-8 is chosen. The name match is
                        // case-sensitive, and a part without exactly one "=" is skipped.
                        if (stringArray2.length == 2 && stringArray2[0].equals("charset")) {
                            str2 = stringArray2[1];
                            break;
                        }
                    }
                }
            }
            str = new String(bArr, str2);
        }
        catch (UnsupportedEncodingException unused) {
            // A charset name the runtime does not support falls back to the platform default
            // charset instead of failing the parse.
            str = new String(bArr);
        }
        g = CacheHeaders.parse(response);
        return new ParsedResponse(str, g);
    }

    @Override
    public final Map getHeaders() {
        Map map = this.headers;
        // Absent headers become an empty map, so this never returns null.
        return map == null ? Collections.emptyMap() : map;
    }

    @Override
    public final byte[] getBody() {
        byte[] bArr = this.body;
        return bArr == null ? null : bArr;
    }

    @Override
    public final void deliverResponse(Object obj) {
        String str = (String) obj;
        DebugLogger debugLogger = this.logger;
        if (DebugLogger.isEnabled() && str != null) {
            byte[] bytes = str.getBytes();
            debugLogger.log("onNetworkResponseBody", new LogPayload(bytes));
        }
        ResponseListener responseListener;
        // The listener is read under the lock and called after the lock is released, so the
        // callback does not run while holding it.
        synchronized (this.lock) {
            responseListener = this.listener;
        }
        responseListener.onResponse(str);
    }
}
