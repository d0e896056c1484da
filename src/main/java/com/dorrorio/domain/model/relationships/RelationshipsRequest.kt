/*
 * Request body mapped by Gson that carries a batch of Relationship entries under the
 * "relationships" key.
 */
package com.dorrorio.domain.model.relationships

import com.google.gson.annotations.SerializedName

data class RelationshipsRequest(
    @SerializedName("relationships")
    val relationships: List<Relationship>
)
