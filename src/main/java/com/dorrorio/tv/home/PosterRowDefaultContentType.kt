/*
 * Returns null for every poster card, so all share one content type.
 */
package com.dorrorio.tv.home

import com.dorrorio.tv.ui.components.TvPosterCard

object PosterRowDefaultContentType : (TvPosterCard) -> Any? {

    override fun invoke(item: TvPosterCard): Any? = null
}
