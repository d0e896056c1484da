/*
 * Steps of the TV subscription flow: plans, checkout and result.
 */
package com.dorrorio.tv.subscription

enum class TvSubscriptionStep { PLANS, CHECKOUT, RESULT }
