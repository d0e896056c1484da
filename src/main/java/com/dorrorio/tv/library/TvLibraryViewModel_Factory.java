package com.dorrorio.tv.library;

import app.core.AppConfigManager;
import app.core.MediaRepository;
import app.core.SearchRepository;
import app.core.au4;

/**
 * Builds TvLibraryViewModel. The three providers map to newInstance parameters by position, not by
 * type.
 */
public final class TvLibraryViewModel_Factory implements au4 {
  private final au4 mediaRepositoryProvider;

  private final au4 configManagerProvider;

  private final au4 searchRepositoryProvider;

  private TvLibraryViewModel_Factory(au4 mediaRepositoryProvider,
      au4 configManagerProvider, au4 searchRepositoryProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.configManagerProvider = configManagerProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
  }

  @Override
  public TvLibraryViewModel get() {
    // Each call queries the providers left to right. A provider of the wrong type throws
    // ClassCastException here.
    return newInstance((MediaRepository) mediaRepositoryProvider.get(), (AppConfigManager) configManagerProvider.get(), (SearchRepository) searchRepositoryProvider.get());
  }

  public static TvLibraryViewModel_Factory create(au4 mediaRepositoryProvider,
      au4 configManagerProvider, au4 searchRepositoryProvider) {
    return new TvLibraryViewModel_Factory(mediaRepositoryProvider, configManagerProvider, searchRepositoryProvider);
  }

  public static TvLibraryViewModel newInstance(MediaRepository mediaRepository,
      AppConfigManager configManager, SearchRepository searchRepository) {
    return new TvLibraryViewModel(mediaRepository, configManager, searchRepository);
  }
}
