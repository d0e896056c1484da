/*
 * Turns a per-person content-type function into one that takes an index into items.
 */
package com.dorrorio.tv.home

import com.dorrorio.domain.model.people.Person

fun personRowItemContentType(contentType: (Person) -> Any?, items: List<Person>) =
    { index: Int -> contentType(items[index]) }
