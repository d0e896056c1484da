/*
 * Builds a TvPersonViewModel from a MediaRepository provider and a SavedStateHandle provider:
 * create keeps both, and get resolves each one, casts it and passes the pair to newInstance, which
 * calls the constructor.
 */
package com.dorrorio.tv.person;

import app.core.MediaRepository;
import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;

public final class TvPersonViewModel_Factory implements Provider {
  private final Provider mediaRepositoryProvider;
  private final Provider savedStateHandleProvider;

  private TvPersonViewModel_Factory(Provider mediaRepositoryProvider,
      Provider savedStateHandleProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  public static TvPersonViewModel_Factory create(Provider mediaRepositoryProvider,
      Provider savedStateHandleProvider) {
    return new TvPersonViewModel_Factory(mediaRepositoryProvider, savedStateHandleProvider);
  }

  public static TvPersonViewModel newInstance(MediaRepository mediaRepositoryProvider,
      SavedStateHandle savedStateHandle) {
    return new TvPersonViewModel(mediaRepositoryProvider, savedStateHandle);
  }

  /**
   * Both providers are asked again on each call, so every get yields a new view model; a provider
   * of the wrong type fails here with a ClassCastException.
   */
  @Override
  public TvPersonViewModel get() {
    return newInstance((MediaRepository)mediaRepositoryProvider.get(), (SavedStateHandle)savedStateHandleProvider.get());
  }
}
