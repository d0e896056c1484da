/*
 * Reports media volume as a fraction from 0 to 1 of stream 3's maximum. When the
 * volumeCacheEnabled flag is on, readSystemVolume reuses a result kept in static fields, shared by
 * all callers, for volumeCacheTtlMs. When the flag is off, it asks AudioManager every time.
 * getVolume returns the instance's stored volume, or 1 while that is negative.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;

public final class VolumeController {
    public static final Object lock = new Object();
    public static volatile float cachedVolume = -1.0f;
    public static volatile long cacheTimestamp = 0;
    
    public float volume;
    public boolean initialized;

    public final synchronized float getVolume() {
        if (volume >= 0.0f) {
            return volume;
        } else {
            return 1.0f;
        }
    }

    public static float readSystemVolume(Context context) {
        if (((Boolean) AdsGlobals.instance.flags.get(AdConfig.volumeCacheEnabled)).booleanValue()) {
            AdsServices.clock.getClass();

            long currentTime = System.currentTimeMillis();
            long sdkConfigValue = ((Integer) AdsGlobals.instance.flags.get(AdConfig.volumeCacheTtlMs)).intValue();
            // Lock-free fast path; a cachedVolume of -1 means nothing is cached yet. With a TTL of
            // 1000 ms and a value cached at t=5000, a read at 5800 reuses it and a read at 6000
            // refreshes it.
            if (cachedVolume != -1.0f && (currentTime - cacheTimestamp) < sdkConfigValue) {
                return cachedVolume;
            }

            synchronized (lock) {
                currentTime = System.currentTimeMillis();
                // The check is repeated under the lock, so threads that waited while another
                // thread refreshed reuse its value instead of querying again.
                if (cachedVolume != -1.0f && (currentTime - cacheTimestamp) < sdkConfigValue) {
                    return cachedVolume;
                }

                AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                if (audioManager == null) {
                    // A missing AudioManager is also cached, as volume 0.
                    cachedVolume = 0.0f;
                    cacheTimestamp = currentTime;
                    return 0.0f;
                }

                int maxVolume = audioManager.getStreamMaxVolume(3);
                int currentVolume = audioManager.getStreamVolume(3);
                // For example, 7 of 15 gives about 0.467. A maximum of 0 yields 0 rather than a
                // division result.
                cachedVolume = maxVolume != 0 ? (float)currentVolume / (float)maxVolume : 0.0f;
                cacheTimestamp = currentTime;

                return cachedVolume;
            }
        } else {
            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
            if (audioManager == null) {
                return 0.0f;
            } else {
                int maxVolume = audioManager.getStreamMaxVolume(3);
                int currentVolume = audioManager.getStreamVolume(3);

                return maxVolume == 0 ? 0.0f : (float)currentVolume / (float)maxVolume;
            }
        }
    }
}
