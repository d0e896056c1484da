package app.core;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.dorrorio.domain.model.profile.ViewerSession;

import java.util.Arrays;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * Creates the HTTP clients and services lazily, and checks responses for profile-session and
 * device-limit error codes.
 */
public final class ProfileSessionHandler {
    public static final int NO_FLAGS = 0;
    public final Context context;
    public final TokenManager preferences;
    public final ViewerGrantStore sessionStore;
    public final Gson gson;
    /** Device type sent as X-Device-Type. */
    public final Lazy<String> tokenProvider;
    /** Device name sent as X-Device-Name. */
    public final Lazy<String> sessionProvider;
    /** Main Retrofit (cache, token refresh, all interceptors). */
    public final Lazy<Retrofit> retrofit;
    /** Light Retrofit (no cache or refresh) used by the profile-scoped APIs. */
    public final Lazy<Retrofit> refreshProvider;
    public final Lazy<StreamApi> service;

    public ProfileSessionHandler(Context context, TokenManager preferences, ViewerGrantStore sessionStore) {
        this.context = context;
        this.preferences = preferences;
        this.sessionStore = sessionStore;
        this.gson = new Gson();
        // Each lazy value defers creating its client or service until first use; the byte selects
        // which initializer runs.
        this.tokenProvider = lazyOf(new ApiClientFactory(this, (byte) 1));
        this.sessionProvider = LazyKt.lazy(() -> Build.MANUFACTURER + " " + Build.MODEL);
        this.retrofit = lazyOf(new ApiClientFactory(this, (byte) 2));
        this.refreshProvider = lazyOf(new ApiClientFactory(this, (byte) 3));
        this.service = lazyOf(new ApiClientFactory(this, (byte) 4));
    }

    @SuppressWarnings("unchecked")
    private static <T> Lazy<T> lazyOf(ApiClientFactory factory) {
        return (Lazy<T>) (Lazy<?>) LazyKt.lazy(factory);
    }

    // Drops the stored profile session when the server rejects the token that was sent, and reports a reached device limit (keeping its recovery token).
    public final void inspectResponse(Response response) {
        Request request = response.request();
        String path = request.url().encodedPath();
        // Logout, device-list and device-recovery responses are never inspected.
        if (!path.contains("user/logout") && !path.contains("user/devices") && !path.contains("device-recovery")) {
            String text;
            try {
                text = response.peekBody(Long.MAX_VALUE).string();
            } catch (Throwable e) {
                // If reading the body fails, the response triggers no action.
                text = null;
            }
            if (text != null && !text.trim().isEmpty()) {
                String errorCode;
                String recoveryToken = null;
                try {
                    ApiError apiError = this.gson.fromJson(text, ApiError.class);
                    errorCode = apiError.getCode();
                    // code is preferred, and error is used only when code is null. A body
                    // that does not parse leaves the error code null, so neither check fires.
                    if (errorCode == null) {
                        errorCode = apiError.getError();
                    }
                    recoveryToken = apiError.getRecoveryToken();
                } catch (Throwable e) {
                    errorCode = null;
                }
                if (Arrays.asList("PROFILE_SESSION_REQUIRED", "PROFILE_SESSION_INVALID",
                        "PROFILE_NOT_FOUND", "PROFILE_NOT_ACTIVE", "PROFILE_CONTEXT_CHANGED", "PROFILE_SUSPENDED").contains(errorCode)) {
                    String profileToken = request.header("X-Profile-Token");
                    ViewerSession value = sessionStore.session.getValue();
                    // The session is cleared only when the request's X-Profile-Token equals the
                    // current session token. A late reply to an older token therefore keeps a
                    // newer session. With no header and no session, both sides are null and
                    // clear still runs.
                    if (Objects.equals(profileToken, value != null ? value.getToken() : null)) {
                        sessionStore.clear();
                    }
                }
                // This check is independent of the profile codes and runs for every inspected
                // response with a non-blank body.
                if ("DEVICE_LIMIT_REACHED".equals(errorCode)) {
                    DeviceSession.INSTANCE.setRecoveryToken(recoveryToken);
                    DeviceLimitNotifier.INSTANCE.notifyDeviceLimit();
                }
            }
        }
    }
}
