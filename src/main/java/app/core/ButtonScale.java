/*
 * Immutable value whose only settable scale is focusedScale; the scale, pressed, disabled and
 * focused-disabled scales are fixed at 1.0, as toString reports. equals and hashCode vary only
 * with focusedScale, compared with ==, so a NaN focusedScale makes an instance equal only to
 * itself.
 */
package app.core;

public final class ButtonScale {
    public final float focusedScale;

    public ButtonScale(float focusedScale) {
        this.focusedScale = focusedScale;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || ButtonScale.class != other.getClass()) {
            return false;
        }
        ButtonScale buttonScale = (ButtonScale) other;
        return 1.0f == 1.0f && this.focusedScale == buttonScale.focusedScale && 1.0f == 1.0f && 1.0f == 1.0f && 1.0f == 1.0f;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(1.0f) + StringBuilders.hash(1.0f, StringBuilders.hash(1.0f, StringBuilders.hash(this.focusedScale, Float.hashCode(1.0f) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ButtonScale(scale=1.0, focusedScale=");
        sb.append(this.focusedScale);
        sb.append(", pressedScale=1.0, disabledScale=1.0, focusedDisabledScale=1.0)");
        return sb.toString();
    }
}
