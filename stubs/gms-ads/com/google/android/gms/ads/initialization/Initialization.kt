// Stand-in for the Google Mobile Ads SDK's initialization types: the package registry here does not
// serve the SDK (play-services-ads-api is missing).
package com.google.android.gms.ads.initialization

class InitializationStatus(val adapterStatusMap: Map<String, Any>)

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
