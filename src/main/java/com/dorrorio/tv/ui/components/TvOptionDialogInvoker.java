package com.dorrorio.tv.ui.components;

import app.core.UnaryFunction;

public final class TvOptionDialogInvoker implements UnaryFunction {
    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Long. Any other type throws ClassCastException before the
        // callback runs.
        return TvOptionDialogKt$TvOptionDialog$2$1.onFocusSettled((Long) obj);
    }
}
