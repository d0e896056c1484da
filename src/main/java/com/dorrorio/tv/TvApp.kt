/*
 * Builds the whole TV UI: a NavHost whose current route follows the root view model's startup
 * state, wrapped by a session watcher and a profile gate enabled by the login state. Shared
 * callbacks (openDetails, openServers, openLogin, openPremium, back) are handed to the screens, so
 * every route only pushes, pops or clears entries on the one NavHostController. Startup routes
 * read the current startup state and draw nothing once it no longer has their type. The four
 * top-level tabs share one shell through TvTab. Retry, logout and verification callbacks all use
 * the same retry object built from the root view model.
 */
package com.dorrorio.tv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dorrorio.tv.auth.TvLoginScreen
import com.dorrorio.tv.browse.TvBrowseScreen
import com.dorrorio.tv.history.TvHistoryScreen
import com.dorrorio.tv.home.TvHomeFocusReset
import com.dorrorio.tv.home.TvHomeScreen
import com.dorrorio.tv.library.TvLibraryScreen
import com.dorrorio.tv.media.TvMediaDetailsScreen
import com.dorrorio.tv.mylist.TvMyListScreen
import com.dorrorio.tv.navigation.TvDestination
import com.dorrorio.tv.navigation.TvRoutes
import com.dorrorio.tv.person.TvPersonScreen
import com.dorrorio.tv.profile.TvProfileScreen
import com.dorrorio.tv.profiles.TvProfilesGate
import com.dorrorio.tv.profiles.TvSelectedProfileScreen
import com.dorrorio.tv.schedule.TvWeeklyScheduleScreen
import com.dorrorio.tv.search.TvSearchScreen
import com.dorrorio.tv.servers.TvServersScreen
import com.dorrorio.tv.session.TvSessionWatcher
import com.dorrorio.tv.settings.TvDevicesScreen
import com.dorrorio.tv.settings.TvSettingsScreen
import com.dorrorio.tv.shell.TvHomeShell
import com.dorrorio.tv.startup.TvBannedScreen
import com.dorrorio.tv.startup.TvEmailVerificationScreen
import com.dorrorio.tv.startup.TvErrorScreen
import com.dorrorio.tv.startup.TvMaintenanceScreen
import com.dorrorio.tv.startup.TvNoticeScreen
import com.dorrorio.tv.startup.TvSignatureRejectedScreen
import com.dorrorio.tv.startup.TvSplashScreen
import com.dorrorio.tv.startup.TvStartupState
import com.dorrorio.tv.startup.TvUpdateScreen
import com.dorrorio.tv.subscription.TvSubscriptionScreen

/**
 * The app: a NavHost over [TvRoutes] driven by the startup gate ([TvRootViewModel.startup]),
 * under the session watcher and the viewer-profile gate.
 */
