/*
 * Records timed ad-loading events and request parameters, then turns them into a compact report.
 * addEvent appends events that point to a parent event, usually one made by now(). toEventString
 * writes each timed child event as its label plus the delay since its parent, can also group
 * labels by their parent's start time, and then empties the event list. putParam merges non-empty
 * values into the parameter map with a per-key merger taken from the current ads state. All reads
 * and writes of events and params happen under the shared lock.
 */
package app.core;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public final class AdLoadTimer {
    /**
     * Holds AdEvent objects in insertion order, so the summary lists events in the order they were
     * added.
     */
    public final LinkedList events;
    public final LinkedHashMap params;
    public final Object lock;

    public AdLoadTimer(String adFormat) {
        events = new LinkedList();
        params = new LinkedHashMap();
        lock = new Object();
        // A LinkedHashMap keeps insertion order, so these two entries come before any key added
        // later by putParam.
        params.put("action", "make_wv");
        params.put("ad_format", adFormat);
    }

    /**
     * Stamps a root event with elapsedRealtime, a monotonic clock, so later deltas are not
     * affected by changes to the wall clock.
     */
    public static final AdEvent now() {
        return new AdEvent(SystemClock.elapsedRealtime(), null, null);
    }

    /**
     * Only args[0] is used as the label, so calling with no args throws
     * ArrayIndexOutOfBoundsException. The time must use the same clock as the parent event.
     */
    public final void addEvent(AdEvent parent, long time, String... args) {
        synchronized (lock) {
            events.add(new AdEvent(time, args[0], parent));
        }
    }

    public final EventSummary toEventString() {
        // The flag is read once, before the lock is taken, and chooses whether the grouped details
        // string is built.
        boolean booleanValue = ((Boolean) AdsGlobals.instance.flagStore.read(AdConfig.detailedTimings)).booleanValue();
        StringBuilder sb = new StringBuilder();
        HashMap hashMap = new HashMap();
        EventSummary eventSummary;
        synchronized (lock) {
            for (AdEvent adEvent : (LinkedList<AdEvent>) events) {
                long j = adEvent.time;
                String str = adEvent.label;
                AdEvent adEvent2 = adEvent.parent;
                // Root events (no parent) and events with a time of zero or less are left out of
                // the report.
                if (adEvent2 != null && j > 0) {
                    // For example, a parent at 1000 and an event "x" at 1250 give "x.250,".
                    long j2 = j - adEvent2.time;
                    sb.append(str);
                    sb.append('.');
                    sb.append(j2);
                    sb.append(',');
                    if (booleanValue) {
                        // Labels that share the same parent start time are joined with '+', so "a"
                        // and then "b" give "a+b".
                        boolean containsKey = hashMap.containsKey(adEvent2.time);
                        long j3 = adEvent2.time;
                        if (containsKey) {
                            ((StringBuilder) hashMap.get(j3)).append('+').append(str);
                        } else {
                            hashMap.put(j3, new StringBuilder(str));
                        }
                    }
                }
            }
            // Clearing the list means each call reports only the events added since the previous
            // call.
            events.clear();
            String details = null;
            // TextUtils.isEmpty(null) is true, so the else branch runs and removes the trailing
            // comma when the text is not empty.
            if (!TextUtils.isEmpty(null)) {
                sb.append((String) null);
            } else if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            StringBuilder sb2 = new StringBuilder();
            if (booleanValue) {
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    sb2.append((CharSequence) entry.getValue());
                    sb2.append('.');
                    // The key is the parent's elapsedRealtime stamp. It is moved onto the wall
                    // clock by the current offset between the two clocks.
                    long longValue = (Long) entry.getKey();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Converts the elapsed-realtime key to wall-clock time.
                    sb2.append(longValue - SystemClock.elapsedRealtime() + currentTimeMillis);
                    sb2.append(',');
                }
                // Removes the trailing comma. HashMap iteration order is not fixed, so the order
                // of the groups can vary from call to call.
                if (sb2.length() > 0) {
                    sb2.setLength(sb2.length() - 1);
                }
                details = sb2.toString();
            }
            // details stays null when the detailed-timings flag is off.
            eventSummary = new EventSummary(sb.toString(), details, (byte) 1);
        }
        return eventSummary;
    }

    public final void putParam(String key, String value) {
        AdsState adsState;
        // A null or empty value, or no current ads state, makes the call return without taking the
        // lock.
        if (TextUtils.isEmpty(value) || (adsState = AdServices.instance.stateHolder.current()) == null) {
            return;
        }
        synchronized (lock) {
            ParamMerger paramMerger = (ParamMerger) ((HashMap) adsState.mergers).get(key);
            // Keys with no registered merger use ParamMerger.DEFAULT. The merger gets the previous
            // value, which is null the first time a key is set.
            ParamMerger paramMerger2 = paramMerger == null ? ParamMerger.DEFAULT : paramMerger;
            LinkedHashMap linkedHashMap = this.params;
            linkedHashMap.put(key, paramMerger2.merge((String) linkedHashMap.get(key), value));
        }
    }
}
