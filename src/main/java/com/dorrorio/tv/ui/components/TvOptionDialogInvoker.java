package com.dorrorio.tv.ui.components;

import app.core.UnaryFunction;
import kotlin.Unit;

public final class TvOptionDialogInvoker implements UnaryFunction {
    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Long. Any other type throws ClassCastException before the
        // callback runs.
        Long frameTime = (Long) obj;
        // The frame callback ignores the time: it only waits for the frame.
        return Unit.INSTANCE;
    }
}
