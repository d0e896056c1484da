/*
 * Click handler that passes the held person's id to the given callback.
 */
package com.dorrorio.tv.home

import com.dorrorio.domain.model.people.Person

class PersonCardClick(
    private val onPersonClick: (Int?) -> Unit,
    private val person: Person,
) : () -> Unit {

    override fun invoke() {
        onPersonClick(person.id)
    }
}
