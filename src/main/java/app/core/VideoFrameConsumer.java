package app.core;

import android.media.MediaFormat;

public interface VideoFrameConsumer {
    /**
     * Called for each video frame with its release time, frame info and media format.
     */
    void onFrame(long releaseTimeNs, long versionCode, FrameInfo frameInfo, MediaFormat mediaFormat);

}
