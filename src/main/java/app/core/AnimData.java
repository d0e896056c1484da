/*
 * Pairs an animation reference with a start size kept as a long; equality compares the animation
 * by reference and the size through DimensionUtils.sizesEqual, and toString formats the size
 * through DimensionUtils.sizeToString.
 */
package app.core;

public final class AnimData {

    public final AnimationRef anim;
    public long startSize;

    public AnimData(AnimationRef animation, long size) {
        this.anim = animation;
        this.startSize = size;
    }



    @Override
    public final String toString() {
        return "AnimData(anim=" + this.anim + ", startSize=" + DimensionUtils.sizeToString(this.startSize) + ')';
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AnimData) {
                AnimData animData = (AnimData) obj;
                if (this.anim == animData.anim) {
                    return DimensionUtils.sizesEqual(this.startSize, animData.startSize);
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash mixes the raw long size with the animation's hash times 31.
        return Long.hashCode(this.startSize) + (this.anim.hashCode() * 31);
    }
}
