package com.dorrorio.tv.subscription.composables

/**
 * Private to this file, so only code here can use these fields.
 */
private enum class CheckoutField { REFERENCE, PROOF }
