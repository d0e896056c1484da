/*
 * Builds TvBrowseViewModel instances from two stored providers. Each get() call takes a
 * MediaRepository and a SavedStateHandle from them and passes both to newInstance, which calls the
 * constructor. The constructor is private, so factories come only from create().
 */
package com.dorrorio.tv.browse;

import javax.inject.Provider;
import app.core.MediaRepository;
import androidx.lifecycle.SavedStateHandle;

public final class TvBrowseViewModel_Factory implements Provider {
    private final Provider mediaRepositoryProvider;

    private final Provider savedStateHandleProvider;

    private TvBrowseViewModel_Factory(Provider mediaRepositoryProvider,
            Provider savedStateHandleProvider) {
        this.mediaRepositoryProvider = mediaRepositoryProvider;
        this.savedStateHandleProvider = savedStateHandleProvider;
    }

    @Override
    public TvBrowseViewModel get() {
        // The raw providers force the casts, so a provider that yields the wrong type fails here
        // with ClassCastException. Both providers are asked again on each call.
        return newInstance((MediaRepository) mediaRepositoryProvider.get(), (SavedStateHandle) savedStateHandleProvider.get());
    }

    public static TvBrowseViewModel_Factory create(Provider mediaRepositoryProvider,
            Provider savedStateHandleProvider) {
        return new TvBrowseViewModel_Factory(mediaRepositoryProvider, savedStateHandleProvider);
    }

    public static TvBrowseViewModel newInstance(MediaRepository mediaRepository,
            SavedStateHandle savedStateHandle) {
        return new TvBrowseViewModel(mediaRepository, savedStateHandle);
    }
}
