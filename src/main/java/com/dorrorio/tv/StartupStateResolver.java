package com.dorrorio.tv;

import com.dorrorio.domain.model.startup.AndroidStartupState;

import app.core.o32;

/**
 * Function object bound to one view model. It forwards each AndroidStartupState to
 * TvRootViewModel$resolve$1.onStartupState.
 */
public final class StartupStateResolver implements o32 {
    public final TvRootViewModel viewModel;

    public StartupStateResolver(TvRootViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not an AndroidStartupState throws ClassCastException.
        return TvRootViewModel$resolve$1.onStartupState(this.viewModel, (AndroidStartupState) obj);
    }
}
