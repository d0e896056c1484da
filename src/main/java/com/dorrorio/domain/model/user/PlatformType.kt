/*
 * The three social platforms that links can point to.
 */
package com.dorrorio.domain.model.user

enum class PlatformType {
    Facebook,
    Twitter,
    Instagram
}
