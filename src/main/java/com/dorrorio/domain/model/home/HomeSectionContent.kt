/*
 * Models each kind of home row payload as a sealed set of list wrappers, one per item type.
 * Because it is sealed, an exhaustive `when` over HomeSectionContent must handle all five
 * variants. Every variant computes its emptiness from its own list.
 */
package com.dorrorio.domain.model.home

import com.dorrorio.domain.model.episode.LatestEpisode
import com.dorrorio.domain.model.people.Person
import app.core.CollectionItem
import app.core.FeaturedItem
import app.core.Media

sealed interface HomeSectionContent {
    /**
     * True when the wrapped list has no items, so callers can check any variant without matching
     * on its type.
     */
    val isEmpty: Boolean

    data class FeaturedItems(val items: List<FeaturedItem>) : HomeSectionContent {
        override val isEmpty: Boolean
            get() = items.isEmpty()
    }

    data class MediaItems(val items: List<Media>) : HomeSectionContent {
        override val isEmpty: Boolean
            get() = items.isEmpty()
    }

    data class CollectionItems(val items: List<CollectionItem>) : HomeSectionContent {
        override val isEmpty: Boolean
            get() = items.isEmpty()
    }

    data class PeopleItems(val items: List<Person>) : HomeSectionContent {
        override val isEmpty: Boolean
            get() = items.isEmpty()
    }

    data class EpisodeItems(val items: List<LatestEpisode>) : HomeSectionContent {
        override val isEmpty: Boolean
            get() = items.isEmpty()
    }
}
