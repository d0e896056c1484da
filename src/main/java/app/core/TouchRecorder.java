/*
 * Keeps the latest down and up touch events that a view receives so that they can later be
 * returned as a gesture. onTouch stores its own copies through MotionEvent.obtain because the
 * framework may reuse the event it passes in; buildGesture lists whichever copies exist, the down
 * event first.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

public final class TouchRecorder implements View.OnTouchListener {
   public OptionalValue lastDown;
   public OptionalValue lastUp;

   public TouchRecorder() {
      OptionalValue absent = AbsentValue.INSTANCE;
      this.lastDown = absent;
      this.lastUp = absent;
   }

   /**
    * Before any touch both values are absent and the list is empty; a down without an up gives one
    * event.
    */
   public final EventSequence buildGesture() {
      EventListIterator emptyIterator = EventList.EMPTY_ITERATOR;
      EventListBuilder builder = new EventListBuilder();
      if (this.lastDown.isPresent()) {
         builder.add((MotionEvent) this.lastDown.get());
      }

      if (this.lastUp.isPresent()) {
         builder.add((MotionEvent) this.lastUp.get());
      }

      builder.forceCopy = true;
      return EventList.asList(builder.contents, builder.size);
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // Action 0 is ACTION_DOWN and 1 is ACTION_UP; every other action leaves both values as they
      // were.
      if (event.getActionMasked() == 0) {
         this.lastDown = OptionalValue.of(MotionEvent.obtain(event));
      } else if (event.getActionMasked() == 1) {
         this.lastUp = OptionalValue.of(MotionEvent.obtain(event));
      }

      // Returning false leaves the event unconsumed, so the view still handles it.
      return false;
   }
}
