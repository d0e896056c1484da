/*
 * Paint state for SVG rendering: a fill paint and a stroke paint set up identically except for
 * their style, an optional paint server for each, enable flags and a style. The copy constructor
 * duplicates both paints, each non-null paint server and the style, so later changes to the copy
 * do not affect the source.
 */
package app.core;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

public final class SvgPaintState {
    public boolean fillEnabled;
    public final Paint fillPaint;
    public PaintServer fillPaintServer;
    public boolean opacitySet;
    public boolean strokeEnabled;
    public final Paint strokePaint;
    public PaintServer strokePaintServer;
    public final SvgStyle svgStyle;

    public SvgPaintState() {
        Paint paint = new Paint();
        this.fillPaint = paint;
        paint.setFlags(193);
        paint.setHinting(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT);
        Paint paint2 = new Paint();
        this.strokePaint = paint2;
        paint2.setFlags(193);
        paint2.setHinting(0);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setTypeface(Typeface.DEFAULT);
        this.svgStyle = SvgStyle.createDefault();
    }

    public SvgPaintState(SvgPaintState svgPaintState) {
        this.fillEnabled = svgPaintState.fillEnabled;
        this.strokeEnabled = svgPaintState.strokeEnabled;
        this.fillPaint = new Paint(svgPaintState.fillPaint);
        this.strokePaint = new Paint(svgPaintState.strokePaint);
        PaintServer paintServer = svgPaintState.fillPaintServer;
        // A null server stays null in the copy; only present servers are duplicated.
        if (paintServer != null) {
            this.fillPaintServer = new PaintServer(paintServer);
        }
        PaintServer paintServer2 = svgPaintState.strokePaintServer;
        if (paintServer2 != null) {
            this.strokePaintServer = new PaintServer(paintServer2);
        }
        this.opacitySet = svgPaintState.opacitySet;
        SvgStyle style;
        try {
            // If cloning fails, the error is logged and the copy falls back to a default style
            // instead of throwing.
            style = (SvgStyle) svgPaintState.svgStyle.clone();
        } catch (CloneNotSupportedException e) {
            Log.e("SVGAndroidRenderer", "Unexpected clone error", e);
            style = SvgStyle.createDefault();
        }
        this.svgStyle = style;
    }
}
