/*
 * Turns a per-person key function into one that takes an index into items.
 */
package com.dorrorio.tv.home

import com.dorrorio.domain.model.people.Person

fun personRowItemKey(key: (Person) -> Any, items: List<Person>) = { index: Int -> key(items[index]) }
