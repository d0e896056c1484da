/*
 * Gson target for a JSON object mapping keys to item lists; the concrete HashMap subclass keeps
 * the List<ScheduleItem> value type readable.
 */
package com.dorrorio.domain.model.schedule

class WeeklyScheduleResponse : HashMap<String, List<ScheduleItem>>()
