/*
 * Builds a TvPlayerViewModel from nine providers. create records them, and every get resolves each
 * provider in declaration order, casts it to the type the constructor expects and passes all nine
 * to newInstance, which forwards them unchanged to the TvPlayerViewModel constructor. newInstance
 * can also be called directly with already-resolved dependencies, skipping the providers.
 */
package com.dorrorio.tv.player;

import android.content.Context;

import app.core.HistoryRepository;
import app.core.CloudPlaybackStore;
import app.core.PlayerPreferencesRepository;
import app.core.PreferencesRepository;
import app.core.ServersRepository;
import app.core.UserSessionManager;
import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;

import com.dorrorio.bundle.api.LinkExtractor;

public final class TvPlayerViewModel_Factory implements Provider {
  private final Provider contextProvider;

  private final Provider serversRepositoryProvider;

  private final Provider historyRepositoryProvider;

  private final Provider cloudPlaybackProvider;

  private final Provider linkExtractorProvider;

  private final Provider authManagerProvider;

  private final Provider playerPreferencesRepositoryProvider;

  private final Provider preferencesRepositoryProvider;

  private final Provider savedStateHandleProvider;

  private TvPlayerViewModel_Factory(Provider contextProvider,
      Provider serversRepositoryProvider, Provider historyRepositoryProvider,
      Provider cloudPlaybackProvider, Provider linkExtractorProvider,
      Provider authManagerProvider,
      Provider playerPreferencesRepositoryProvider,
      Provider preferencesRepositoryProvider,
      Provider savedStateHandleProvider) {
    // The nine assignments follow the parameter order of create; keeping them aligned is what maps
    // each provider to its later cast in get.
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
   * order. cloudPlaybackProvider must yield a CloudPlaybackStore, authManagerProvider a
   * UserSessionManager, and contextProvider a Context.
   */
  public static TvPlayerViewModel_Factory create(Provider contextProvider,
      Provider serversRepositoryProvider, Provider historyRepositoryProvider,
      Provider cloudPlaybackProvider, Provider linkExtractorProvider,
      Provider authManagerProvider,
      Provider playerPreferencesRepositoryProvider,
      Provider preferencesRepositoryProvider,
      Provider savedStateHandleProvider) {
    return new TvPlayerViewModel_Factory(contextProvider, serversRepositoryProvider, historyRepositoryProvider, cloudPlaybackProvider, linkExtractorProvider, authManagerProvider, playerPreferencesRepositoryProvider, preferencesRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * The parameter names keep the Provider suffix but receive resolved objects; their order matches
   * the TvPlayerViewModel constructor one to one.
   */
  public static TvPlayerViewModel newInstance(Context contextProvider,
      ServersRepository serversRepositoryProvider, HistoryRepository historyRepositoryProvider,
      CloudPlaybackStore cloudPlaybackProvider, LinkExtractor linkExtractorProvider,
      UserSessionManager authManagerProvider,
      PlayerPreferencesRepository playerPreferencesRepositoryProvider,
      PreferencesRepository preferencesRepositoryProvider,
      SavedStateHandle savedStateHandle) {
    return new TvPlayerViewModel(contextProvider, serversRepositoryProvider, historyRepositoryProvider, cloudPlaybackProvider, linkExtractorProvider, authManagerProvider, playerPreferencesRepositoryProvider, preferencesRepositoryProvider, savedStateHandle);
  }

  /**
   * Each call asks all nine providers again and constructs a new view model, so any reuse of
   * dependencies comes from the providers themselves, not from this factory.
   */
  @Override
  public TvPlayerViewModel get() {
    // Arguments are evaluated left to right, so a provider that throws, or returns a mismatched
    // type and fails its cast, leaves the later providers unrequested and no view model is built.
    return newInstance((Context)contextProvider.get(), (ServersRepository)serversRepositoryProvider.get(), (HistoryRepository)historyRepositoryProvider.get(), (CloudPlaybackStore)cloudPlaybackProvider.get(), (LinkExtractor)linkExtractorProvider.get(), (UserSessionManager)authManagerProvider.get(), (PlayerPreferencesRepository)playerPreferencesRepositoryProvider.get(), (PreferencesRepository)preferencesRepositoryProvider.get(), (SavedStateHandle)savedStateHandleProvider.get());
  }
}
