package com.dorrorio.tv.player;

import android.content.Context;

import app.core.HistoryRepository;
import app.core.PlaybackRepository2;
import app.core.PlayerPreferencesRepository;
import app.core.PreferencesRepository;
import app.core.ServersRepository;
import app.core.UserSessionManager;
import app.core.au4;
import app.core.sb5;

import com.dorrorio.bundle.api.LinkExtractor;

/**
 * Builds a new TvPlayerViewModel from nine providers, which are stored and only resolved when
 * get() runs.
 */
public final class TvPlayerViewModel_Factory implements au4 {
  private final au4 contextProvider;

  private final au4 serversRepositoryProvider;

  private final au4 historyRepositoryProvider;

  private final au4 cloudPlaybackProvider;

  private final au4 linkExtractorProvider;

  private final au4 authManagerProvider;

  private final au4 playerPreferencesRepositoryProvider;

  private final au4 preferencesRepositoryProvider;

  private final au4 savedStateHandleProvider;

  private TvPlayerViewModel_Factory(au4 contextProvider,
      au4 serversRepositoryProvider, au4 historyRepositoryProvider,
      au4 cloudPlaybackProvider, au4 linkExtractorProvider,
      au4 authManagerProvider,
      au4 playerPreferencesRepositoryProvider,
      au4 preferencesRepositoryProvider,
      au4 savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.serversRepositoryProvider = serversRepositoryProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.cloudPlaybackProvider = cloudPlaybackProvider;
    this.linkExtractorProvider = linkExtractorProvider;
    this.authManagerProvider = authManagerProvider;
    this.playerPreferencesRepositoryProvider = playerPreferencesRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * All nine parameters share the untyped provider type, so the compiler cannot catch a wrong
   * order. cloudPlaybackProvider must yield a PlaybackRepository2, authManagerProvider a
   * UserSessionManager, and contextProvider a Context.
   */
  public static TvPlayerViewModel_Factory create(au4 contextProvider,
      au4 serversRepositoryProvider, au4 historyRepositoryProvider,
      au4 cloudPlaybackProvider, au4 linkExtractorProvider,
      au4 authManagerProvider,
      au4 playerPreferencesRepositoryProvider,
      au4 preferencesRepositoryProvider,
      au4 savedStateHandleProvider) {
    return new TvPlayerViewModel_Factory(contextProvider, serversRepositoryProvider, historyRepositoryProvider, cloudPlaybackProvider, linkExtractorProvider, authManagerProvider, playerPreferencesRepositoryProvider, preferencesRepositoryProvider, savedStateHandleProvider);
  }

  public static TvPlayerViewModel newInstance(Context contextProvider,
      ServersRepository serversRepositoryProvider, HistoryRepository historyRepositoryProvider,
      PlaybackRepository2 cloudPlaybackProvider, LinkExtractor linkExtractorProvider,
      UserSessionManager authManagerProvider,
      PlayerPreferencesRepository playerPreferencesRepositoryProvider,
      PreferencesRepository preferencesRepositoryProvider,
      sb5 savedStateHandle) {
    // Argument order must match the view model constructor exactly; the two preference
    // repositories come in player-then-general order, which is easy to swap.
    return new TvPlayerViewModel(contextProvider, serversRepositoryProvider, historyRepositoryProvider, cloudPlaybackProvider, linkExtractorProvider, authManagerProvider, playerPreferencesRepositoryProvider, preferencesRepositoryProvider, savedStateHandle);
  }

  @Override
  public TvPlayerViewModel get() {
    // Resolves all nine providers on every call and builds a fresh view model. A provider passed
    // in the wrong slot only fails here, with ClassCastException, not when create() is called.
    return newInstance((Context)contextProvider.get(), (ServersRepository)serversRepositoryProvider.get(), (HistoryRepository)historyRepositoryProvider.get(), (PlaybackRepository2)cloudPlaybackProvider.get(), (LinkExtractor)linkExtractorProvider.get(), (UserSessionManager)authManagerProvider.get(), (PlayerPreferencesRepository)playerPreferencesRepositoryProvider.get(), (PreferencesRepository)preferencesRepositoryProvider.get(), (sb5)savedStateHandleProvider.get());
  }
}
