/*
 * Returns null for every person, so all share one content type.
 */
package com.dorrorio.tv.home

import com.dorrorio.domain.model.people.Person

object PersonRowDefaultContentType : (Person) -> Any? {

    override fun invoke(item: Person): Any? = null
}
