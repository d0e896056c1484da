package com.dorrorio.tv

import androidx.navigation.NavHostController
import com.dorrorio.tv.navigation.TvDestination
import com.dorrorio.tv.navigation.TvRoutes

/** Opens [route] as the only entry of the back stack. */
internal fun navigateClearing(navController: NavHostController, route: String) {
    navController.navigate(route) {
        popUpTo(navController.graph.id) { inclusive = true }
        launchSingleTop = true
    }
}

/** Switches the top-level tab, keeping each tab's own back stack (home stays at the bottom). */
internal fun navigateTopLevel(navController: NavHostController, destination: TvDestination) {
    navController.navigate(destination.route) {
        popUpTo(TvRoutes.HOME) { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}
