/*
 * Returns null for every collection item, so all share one content type.
 */
package com.dorrorio.tv.home

import app.core.CollectionItem

object CollectionRowDefaultContentType : (CollectionItem) -> Any? {

    override fun invoke(item: CollectionItem): Any? = null
}
