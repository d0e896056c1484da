/*
 * Exposes the about:blank address as a compile-time constant for browser-related callers.
 */
package com.dravolix.xgetter.utils

object HttpUtil {

  const val BLANK_BROWSER: String = "about:blank"

  private var isDisableCertificationConnects = false

  fun disableCertificationConnections(forceDisable: Boolean = false) {
  }
}
