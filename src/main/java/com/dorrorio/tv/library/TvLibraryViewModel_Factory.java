/*
 * Builds TvLibraryViewModel instances from three providers: media repository, config manager and
 * search repository. create only stores the providers. get draws one value from each and passes
 * them to newInstance, which calls the constructor in the same order.
 */
package com.dorrorio.tv.library;

import app.core.AppConfigManager;
import app.core.MediaRepository;
import app.core.SearchRepository;
import javax.inject.Provider;

public final class TvLibraryViewModel_Factory implements Provider {
  /**
   * Providers are held instead of their values, so dependencies are fetched at get time.
   */
  private final Provider mediaRepositoryProvider;

  private final Provider configManagerProvider;

  private final Provider searchRepositoryProvider;

  private TvLibraryViewModel_Factory(Provider mediaRepositoryProvider,
      Provider configManagerProvider, Provider searchRepositoryProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.configManagerProvider = configManagerProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
  }

  @Override
  public TvLibraryViewModel get() {
    // Providers are queried left to right on every call, so a failure in the first leaves the
    // other two unqueried; a value of the wrong type throws ClassCastException before
    // construction.
    return newInstance((MediaRepository) mediaRepositoryProvider.get(), (AppConfigManager) configManagerProvider.get(), (SearchRepository) searchRepositoryProvider.get());
  }

  public static TvLibraryViewModel_Factory create(Provider mediaRepositoryProvider,
      Provider configManagerProvider, Provider searchRepositoryProvider) {
    return new TvLibraryViewModel_Factory(mediaRepositoryProvider, configManagerProvider, searchRepositoryProvider);
  }

  /**
   * Parameter order must match the TvLibraryViewModel constructor; a new dependency needs matching
   * changes to the fields, the constructor, create and get.
   */
  public static TvLibraryViewModel newInstance(MediaRepository mediaRepository,
      AppConfigManager configManager, SearchRepository searchRepository) {
    return new TvLibraryViewModel(mediaRepository, configManager, searchRepository);
  }
}
