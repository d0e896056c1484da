/*
 * Composable callback that renders one chip from values captured at construction: kind 0 draws the
 * small TV chip and every other kind draws the meta chip. Both get the same six captured values,
 * followed by the Composer and the change-flag int passed in as the two arguments.
 */
package app.core;

import com.dorrorio.tv.ui.components.TvCardChipsKt;

public final class ChipsRenderer implements Function2{
    public final String tag;
    public final long minValue;
    public final long maxValue;
    public final ChipStyle style;
    public final int columnCount;
    public final int rowCount;
    public final byte kind;
    public ChipsRenderer(String tag, long minValue, long maxValue, ChipStyle style, int columnCount, int rowCount, byte kind) {
        this.kind = kind;
        this.tag = tag;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.style = style;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
    }

    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p1;
                // p1 must be the Composer and p2 a boxed Integer. Other types fail the casts with
                // ClassCastException, and a null p2 throws NullPointerException on unboxing.
                int changed = (Integer) p2;
                return TvCardChipsKt.forwardTvSmallChip(
                        tag,
                        minValue,
                        maxValue,
                        style,
                        columnCount,
                        rowCount,
                        composer,
                        changed
                );
            }
            default: {
                Composer composer = (Composer) p1;
                int changed = (Integer) p2;
                return TvCardChipsKt.forwardMetaChip(
                        tag,
                        minValue,
                        maxValue,
                        style,
                        columnCount,
                        rowCount,
                        composer,
                        changed
                );
            }
        }
    }
}
