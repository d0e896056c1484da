/*
 * Passes a Long time value to one of three screen callbacks, chosen by a byte fixed at
 * construction.
 */
package com.dorrorio.tv.startup;

import app.core.UnaryFunction;

public final class TvScreenDispatcher implements UnaryFunction {
    // Selects which screen's callback this instance forwards to.
    public final byte lambdaId;

    public TvScreenDispatcher(byte n) {
        this.lambdaId = n;
    }

    @Override
    public final Object invoke(Object object) {
        // An id of 0 leaves the empty case, exits the switch and reaches the error screen. An id
        // of 1 goes to the signature-rejected screen, and any other value, such as 2, goes to the
        // splash screen. An argument that is not a Long throws ClassCastException.
        switch (this.lambdaId) {
            default: {
                return TvSplashScreenKt$TvSplashScreen$3$1.onDelayElapsed((Long)object);
            }
            case 1: {
                return TvSignatureRejectedScreenKt$TvSignatureRejectedScreen$2$1.onDelayElapsed((Long)object);
            }
            case 0: 
        }
        return TvErrorScreenKt$TvErrorScreen$2$1.onFrameTime((Long)object);
    }
}
