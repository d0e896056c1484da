package com.dorrorio.tv.person;

import app.core.MediaRepository;
import app.core.au4;
import app.core.sb5;

public final class TvPersonViewModel_Factory implements au4 {
  private final au4 mediaRepositoryProvider;
  private final au4 savedStateHandleProvider;

  private TvPersonViewModel_Factory(au4 mediaRepositoryProvider,
      au4 savedStateHandleProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  public static TvPersonViewModel_Factory create(au4 mediaRepositoryProvider,
      au4 savedStateHandleProvider) {
    return new TvPersonViewModel_Factory(mediaRepositoryProvider, savedStateHandleProvider);
  }

  public static TvPersonViewModel newInstance(MediaRepository mediaRepositoryProvider,
      sb5 savedStateHandle) {
    return new TvPersonViewModel(mediaRepositoryProvider, savedStateHandle);
  }

  @Override
  public TvPersonViewModel get() {
    // Each call resolves both providers again and builds a new view model. The providers are
    // untyped, so passing them to create() in swapped order compiles but fails here with
    // ClassCastException.
    return newInstance((MediaRepository)mediaRepositoryProvider.get(), (sb5)savedStateHandleProvider.get());
  }
}
