/*
 * Builds a filled-in AppConfigData, taking each absent section from a freshly built default
 * instance, plus three nested fields.
 */
package com.dorrorio.domain.model.settings

/**
 * Extension function to sanitize AppConfigData by replacing null sub-objects with defaults.
 */
fun AppConfigData.sanitized(): AppConfigData {
    // One default instance per call supplies every fallback below.
    val default = AppConfigData()
    // Only app, authSecurity and ads are copied: inside a present section, a null appName,
    // deviceLimitPolicy or preferredNetwork still takes the default's value.
    return AppConfigData(
        app = (app ?: default.app).copy(
            appName = (app?.appName ?: default.app.appName)
        ),
        authSecurity = (authSecurity ?: default.authSecurity).copy(
            deviceLimitPolicy = (authSecurity?.deviceLimitPolicy ?: default.authSecurity.deviceLimitPolicy)
        ),
        content = (content ?: default.content),
        features = (features ?: default.features),
        socialMedia = (socialMedia ?: default.socialMedia),
        ui = (ui ?: default.ui),
        platform = (platform ?: default.platform),
        ads = (ads ?: default.ads).copy(
            preferredNetwork = (ads?.preferredNetwork ?: default.ads.preferredNetwork)
        ),
        branding = (branding ?: default.branding)
    )
}
