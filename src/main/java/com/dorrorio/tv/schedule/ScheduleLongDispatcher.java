package com.dorrorio.tv.schedule;

import app.core.o32;

/** Forwards a single Long argument to the schedule content lambda. */
public final class ScheduleLongDispatcher implements o32 {

    @Override
    public final Object invoke(Object arg) {
        // A non-Long argument throws ClassCastException; null passes through.
        Long timestamp = (Long) arg;
        return TvWeeklyScheduleScreenKt$ScheduleContent$1$1.ignoreLong(timestamp);
    }
}