@Composable
fun TvApp() {
    val navController = rememberNavController()
    val rootViewModel: TvRootViewModel = hiltViewModel()
    // Kept as a State rather than a delegated value, because navigateFromStartupState receives the
    // State itself and every route reads startup.value when it composes.
    val startup = rootViewModel.startup.collectAsState()
    val loadingStep by rootViewModel.loadingStep.collectAsState()
    // Read inside openPremium when it runs, and used as the profile gate's enabled flag.
    val isLoggedIn by rootViewModel.isLoggedIn.collectAsState()
    // Set when premium is asked for while logged out: subscribe opens after the login.
    val pendingSubscription = remember { mutableStateOf(false) }
    // One instance for the whole app, shared by the home screen and the home tab's bar-focus
    // callback.
    val homeFocusReset = remember { TvHomeFocusReset() }
    // Keyed on the view model, so the same callback object is reused across recompositions.
    val retry = remember(rootViewModel) { ResolveRootViewModel(rootViewModel) }

    // Runs once per root view model and gets the pending flag and the controller that
    // openPremium's deferred subscribe depends on.
    LaunchedEffect(rootViewModel) { collectLoggedInSubscription(rootViewModel, navController, pendingSubscription) }

    // Session expiry first tells the view model, then replaces the whole back stack with login so
    // Back cannot return to signed-in screens; the device limit instead pushes devices on top of
    // the current stack.
    TvSessionWatcher(
        onSessionExpired = {
            rootViewModel.onSessionExpired()
            navigateClearing(navController, TvRoutes.LOGIN)
        },
        onDeviceLimit = { navController.navigate(TvRoutes.DEVICES) },
    )

    val openDetails: (Int, String) -> Unit = { id, type -> navController.navigate(TvRoutes.details(id, type)) }
    // The callback takes id, type, episode while TvRoutes.servers takes the type first, so the
    // arguments are reordered here; every resume and play path goes through it.
    val openServers: (Int, String, Int?) -> Unit = { id, type, episode -> navController.navigate(TvRoutes.servers(type, id, episode)) }
    val openLogin: () -> Unit = { navController.navigate(TvRoutes.LOGIN) }
    // Logged in, this pushes subscribe; logged out, it sets pendingSubscription and pushes login
    // instead.
    val openPremium: () -> Unit = {
        if (!isLoggedIn) pendingSubscription.value = true
        navController.navigate(if (isLoggedIn) TvRoutes.SUBSCRIBE else TvRoutes.LOGIN)
    }
    val back: () -> Unit = { navController.popBackStack() }

    // Changing the viewer profile clears the stack to home, so no screen of the previous profile
    // stays reachable by Back; the gate's two content arguments are unused.
    TvProfilesGate(
        enabled = isLoggedIn,
        onProfileChanged = { navigateClearing(navController, TvRoutes.HOME) },
    ) { _, _ ->
        // Here, so the startup route is opened while the NavHost is there (the gate hides it until a profile is chosen).
        LaunchedEffect(startup.value) { navigateFromStartupState(navController, startup) }
        // Splash is always the first entry; every other route is reached through startup-driven
        // navigation or the callbacks above.
        NavHost(navController = navController, startDestination = TvRoutes.SPLASH) {
            // Loading, Retryable and SignatureRejected do not navigate: the splash route shows them.
            composable(TvRoutes.SPLASH) {
                // Any state other than SignatureRejected and Retryable, including states that
                // later navigate away, draws the plain splash until that navigation happens.
                when (startup.value) {
                    TvStartupState.SignatureRejected -> TvSignatureRejectedScreen()
                    is TvStartupState.Retryable -> TvSplashScreen(errorIndex = loadingStep, retryable = true, onRetry = retry)
                    else -> TvSplashScreen(errorIndex = loadingStep)
                }
            }
            composable(TvRoutes.MAINTENANCE) {
                // The cast gives a null message when the state is no longer Maintenance, and the
                // screen is still drawn.
                TvMaintenanceScreen((startup.value as? TvStartupState.Maintenance)?.message, onRetry = retry)
            }
            // This and the following startup routes draw nothing when the state has moved to
            // another type, for example while a retry is loading.
            composable(TvRoutes.STARTUP_ERROR) {
                (startup.value as? TvStartupState.Failed)?.let { TvErrorScreen(it.error, onRetry = retry) }
            }
            composable(TvRoutes.BANNED) {
                (startup.value as? TvStartupState.Banned)?.let { TvBannedScreen(it.username, it.activeBan, onLoggedOut = retry) }
            }
            composable(TvRoutes.EMAIL_VERIFY) {
                (startup.value as? TvStartupState.EmailVerification)?.let {
                    // Both outcomes re-run startup through retry.
                    TvEmailVerificationScreen(it.email, onVerified = retry, onLoggedOut = retry)
                }
            }
            composable(TvRoutes.UPDATE) {
                (startup.value as? TvStartupState.Update)?.let {
                    // Unlike the other startup screens, leaving here calls continuePastUpdate
                    // instead of retry; forceUpdate is passed as isRequired.
                    TvUpdateScreen(
                        title = it.title,
                        message = it.message,
                        qrUrl = it.updateUrl,
                        isRequired = it.forceUpdate,
                        onUpdate = rootViewModel::continuePastUpdate,
                    )
                }
            }
            // Continuing clears the stack to the notice's next route, so the notice cannot be
            // reached again by Back.
            composable(TvRoutes.NOTICE) {
                (startup.value as? TvStartupState.Notice)?.let { notice ->
                    TvNoticeScreen(notice.title, notice.message, onContinue = { navigateClearing(navController, notice.next) })
                }
            }
            composable(TvRoutes.LOGIN) {
                // Back is offered only when an entry sits below login; after session expiry clears
                // the stack to login there is none, so it is hidden.
                TvLoginScreen(showBack = navController.previousBackStackEntry != null, showHelp = true, onBack = back)
            }
            composable(TvRoutes.SUBSCRIBE) { TvSubscriptionScreen(onExit = back) }
            composable(TvRoutes.DEVICES) { TvDevicesScreen(onSignIn = openLogin) }
            composable(TvRoutes.HOME) {
                // Only the home tab reacts when its bar takes focus, through homeFocusReset; the
                // other tabs pass an empty callback. A null person id is ignored.
                TvTab(navController, retry, TvDestination.HOME, NavigateTopLevel9(navController), RequestHomeFocusReset(homeFocusReset)) { modifier, contentFocus, barFocus ->
                    TvHomeScreen(
                        onCardClick = openDetails,
                        onPersonClick = { id -> id?.let { navController.navigate(TvRoutes.person(it)) } },
                        onShowMore = { key, title -> navController.navigate(TvRoutes.browse(key, title)) },
                        onCollectionClick = { id, title -> navController.navigate(TvRoutes.collection(id, title)) },
                        onResumeClick = openServers,
                        onShowAllHistory = { navController.navigate(TvRoutes.HISTORY) },
                        onWeeklySchedule = { navController.navigate(TvRoutes.SCHEDULE) },
                        onSignInRequired = openLogin,
                        contentFocus = contentFocus,
                        topBarFocusRequester = barFocus,
                        modifier = modifier,
                        focusReset = homeFocusReset,
                    )
                }
            }
            composable(TvRoutes.SEARCH) {
                // The tab's content requester goes in as onSearchMoreClick and the bar's as
                // mediaAccentFocus; genre clicks from search always browse with type movie.
                TvTab(navController, retry, TvDestination.SEARCH, NavigateTopLevel10(navController), {}) { modifier, contentFocus, barFocus ->
                    TvSearchScreen(
                        onMediaClick = openDetails,
                        onGenreClick = { id, name -> navController.navigate(TvRoutes.browseGenre(id, "movie", name)) },
                        onSearchMoreClick = contentFocus,
                        mediaAccentFocus = barFocus,
                        modifier = modifier,
                    )
                }
            }
            composable(TvRoutes.LIBRARY) {
                TvTab(navController, retry, TvDestination.LIBRARY, NavigateTopLevel11(navController), {}) { modifier, contentFocus, barFocus ->
                    TvLibraryScreen(
                        onMediaClick = openDetails,
                        onNetworkClick = { id, title -> navController.navigate(TvRoutes.browseNetwork(id, title)) },
                        contentFocus = contentFocus,
                        topBarFocus = barFocus,
                        modifier = modifier,
                    )
                }
            }
            composable(TvRoutes.MY_LIST) {
                // Content and bar requesters go in as focusOwner and restoreFocus; onBack opens
                // login.
                TvTab(navController, retry, TvDestination.MY_LIST, NavigateTopLevel12(navController), {}) { modifier, contentFocus, barFocus ->
                    TvMyListScreen(onItemClick = openDetails, onBack = openLogin, focusOwner = contentFocus, restoreFocus = barFocus, modifier = modifier)
                }
            }
            // Upgrading goes through openPremium, so a logged-out user is sent to login first.
            composable(TvRoutes.DETAILS) {
                TvMediaDetailsScreen(
                    onPlay = { id, type, episode -> openServers(id, type, episode) },
                    onLogin = openLogin,
                    onUpgrade = openPremium,
                    onMediaClick = openDetails,
                    onPersonClick = { navController.navigate(TvRoutes.person(it)) },
                    onGenreClick = { id, type, title -> navController.navigate(TvRoutes.browseGenre(id, type, title)) },
                    onNetworkClick = { id, title -> navController.navigate(TvRoutes.browseNetwork(id, title)) },
                    onCollectionClick = { id, title -> navController.navigate(TvRoutes.collection(id, title)) },
                )
            }
            composable(TvRoutes.SERVERS) { entry ->
                val type = entry.arguments?.getString(TvRoutes.ARG_MEDIA_TYPE).orEmpty()
                // A missing or non-numeric id becomes 0 and a missing type an empty string: an id
                // argument of 42 gives 42, of abc gives 0. Episode navigation pushes another
                // servers entry with the same id and type.
                val id = entry.arguments?.getString(TvRoutes.ARG_MEDIA_ID)?.toIntOrNull() ?: 0
                TvServersScreen(
                    onOpenPremium = openPremium,
                    onLogin = openLogin,
                    onNavigateToEpisode = { episode -> openServers(id, type, episode) },
                )
            }
            // The four routes share one screen; TvBrowseViewModel tells them apart by which
            // arguments are present.
            for (route in listOf(TvRoutes.BROWSE, TvRoutes.BROWSE_GENRE, TvRoutes.BROWSE_NETWORK, TvRoutes.COLLECTION)) {
                composable(route) { TvBrowseScreen(onMediaClick = openDetails) }
            }
            composable(TvRoutes.SETTINGS) {
                TvSettingsScreen(onBack = back, onOpenDevices = { navController.navigate(TvRoutes.DEVICES) })
            }
            // The history screen uses its onBack only for its menu's details action, so this opens
            // the details route; onOpen resumes through servers.
            composable(TvRoutes.HISTORY) { TvHistoryScreen(onBack = openDetails, onOpen = openServers) }
            composable(TvRoutes.SCHEDULE) { TvWeeklyScheduleScreen(onNavigate = openDetails, onBack = back) }
            // Logging out re-runs startup through retry.
            composable(TvRoutes.PROFILE) { TvProfileScreen(onLoggedOut = retry, onSignIn = openLogin) }
            composable(TvRoutes.SELECTED_PROFILE) { TvSelectedProfileScreen(onBack = back) }
            composable(TvRoutes.PERSON) { TvPersonScreen(onOpenMedia = openDetails) }
        }
    }
}

