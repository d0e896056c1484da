/*
 * A Runnable that records one fixed report event through the dispatcher's event sink when it runs.
 * The kind byte chosen at construction selects the event code and payload. Three constructors fix
 * the kind at 0, 2 or 3. The byte constructor can set any kind, so it is the only way to reach
 * kinds 1 and 4 to 7 or the default branch.
 */
package app.core;

public final class EventReportTask implements Runnable {
   public final byte kind;
   public final EventDispatcherB dispatcher;

   public EventReportTask(EventDispatcherB dispatcher, int value, long first, long second) {
      super();
      this.kind = 3;
      this.dispatcher = dispatcher;
   }

   public EventReportTask(EventDispatcherB dispatcher, long value) {
      super();
      this.kind = 2;
      this.dispatcher = dispatcher;
   }

   public EventReportTask(EventDispatcherB dispatcher, Object arg, byte kind) {
      super();
      this.kind = kind;
      this.dispatcher = dispatcher;
   }

   public EventReportTask(EventDispatcherB dispatcher, String text, long first, long second) {
      super();
      this.kind = 0;
      this.dispatcher = dispatcher;
   }

   @Override
   public final void run() {
      // Every branch reaches the sink through dispatcher.target, which must be a ServiceHolder or
      // the cast throws ClassCastException.
      byte kind = this.kind;
      EventDispatcherB dispatcher = this.dispatcher;
      // Codes by kind: 0 gives 1008, 1 gives 1032, 2 gives 1010, 3 gives 1011, 4 gives 1012, 5
      // gives 1014, 6 gives 1029, 7 gives 1031. For example, the (dispatcher, long) constructor
      // sets kind 2, which records 1010 with a ReportEvent built from byte 29.
      switch (kind) {
         case 0: {
            String tag = LogTags.TAG;
            EventSink sink = ((ServiceHolder)dispatcher.target).service.eventSink;
            // The sink snapshot is taken when the task runs, not when it is constructed.
            sink.record$video_release(sink.snapshot(), 1008, new ReportEvent((byte) 28));
            return;
         }
         case 1: {
            String tag = LogTags.TAG;
            EventSink sink = ((ServiceHolder)dispatcher.target).service.eventSink;
            sink.record$video_release(sink.snapshot(), 1032, new ReportEventAlt((byte) 12));
            return;
         }
         case 2: {
            String tag = LogTags.TAG;
            EventSink sink = ((ServiceHolder)dispatcher.target).service.eventSink;
            sink.record$video_release(sink.snapshot(), 1010, new ReportEvent((byte) 29));
            return;
         }
         case 3: {
            String tag = LogTags.TAG;
            EventSink sink = ((ServiceHolder)dispatcher.target).service.eventSink;
            sink.record$video_release(sink.snapshot(), 1011, new ReportEventAlt((byte) 29));
            return;
         }
         case 4: {
            String tag = LogTags.TAG;
            EventSink sink = ((ServiceHolder)dispatcher.target).service.eventSink;
            sink.record$video_release(sink.snapshot(), 1012, new ReportEventDefault((byte) 0));
            return;
         }
         case 5: {
            String tag = LogTags.TAG;
            EventSink sink = ((ServiceHolder)dispatcher.target).service.eventSink;
            sink.record$video_release(sink.snapshot(), 1014, new ReportEvent((byte) 11));
            return;
         }
         case 6: {
            String tag = LogTags.TAG;
            EventSink sink = ((ServiceHolder)dispatcher.target).service.eventSink;
            sink.record$video_release(sink.snapshot(), 1029, new ReportEventAlt((byte) 11));
            return;
         }
         case 7: {
            String tag = LogTags.TAG;
            EventSink sink = ((ServiceHolder)dispatcher.target).service.eventSink;
            sink.record$video_release(sink.snapshot(), 1031, new ReportEvent((byte) 12));
            return;
         }
         // Any kind outside 0 to 7 lands here and records code 1007.
         default: {
            String tag = LogTags.TAG;
            EventSink sink = ((ServiceHolder)dispatcher.target).service.eventSink;
            sink.record$video_release(sink.snapshot(), 1007, new ReportEventAlt((byte) 24));
            return;
         }
      }
   }
}
