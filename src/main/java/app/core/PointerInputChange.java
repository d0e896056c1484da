/*
 * Records one pointer's state for a single input event: the current and previous time, position
 * and pressed flag, plus scroll, scale and pan values. Consumption is shared along a parent chain,
 * because consume() and isConsumed() delegate to the parent until the root. Marking any change in
 * a chain therefore marks them all as seen by isConsumed(). The second constructor adds historical
 * samples and their timestamp, and toString formats the packed long values through helper
 * formatters.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import app.core.aj1;
import app.core.b34;

public final class PointerInputChange {
    public final boolean previousPressed;
    public final long scrollDelta;
    public final long uptimeMillis;
    public final float scaleFactor;
    /**
     * Starts equal to consumed and is set together with it in consume(); isConsumed() reports true
     * if either is set.
     */
    public boolean wasConsumed;
    /**
     * When set, consumption state is read from and written to this parent instead of this change's
     * own fields.
     */
    public PointerInputChange parent;

    public final boolean pressed;

    public final long position;

    public final float pressure;

    public final int type;

    public final long panOffset;

    public final long id;
    public final long previousUptimeMillis;

    public final long previousPosition;

    public boolean consumed;

    /**
     * Null unless given by the second constructor; getHistorical() substitutes aj1.E for null.
     */
    public ArrayList historical;

    public long historicalTimestamp;

    public PointerInputChange(long id, long uptimeMillis, long position, boolean pressed, float pressure, long previousUptimeMillis, long previousPosition, boolean previousPressed, boolean consumed, int type, long scrollDelta, float scaleFactor, long panOffset) {
        this.id = id;
        this.uptimeMillis = uptimeMillis;
        this.position = position;
        this.pressed = pressed;
        this.pressure = pressure;
        this.previousUptimeMillis = previousUptimeMillis;
        this.previousPosition = previousPosition;
        this.previousPressed = previousPressed;
        this.type = type;
        this.scrollDelta = scrollDelta;
        this.scaleFactor = scaleFactor;
        this.panOffset = panOffset;
        // Zero until the second constructor overwrites it.
        this.historicalTimestamp = 0L;
        this.consumed = consumed;
        this.wasConsumed = consumed;
    }

    public PointerInputChange(long id, long uptimeMillis, long position, boolean pressed, float pressure, long previousUptimeMillis, long previousPosition, boolean previousPressed, int type, ArrayList historical, long scrollDelta, float scaleFactor, long panOffset, long historicalTimestamp) {
        // Delegates with consumed set to false, so a change built this way starts unconsumed.
        this(id, uptimeMillis, position, pressed, pressure, previousUptimeMillis, previousPosition, previousPressed, false, type, scrollDelta, scaleFactor, panOffset);
        this.historical = historical;
        this.historicalTimestamp = historicalTimestamp;
    }

    // Consumption is recorded on the root change when this one has a parent.
    public final void consume() {
        // Recurses up to the root: for a chain a to b to root, a.consume() sets only the root's
        // flags, and a.isConsumed() then reads the root's flags.
        PointerInputChange parent = this.parent;
        if (parent == null) {
            this.consumed = true;
            this.wasConsumed = true;
        } else if (parent != null) {
            parent.consume();
        }
    }

    public final List getHistorical() {
        List list = this.historical;
        return list == null ? aj1.E : list;
    }

    public final boolean isConsumed() {
        PointerInputChange parent = this.parent;
        if (parent != null) {
            return parent.isConsumed();
        }
        // With no parent, either flag being true counts as consumed.
        return this.consumed || this.wasConsumed;
    }

    @Override
    public final String toString() {
        String idText = PreferenceReader.formatId(this.id);
        String positionText = b34.g(this.position);
        String previousPositionText = b34.g(this.previousPosition);
        // Uses isConsumed() rather than the fields, so the printed value reflects the root of the
        // chain.
        boolean isConsumed = isConsumed();
        String typeText = PointerTypeFormat.format(this.type);
        List historical = getHistorical();
        String scrollDeltaText = b34.g(this.scrollDelta);
        String panOffsetText = b34.g(this.panOffset);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PointerInputChange(id=");
        stringBuilder.append(idText);
        stringBuilder.append(", uptimeMillis=");
        stringBuilder.append(this.uptimeMillis);
        stringBuilder.append(", position=");
        stringBuilder.append(positionText);
        stringBuilder.append(", pressed=");
        stringBuilder.append(this.pressed);
        stringBuilder.append(", pressure=");
        stringBuilder.append(this.pressure);
        stringBuilder.append(", previousUptimeMillis=");
        stringBuilder.append(this.previousUptimeMillis);
        stringBuilder.append(", previousPosition=");
        stringBuilder.append(previousPositionText);
        stringBuilder.append(", previousPressed=");
        stringBuilder.append(this.previousPressed);
        stringBuilder.append(", isConsumed=");
        stringBuilder.append(isConsumed);
        stringBuilder.append(", type=");
        stringBuilder.append(typeText);
        stringBuilder.append(", historical=");
        stringBuilder.append(historical);
        stringBuilder.append(", scrollDelta=");
        stringBuilder.append(scrollDeltaText);
        stringBuilder.append(", scaleFactor=");
        stringBuilder.append(this.scaleFactor);
        // The last label, its value and the closing parenthesis go to ParamChecks.finishWith,
        // whose result is returned.
        return ParamChecks.finishWith(stringBuilder, ", panOffset=", panOffsetText, ")");
    }
}
