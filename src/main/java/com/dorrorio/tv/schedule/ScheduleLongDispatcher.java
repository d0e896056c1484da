package com.dorrorio.tv.schedule;

import app.core.o32;
import kotlin.Unit;

/** Forwards a single Long argument to the schedule content lambda. */
public final class ScheduleLongDispatcher implements o32 {

    @Override
    public final Object invoke(Object arg) {
        // A non-Long argument throws ClassCastException; null passes through.
        Long timestamp = (Long) arg;
        // The frame callback ignores the time: it only waits for the frame.
        return Unit.INSTANCE;
    }
}
