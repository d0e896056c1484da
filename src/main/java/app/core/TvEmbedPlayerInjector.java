/*
 * Declares a single method that takes a TvEmbedPlayerActivity to inject into.
 */
package app.core;

import com.dorrorio.feature.embed.TvEmbedPlayerActivity;

public abstract interface TvEmbedPlayerInjector {
    void injectTvEmbedPlayerActivity(TvEmbedPlayerActivity activity);
}
