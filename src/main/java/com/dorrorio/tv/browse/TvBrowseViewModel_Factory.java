package com.dorrorio.tv.browse;

import app.core.ComponentProvider;
import app.core.MediaRepository;
import app.core.SavedStateHandle;

/**
 * Builds TvBrowseViewModel from a repository and a saved state handle, both resolved only in
 * get().
 */
public final class TvBrowseViewModel_Factory implements ComponentProvider {
    private final ComponentProvider mediaRepositoryProvider;

    private final ComponentProvider savedStateHandleProvider;

    private TvBrowseViewModel_Factory(ComponentProvider mediaRepositoryProvider,
            ComponentProvider savedStateHandleProvider) {
        this.mediaRepositoryProvider = mediaRepositoryProvider;
        this.savedStateHandleProvider = savedStateHandleProvider;
    }

    @Override
    public TvBrowseViewModel get() {
        // Both providers are called on every get(); a wrongly typed provider throws
        // ClassCastException at the cast.
        return newInstance((MediaRepository) mediaRepositoryProvider.get(), (SavedStateHandle) savedStateHandleProvider.get());
    }

    public static TvBrowseViewModel_Factory create(ComponentProvider mediaRepositoryProvider,
            ComponentProvider savedStateHandleProvider) {
        return new TvBrowseViewModel_Factory(mediaRepositoryProvider, savedStateHandleProvider);
    }

    /**
     * Skips the providers; the argument order must match the constructor.
     */
    public static TvBrowseViewModel newInstance(MediaRepository mediaRepository,
            SavedStateHandle savedStateHandle) {
        return new TvBrowseViewModel(mediaRepository, savedStateHandle);
    }
}
