/*
 * Shared singleton DownloadListener for WebView downloads. onDownloadStart reads
 * AdWebView.downloadMode and does nothing further.
 */
package app.core;

import android.webkit.DownloadListener;

public final class DownloadStartListener implements DownloadListener {
    public static final DownloadStartListener INSTANCE = new DownloadStartListener();

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        int downloadMode = AdWebView.downloadMode;
    }
}
