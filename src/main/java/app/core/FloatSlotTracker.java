/*
 * Records float property values in its target SlotOwner's SlotTable and forwards getMin and getMax
 * to that target. The table is created on first use. It keeps keys, values and flag bytes in
 * parallel arrays, of which the first size entries are in use. track appends unknown keys and
 * updates known ones, setting each slot's flag to show what happened.
 */
package app.core;

import java.util.Arrays;

public final class FloatSlotTracker implements EvaluationDispatcher {
    public final SlotOwner target;
    public long minValue;
    public long maxValue;
    public boolean dirty;

    public FloatSlotTracker(SlotOwner target) {
        this.target = target;
        this.minValue = 9223372034707292159L;
        this.maxValue = 0L;
    }

    @Override
    public final float getMin() {
        return this.target.getMin();
    }

    public final void track(PropertyKey property, float value) {
        SlotOwner owner = this.target;
        SlotTable table = owner.slots;
        if (table == null) {
            table = new SlotTable();
            owner.slots = table;
        }

        int index = CollectionsKt3.indexOf((PropertyKey[]) table.keys, property);
        // A new key goes into slot size with flag 3. For example, with size 4 and capacity 4, all
        // three arrays grow to 8 before slot 4 is written.
        if (index < 0) {
            int i = table.size;
            PropertyKey[] keys = (PropertyKey[]) table.keys;
            // Doubles the capacity of all three parallel arrays when full.
            if (i == keys.length) {
                int newSize = i * 2;
                table.keys = Arrays.copyOf(keys, newSize);
                table.values = Arrays.copyOf((float[]) table.values, newSize);
                table.flags = Arrays.copyOf((byte[]) table.flags, newSize);
            }
            ((PropertyKey[]) table.keys)[i] = property;
            ((byte[]) table.flags)[i] = 3;
            ((float[]) table.values)[i] = value;
            table.size++;
        } else {
            float[] values = (float[]) table.values;
            // If the value is unchanged, flag 2 is reset to 0 and any other flag is kept. A
            // different value is stored and its flag set to 1.
            if (values[index] == value) {
                byte[] modes = (byte[]) table.flags;
                if (modes[index] == 2) {
                    modes[index] = 0;
                }
            } else {
                values[index] = value;
                ((byte[]) table.flags)[index] = 1;
            }
        }
    }

    @Override
    public final float getMax() {
        return this.target.getMax();
    }
}
