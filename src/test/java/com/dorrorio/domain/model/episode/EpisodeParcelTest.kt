/*
 * Writes an Episode with a nested VideoStream and EpisodeNavigation to a Parcel and reads it back
 * through CREATOR, asserting that the copy equals the original.
 */
package com.dorrorio.domain.model.episode

import android.app.Application
import android.os.Parcel
import com.dorrorio.domain.model.stream.VideoStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EpisodeParcelTest {
    @Test
    fun parcelledEpisodeReadsBackWithItsStreamsAndNavigation() {
        val episode = Episode(
            id = 12,
            name = "Pilot",
            videos = listOf(VideoStream(id = 1, server = "main", link = "https://host/v.m3u8")),
            navigation = EpisodeNavigation(previousEpisodeId = 11, nextEpisodeId = 13),
            runtimeMinutes = 24,
        )
        val parcel = Parcel.obtain()
        try {
            episode.writeToParcel(parcel, 0)
            // Writing leaves the position at the end, so it must be rewound or reading would start
            // past the data.
            parcel.setDataPosition(0)
            assertEquals(episode, Episode.CREATOR.createFromParcel(parcel))
        } finally {
            // In `finally`, the parcel goes back to the pool even if the assertion fails.
            parcel.recycle()
        }
    }
}