/** One tab of the top bar: the shell with its drawer's routes around the tab's screen. */
@Composable
private fun TvTab(
    navController: NavHostController,
    onLoggedOut: () -> Unit,
    destination: TvDestination,
    onNavigate: (TvDestination) -> Unit,
    onBarFocused: () -> Unit,
    content: @Composable (Modifier, FocusRequester, FocusRequester) -> Unit,
) {
    // Settings, help, about and feedback all open the settings route; account opens profile and
    // the profile entry opens the selected profile screen, each pushed onto the current stack.
    TvHomeShell(
        destination = destination,
        onNavigate = onNavigate,
        onOpenAccount = { navController.navigate(TvRoutes.PROFILE) },
        onOpenSettings = { navController.navigate(TvRoutes.SETTINGS) },
        onOpenHelp = { navController.navigate(TvRoutes.SETTINGS) },
        onOpenProfile = { navController.navigate(TvRoutes.SELECTED_PROFILE) },
        onLoggedOut = onLoggedOut,
        onLogin = { navController.navigate(TvRoutes.LOGIN) },
        onOpenAbout = { navController.navigate(TvRoutes.SETTINGS) },
        onOpenFeedback = { navController.navigate(TvRoutes.SETTINGS) },
        onBarFocused = onBarFocused,
        content = content,
    )
}
