/*
 * Immutable holder for a track mapping: renderer types, track groups, support codes and
 * mixed-support values, plus the track groups left unmapped.
 */
package app.core;

import androidx.media3.exoplayer.source.TrackGroupArray;

public final class MappedTrackInfo {
    public final int[] rendererTypes;
    public final TrackGroupArray[] trackGroupArrays;
    public final int[][][] supportCodes;
    public final int[] mixedSupport;
    public final TrackGroupArray unmappedGroups;
    public final int rendererCount;

    public MappedTrackInfo(int[] rendererTypes, TrackGroupArray[] trackGroupArrays, int[] mixedSupport, int[][][] supportCodes, TrackGroupArray unmappedGroups) {
        this.rendererTypes = rendererTypes;
        this.trackGroupArrays = trackGroupArrays;
        this.supportCodes = supportCodes;
        this.mixedSupport = mixedSupport;
        this.unmappedGroups = unmappedGroups;
        // rendererCount is taken from rendererTypes. The arrays are stored as given, not copied,
        // so changing them later changes this object too.
        this.rendererCount = rendererTypes.length;
    }
}
