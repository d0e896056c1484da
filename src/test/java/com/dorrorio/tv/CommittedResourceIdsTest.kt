/*
 * Checks under Robolectric that the ids in this package's R class point at the same resources as
 * com.playcine.smart.R. Each kind is compared in its own way: a string by its resolved text, a
 * color by its raw id, and an xml file and a style by the entry name the resources report.
 */
package com.dorrorio.tv

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The hand-written com.dorrorio.tv.R keeps its numeric ids: they must name the app's resources. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommittedResourceIdsTest {
    @Test
    fun committedIdsResolveToTheAppResources() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The texts are compared rather than the ids, so this line checks that the id resolves to
        // the same string.
        assertEquals(context.getString(com.playcine.smart.R.string.tv_home), context.getString(R.string.tv_home))
        assertEquals(com.playcine.smart.R.color.tv_background, R.color.tv_background)
        assertEquals("network_security_config", context.resources.getResourceEntryName(R.xml.network_security_config))
        assertEquals("Theme.DorroRioTv", context.resources.getResourceEntryName(R.style.Theme_DorroRioTv).replace('_', '.'))
    }
}
