/*
 * Ban kinds; kotlinx serialization encodes the constant names, not the lowercase type property.
 */
package com.dorrorio.domain.model.user

import kotlinx.serialization.Serializable

@Serializable
enum class BanType(val type: String) {
    Temporary("temporary"),

    Permanent("permanent"),

    Device("device");
}
