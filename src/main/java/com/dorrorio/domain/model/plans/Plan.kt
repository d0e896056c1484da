/*
 * Gson model of one plan that maps snake_case JSON keys to properties; every field is nullable and
 * defaults to null, so keys missing from the JSON stay null.
 */
package com.dorrorio.domain.model.plans

import com.google.gson.annotations.SerializedName

data class Plan(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("price")
    val price: String? = null,
    @SerializedName("currency_plan_app")
    val currency: String? = null,
    @SerializedName("pack_duration")
    val packageDuration: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null
)
