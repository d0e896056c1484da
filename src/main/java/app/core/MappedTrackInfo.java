package app.core;

/**
 * The arrays are stored as given. rendererCount comes from rendererTypes alone, and the
 * per-renderer arrays share the same renderer index.
 */
public final class MappedTrackInfo {
    public final int[] rendererTypes;
    public final TrackGroups[] trackGroupArrays;
    public final int[][][] supportCodes;
    public final int[] mixedSupport;
    public final TrackGroups unmappedGroups;
    public final int rendererCount;

    public MappedTrackInfo(int[] rendererTypes, TrackGroups[] trackGroupArrays, int[] mixedSupport, int[][][] supportCodes, TrackGroups unmappedGroups) {
        this.rendererTypes = rendererTypes;
        this.trackGroupArrays = trackGroupArrays;
        this.supportCodes = supportCodes;
        this.mixedSupport = mixedSupport;
        this.unmappedGroups = unmappedGroups;
        this.rendererCount = rendererTypes.length;
    }
}
