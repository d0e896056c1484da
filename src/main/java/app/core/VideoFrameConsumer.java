/*
 * Callback that receives each video frame's release time, a long versionCode, its Format and its
 * MediaFormat.
 */
package app.core;

import android.media.MediaFormat;
import androidx.media3.common.Format;

public interface VideoFrameConsumer {
    void onFrame(long releaseTimeNs, long versionCode, Format frameInfo, MediaFormat mediaFormat);

}
