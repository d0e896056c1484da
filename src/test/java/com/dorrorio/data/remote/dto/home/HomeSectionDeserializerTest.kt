/*
 * Parses a home feed with Gson and the custom HomeSectionDeserializer. Each section's
 * `source_type` decides which list its items fill: people, media or collections. An unrecognised
 * type becomes UNKNOWN with its items read as media, and null items leave the list null while the
 * type is still set.
 */
package com.dorrorio.data.remote.dto.home

import com.dorrorio.domain.model.home.HomeSourceType
import com.dorrorio.domain.model.home.HomeStyle
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HomeSectionDeserializerTest {
    /**
     * The adapter is registered only for HomeSectionDto, so the feed itself is read by reflection
     * and each section goes through the deserializer.
     */
    private val gson = GsonBuilder().registerTypeAdapter(HomeSectionDto::class.java, HomeSectionDeserializer()).create()

    @Test
    fun sourceTypePicksTheListTheItemsFill() {
        val feed = gson.fromJson(
            """{"sections":[
              {"id":1,"key":"people","title":"Popular","source_type":"popular_people","style":"people",
               "items":[{"id":7,"name":"Ana","gender":1}]},
              {"id":2,"source_type":"something_new","items":[{"id":3,"name":"Title","type":"anime"}]},
              {"id":3,"source_type":"collections","items":null}
            ]}""",
            HomeFeedDto::class.java,
        )
        val (people, other, empty) = feed.sections!!

        assertEquals(HomeSourceType.POPULAR_PEOPLE, people.sourceType)
        assertEquals(HomeStyle.PEOPLE, people.style)
        assertEquals("Ana", people.people!!.single().toPerson().name)
        assertNull(people.media)

        assertEquals(HomeSourceType.UNKNOWN, other.sourceType)
        assertEquals(3, other.media!!.single().id)

        assertNull(empty.collections)
        assertEquals(HomeSourceType.COLLECTIONS, empty.sourceType)
    }
}
