/*
 * Lets a Renderable with pixel dimensions act as a painter. It reports the renderable's size as
 * its intrinsic size and, when drawing, scales the canvas so the renderable fills the area it is
 * given.
 */
package app.core;

public final class FrameSizeHandler extends PainterBase {
    public final Renderable renderable;

    public FrameSizeHandler(Renderable renderable) {
        this.renderable = renderable;
    }

    @Override
    public final long intrinsicSize() {
        Renderable renderable = this.renderable;
        int width = renderable.getWidth();
        // A width or height of zero or less becomes NaN, so that dimension carries no intrinsic
        // value.
        float widthValue = width > 0 ? width : Float.NaN;
        int height = renderable.getHeight();
        float heightValue = height > 0 ? height : Float.NaN;
        long floatToRawIntBits = Float.floatToRawIntBits(widthValue);
        // width in the high 32 bits, height in the low 32 bits
        return Float.floatToRawIntBits(heightValue) & 4294967295L | floatToRawIntBits << 32;
    }

    @Override
    public final void drawContent(DrawingScope scope) {
        Renderable renderable = this.renderable;
        int width = renderable.getWidth();
        float scaleY = 1.0F;
        // Example: a 100-pixel-wide renderable drawn into a 250-wide area gets scaleX 2.5; a width
        // of zero or less keeps scale 1.
        float scaleX = width > 0 ? Float.intBitsToFloat((int) (scope.size() >> 32)) / width : 1.0F;
        int height = renderable.getHeight();
        if (height > 0) {
            scaleY = Float.intBitsToFloat((int) (scope.size() & 4294967295L)) / height;
        }
        DrawingContext context = scope.drawContext();
        long savedSize = context.currentSize();
        context.canvas().save();
        try {
            ((DrawTransformer) context.transform).scale(scaleX, scaleY, 0L);
            renderable.draw(CanvasBridge.toNative(scope.drawContext().canvas()));
        } finally {
            // Restoring in finally undoes the save and the scale even if draw throws, so later
            // drawing in the same context is unaffected.
            DrawingContexts.restore(context, savedSize);
        }
    }
}
