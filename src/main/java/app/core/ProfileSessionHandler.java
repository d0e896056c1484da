package app.core;

import android.content.Context;

import com.google.gson.Gson;
import com.dorrorio.domain.model.profile.ViewerSession;

/**
 * Creates the HTTP clients and services lazily, and checks responses for profile-session and
 * device-limit error codes.
 */
public final class ProfileSessionHandler {
    public static final int NO_FLAGS;
    public final Context context;
    public final AppPreferences preferences;
    public final ProfileSessionStore sessionStore;
    public final Gson gson;
    public final LazyRef plainClient;
    public final LazyRef clientWithAuth;
    public final LazyRef clientWithRefresh;
    public final LazyRef retrofitInstance;
    public final LazyRef service;
    public final LazyRef authService;

    static {
        NO_FLAGS = 0;
        CollectionHelpers.setOf(new String[]{"playback-progress", "login", "refresh", "register", "subscription/subscribe", "subscription/confirm", "subscription/payment/status"});
    }

    public ProfileSessionHandler(Context context, AppPreferences preferences, ProfileSessionStore sessionStore) {
        this.context = context;
        this.preferences = preferences;
        this.sessionStore = sessionStore;
        this.gson = new Gson();
        // Each LazyRef defers creating its client or service until first use; the byte selects
        // which initializer runs.
        this.plainClient = new LazyRef(new SharedLazyInit((byte) 23));
        this.clientWithAuth = new LazyRef(new ApiLazyInit(this, (byte) 1));
        this.clientWithRefresh = new LazyRef(new ApiLazyInit(this, (byte) 2));
        this.retrofitInstance = new LazyRef(new SharedLazyInit(this, (byte) 24));
        new LazyRef(new SharedLazyInit(this, (byte) 25));
        this.service = new LazyRef(new ApiLazyInit(this, (byte) 3));
        this.authService = new LazyRef(new ApiLazyInit(this, (byte) 4));
    }

    // Drops the stored profile session when the server rejects the token that was sent, and reports a reached device limit.
    public final void inspectResponse(HttpResponse response) {
        HttpRequest request = response.request;
        String path = request.url.encodedPath();
        // Logout, device-list and device-recovery responses are never inspected.
        if (!StringUtils.contains(path, "user/logout", false) && !StringUtils.contains(path, "user/devices", false)
                && !StringUtils.contains(path, "device-recovery", false)) {
            Object body;
            try {
                body = response.peekBody(Long.MAX_VALUE).string();
            } catch (Throwable e) {
                // If reading the body fails, the failure is caught and the response triggers no
                // action.
                body = new FailureResult(e);
            }
            boolean failed = body instanceof FailureResult;
            String noToken = null;
            String text = (String) (failed ? null : body);
            if (text != null && !StringUtils.isBlank(text)) {
                Object code;
                try {
                    ApiError apiError = (ApiError) this.gson.fromJson(text, ApiError.class);
                    code = apiError.errorCode();
                    // errorCode is preferred, and code is used only when errorCode is null. A body
                    // that does not parse leaves the error code null, so neither check fires.
                    if (code == null) {
                        code = apiError.code();
                    }
                } catch (Throwable e) {
                    code = new FailureResult(e);
                }
                String errorCode = (String) (code instanceof FailureResult ? null : code);
                if (CollectionUtils.contains((Iterable) CollectionsKt3.asList(new String[]{"PROFILE_SESSION_REQUIRED", "PROFILE_SESSION_INVALID",
                        "PROFILE_NOT_FOUND", "PROFILE_NOT_ACTIVE", "PROFILE_CONTEXT_CHANGED", "PROFILE_SUSPENDED"}), errorCode)) {
                    String profileToken = request.headers.get("X-Profile-Token");
                    ProfileSessionStore sessionStore = this.sessionStore;
                    ViewerSession value = (ViewerSession) sessionStore.state.current.getValue();
                    // The session is cleared only when the request's X-Profile-Token equals the
                    // current session token. A late reply to an older token therefore keeps a
                    // newer session. With no header and no session, both sides are null and
                    // clearSession still runs.
                    if (Equality.areEqual(profileToken, value != null ? value.getToken() : noToken)) {
                        sessionStore.clearSession();
                    }
                }
                // This check is independent of the profile codes and runs for every inspected
                // response with a non-blank body.
                if (Equality.areEqual(errorCode, "DEVICE_LIMIT_REACHED")) {
                    DeviceLimitEvents.EVENTS.emit(UnitValue.INSTANCE);
                }
            }
        }
    }
}
