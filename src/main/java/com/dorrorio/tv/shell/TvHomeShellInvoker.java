package com.dorrorio.tv.shell;

import app.core.UnaryFunction;

public final class TvHomeShellInvoker implements UnaryFunction {
    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Long. Any other type throws ClassCastException before the
        // callback runs.
        return TvHomeShellKt$TvHomeShell$4$1.onFrameTime((Long) obj);
    }
}
