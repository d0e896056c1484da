// Stand-in for the app's IMA ad activity (src/main/java/com/dorrorio/tv/ads/TvAdActivity.kt and
// ExoVideoAdPlayer.kt stay out of the build): those files build the IMA ads loader and video player
// from the SDK's internal, obfuscated classes, which the public IMA artifact does not expose. This
// plain stand-in keeps the same intent and result contract and never has an ad: it finishes at once
// as no-fill, so the ad plan moves on to its next network (or drops the request).
package com.dorrorio.tv.ads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity

class TvAdActivity : ComponentActivity() {

    companion object {
        private const val EXTRA_AD_TAG_URL = "extra_ad_tag_url"

        fun intent(context: Context, adTagUrl: String): Intent =
            Intent(context, TvAdActivity::class.java).putExtra(EXTRA_AD_TAG_URL, adTagUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED, noFillResult(true))
        finish()
    }
}
