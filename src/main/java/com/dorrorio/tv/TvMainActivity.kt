package com.dorrorio.tv

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.dorrorio.tv.security.TvSecurityGate
import com.dorrorio.tv.ui.theme.TvThemedContent
import dagger.hilt.android.AndroidEntryPoint

/**
 * TV launcher activity: a Compose-for-TV host that shows the app behind the
 * security gate inside the TV theme.
 */
@AndroidEntryPoint
class TvMainActivity : Hilt_TvMainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen must be installed before super.onCreate().
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContent {
            TvThemedContent {
                // TvApp is the gate's content, so TvSecurityGate decides when it is shown.
                TvSecurityGate {
                    TvApp()
                }
            }
        }
    }
}
