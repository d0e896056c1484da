package com.dorrorio.tv;

import com.dorrorio.domain.model.startup.AndroidStartupState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Function object bound to one view model. It forwards each AndroidStartupState to
 * TvRootViewModel.onStartupState.
 */
public final class StartupStateResolver implements Function1<AndroidStartupState, Unit> {
    public final TvRootViewModel viewModel;

    public StartupStateResolver(TvRootViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke(AndroidStartupState state) {
        this.viewModel.onStartupState(state);
        return Unit.INSTANCE;
    }
}
