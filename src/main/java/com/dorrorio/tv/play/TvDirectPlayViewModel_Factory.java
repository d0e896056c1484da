/*
 * Builds a TvDirectPlayViewModel from seven providers. create stores them in a fixed order, and
 * each get call resolves every provider, casts the results to their concrete types and hands them
 * to newInstance, which passes them unchanged to the view model constructor. Because the provider
 * fields are untyped, the order of the seven arguments to create is the only thing tying each
 * provider to its role.
 */
package com.dorrorio.tv.play;

import app.core.AppConfigManager;
import app.core.PlayerPreferencesRepository;
import app.core.PreferencesRepository;
import app.core.ServersRepository;
import app.core.UserSessionManager;
import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;

import com.dorrorio.bundle.api.LinkExtractor;

public final class TvDirectPlayViewModel_Factory implements Provider {
  private final Provider serversRepositoryProvider;

  private final Provider linkExtractorProvider;

  /**
   * Must yield a UserSessionManager, the type get casts its value to.
   */
  private final Provider authManagerProvider;

  private final Provider appConfigManagerProvider;

  private final Provider preferencesRepositoryProvider;

  private final Provider playerPreferencesRepositoryProvider;

  private final Provider savedStateHandleProvider;

  private TvDirectPlayViewModel_Factory(Provider serversRepositoryProvider,
      Provider linkExtractorProvider, Provider authManagerProvider,
      Provider appConfigManagerProvider, Provider preferencesRepositoryProvider,
      Provider playerPreferencesRepositoryProvider,
      Provider savedStateHandleProvider) {
    this.serversRepositoryProvider = serversRepositoryProvider;
    this.linkExtractorProvider = linkExtractorProvider;
    this.authManagerProvider = authManagerProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.playerPreferencesRepositoryProvider = playerPreferencesRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * All seven parameters share the raw Provider type, so swapping two of them compiles and only
   * fails, with a ClassCastException, when get runs.
   */
  public static TvDirectPlayViewModel_Factory create(
      Provider serversRepositoryProvider, Provider linkExtractorProvider,
      Provider authManagerProvider, Provider appConfigManagerProvider,
      Provider preferencesRepositoryProvider,
      Provider playerPreferencesRepositoryProvider,
      Provider savedStateHandleProvider) {
    return new TvDirectPlayViewModel_Factory(serversRepositoryProvider, linkExtractorProvider, authManagerProvider, appConfigManagerProvider, preferencesRepositoryProvider, playerPreferencesRepositoryProvider, savedStateHandleProvider);
  }

  public static TvDirectPlayViewModel newInstance(ServersRepository serversRepositoryProvider,
      LinkExtractor linkExtractorProvider, UserSessionManager authManagerProvider,
      AppConfigManager appConfigManagerProvider, PreferencesRepository preferencesRepositoryProvider,
      PlayerPreferencesRepository playerPreferencesRepositoryProvider,
      SavedStateHandle savedStateHandle) {
    return new TvDirectPlayViewModel(serversRepositoryProvider, linkExtractorProvider, authManagerProvider, appConfigManagerProvider, preferencesRepositoryProvider, playerPreferencesRepositoryProvider, savedStateHandle);
  }

  /**
   * Each call resolves the providers left to right, from the servers repository to the saved state
   * handle, and builds a new view model; a provider that throws or returns a mismatched type stops
   * the chain before the constructor runs.
   */
  @Override
  public TvDirectPlayViewModel get() {
    return newInstance((ServersRepository)serversRepositoryProvider.get(), (LinkExtractor)linkExtractorProvider.get(), (UserSessionManager)authManagerProvider.get(), (AppConfigManager)appConfigManagerProvider.get(), (PreferencesRepository)preferencesRepositoryProvider.get(), (PlayerPreferencesRepository)playerPreferencesRepositoryProvider.get(), (SavedStateHandle)savedStateHandleProvider.get());
  }
}
