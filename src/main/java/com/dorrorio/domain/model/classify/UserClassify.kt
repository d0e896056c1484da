/*
 * Holds a user's votes per category, where null means no vote, and reads one vote by ContentClass.
 */
package com.dorrorio.domain.model.classify

data class UserClassify(
    val adult: Int? = null,
    val bloody: Int? = null,
    val drugs: Int? = null,
    val nasty: Int? = null,
    val scary: Int? = null,
)

/**
 * A null receiver or NONE both give null, so callers see no vote.
 */
fun UserClassify?.voteFor(contentClass: ContentClass) = when (contentClass) {
    ContentClass.NASTY -> this?.nasty
    ContentClass.BLOODY -> this?.bloody
    ContentClass.ADULT -> this?.adult
    ContentClass.SCARY -> this?.scary
    ContentClass.DRUGS -> this?.drugs
    ContentClass.NONE -> null
}
