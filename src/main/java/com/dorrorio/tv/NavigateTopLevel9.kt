/*
 * Turns navigateTopLevel into a function value that takes a destination and is bound to one
 * NavHostController.
 */
package com.dorrorio.tv

import androidx.navigation.NavHostController
import com.dorrorio.tv.navigation.TvDestination

internal class NavigateTopLevel9(
    private val navController: NavHostController
) : (TvDestination) -> Unit {
    override fun invoke(destination: TvDestination) {
        navigateTopLevel(navController, destination)
    }
}
