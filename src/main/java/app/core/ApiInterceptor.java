package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.dorrorio.domain.model.profile.ViewerSession;

import java.io.IOException;

/**
 * One class with three behaviours chosen by mode: 0 sets cache headers, 1 logs HTTP and network
 * errors, and any other value decorates the request.
 */
public final class ApiInterceptor implements ln2 {
    public final byte mode;
    public final ProfileSessionHandler handler;

    public ApiInterceptor(ProfileSessionHandler session, byte mode) {
        this.mode = mode;
        this.handler = session;
    }

    @Override
    public final z35 a(tw4 chain) {
        try {
            switch (this.mode) {
                case 0: {
                    t25 request = chain.e;

                    // Signed-in requests and auth endpoints always bypass the cache
                    boolean bypassCache = handler.store.current().getAccessToken() != null;
                    // Without an access token, only a path segment of login, refresh, social or
                    // device-recovery forces the no-store path.
                    if (!bypassCache) {
                        for (Object segment : request.a.f) {
                            if (em.R0(new String[]{"login", "refresh", "social", "device-recovery"}).contains(segment)) {
                                bypassCache = true;
                                break;
                            }
                        }
                    }
                    if (bypassCache) {
                        s25 noStoreBuilder = request.a();
                        noStoreBuilder.a(i50.n);
                        y35 responseBuilder = chain.b(new t25(noStoreBuilder)).j();
                        // The response's Cache-Control is replaced with private, no-store, so
                        // signed-in or auth responses are not kept in the cache.
                        ha2 headers = responseBuilder.f;
                        q17.g("Cache-Control");
                        q17.h("private, no-store", "Cache-Control");
                        headers.d("Cache-Control");
                        q17.b(headers, "Cache-Control", "private, no-store");
                        return responseBuilder.a();
                    }

                    Context context = handler.context;
                    context.getClass();
                    boolean isNetworkAvailable = false;
                    try {
                        Object systemService = context.getSystemService("connectivity");
                        ConnectivityManager manager = null;
                        if (systemService instanceof ConnectivityManager) {
                            manager = (ConnectivityManager) systemService;
                        }
                        if (manager != null) {
                            Network activeNetwork = manager.getActiveNetwork();
                            if (activeNetwork != null) {
                                NetworkCapabilities capabilities = manager.getNetworkCapabilities(activeNetwork);
                                if (capabilities != null) {
                                    // Only Wi-Fi, cellular, ethernet or Bluetooth transports count
                                    // as available, so a network that has none of these is treated
                                    // as offline.
                                    isNetworkAvailable = capabilities.hasTransport(1) || capabilities.hasTransport(0) || capabilities.hasTransport(3) || capabilities.hasTransport(2);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure leaves isNetworkAvailable false, so the request falls back
                        // to cache-only.
                        Log.e("NetworkCheck", "Error checking network availability", e);
                    }

                    if (!isNetworkAvailable) {
                        s25 cachedBuilder = request.a();
                        // When offline, the request is served only from the cache and accepts
                        // entries up to 604800 s (7 days) stale.
                        cachedBuilder.b("Cache-Control", "public, only-if-cached, max-stale=604800");
                        request = new t25(cachedBuilder);
                    }

                    z35 response = chain.b(request);
                    // The offline response is returned as is, without the max-age rewrite below.
                    if (!isNetworkAvailable) {
                        return response;
                    }

                    // Online responses are marked cacheable for 300 s (5 minutes), which
                    // overwrites any Cache-Control sent by the server.
                    y35 responseBuilder = response.j();
                    ha2 headers = responseBuilder.f;
                    q17.g("Cache-Control");
                    q17.h("public, max-age=300", "Cache-Control");
                    headers.d("Cache-Control");
                    q17.b(headers, "Cache-Control", "public, max-age=300");
                    return responseBuilder.a();
                }

                case 1:
                    try {
                        // Lets the checked IOException from the chain be caught below
                        if (false) {
                            throw (IOException) null;
                        }
                        z35 response = chain.b(chain.e);
                        // An unsuccessful response is logged, and a 403 is also passed to
                        // checkSession. The response is still returned to the caller.
                        if (!response.U) {
                            Log.e("ApiClient", "HTTP Error: " + response.H);
                            if (response.H == 403) {
                                handler.checkSession(response);
                            }
                        }
                        return response;
                    } catch (IOException e) {
                        // A network error is logged only when chain.a.U is false, and it is always
                        // rethrown unchanged.
                        if (!chain.a.U) {
                            Log.e("ApiClient", "Network error", e);
                        }
                        throw e;
                    }

                default: {
                    ViewerGrantStore profileState = handler.profileState;
                    t25 request = chain.e;
                    request.getClass();
                    String activeToken = request.c.a("X-Profile-Token");
                    // A request whose profile token no longer matches the selected viewer session
                    // is dropped, and null is returned instead of a response.
                    if (activeToken != null) {
                        ViewerSession selectedSession = profileState.getSession();
                        String selectedToken = selectedSession != null ? selectedSession.getToken() : null;
                        if (!activeToken.equals(selectedToken)) {
                            Diagnostics.report("Viewer selection changed before dispatch");
                            return null;
                        }
                    }

                    s25 builder = request.a();
                    builder.b("Accept", "application/json");
                    // X-Device-ID is left out while no device id is known.
                    String deviceId = (String) DeviceContext.deviceId.get();
                    if (deviceId != null) {
                        builder.b("X-Device-ID", deviceId);
                    }
                    builder.b("X-Device-Name", (String) handler.sessionProvider.getValue());
                    builder.b("X-Device-Type", (String) handler.tokenProvider.getValue());
                    builder.b("X-App-Version", "1.0");

                    String tokenAcc = handler.store.current().getAccessToken();
                    if (tokenAcc != null) {
                        // Device recovery requests are sent without the bearer token
                        String tokenBearer;
                        if (!request.a.f.contains("device-recovery")) {
                            tokenBearer = tokenAcc;
                        } else {
                            tokenBearer = null;
                        }

                        if (tokenBearer != null) {
                            builder.b("Authorization", "Bearer ".concat(tokenBearer));
                            builder.b("X-Profile-Protocol", "2");

                            ViewerSession activeSession = profileState.getSession();
                            // Profile headers are attached only when the active session's login
                            // hash equals the digest of this bearer token, so a session from a
                            // different login is never sent.
                            if (activeSession != null && io2.e(activeSession.getLoginHash(), ViewerSession.Companion.digest(tokenBearer))) {
                                builder.b("X-Profile-ID", String.valueOf(activeSession.getProfile().getId()));
                                builder.b("X-Profile-Token", activeSession.getToken());
                            }
                        }
                    }

                    return chain.b(new t25(builder));
                }
            }
        } catch (Throwable undeclared) {
            // Checked exceptions pass through unchanged, without a wrapper.
            throw rethrow(undeclared);
        }
    }

    /**
     * The cast to T is erased, so a checked Throwable can be thrown without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
