/*
 * Something drawable onto a Canvas that also reports a timestamp, size and readiness.
 */
package app.core;

import android.graphics.Canvas;

public interface Renderable {

   long getTimestamp();

   void draw(Canvas canvas);

   int getWidth();

   int getHeight();

   boolean isReady();
}
