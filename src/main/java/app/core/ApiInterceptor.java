/*
 * An OkHttp interceptor whose behaviour is picked by the mode byte given at construction. Mode 0
 * rewrites cache headers based on sign-in state and connectivity, mode 1 logs failed responses and
 * network errors, and any other mode checks the viewer token and adds device, version and
 * authorization headers. All three branches read shared state from the ProfileSessionHandler: the
 * stored login token, the context, the viewer session store and the device value providers. Any
 * throwable, checked IOException included, leaves intercept unchanged through the rethrow helper.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.dorrorio.domain.model.profile.ViewerSession;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ApiInterceptor implements Interceptor {
    /**
     * Only 0 and 1 have their own branches; every other value, negative ones included, takes the
     * header-injection branch.
     */
    public final byte mode;
    public final ProfileSessionHandler handler;

    public ApiInterceptor(ProfileSessionHandler session, byte mode) {
        this.mode = mode;
        this.handler = session;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            switch (this.mode) {
                case 0: {
                    Request request = chain.request();

                    // Signed-in requests and auth endpoints always bypass the cache
                    boolean bypassCache = handler.preferences.getLogin().getAccessToken() != null;
                    if (!bypassCache) {
                        // A path matches only when one whole segment equals an entry, e.g.
                        // /v1/login matches while /v1/login-help does not.
                        for (String segment : request.url().pathSegments()) {
                            if (Arrays.asList("login", "refresh", "social", "device-recovery").contains(segment)) {
                                bypassCache = true;
                                break;
                            }
                        }
                    }
                    if (bypassCache) {
                        // FORCE_NETWORK keeps the outgoing request from being answered by the
                        // cache, and the rewritten response header tells the cache not to store
                        // the reply.
                        Request noStoreRequest = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
                        return chain.proceed(noStoreRequest).newBuilder()
                                .header("Cache-Control", "private, no-store").build();
                    }

                    Context context = handler.context;
                    // getClass() here acts as a null check, throwing NullPointerException if the
                    // handler has no context.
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
                                    // The network counts as available when it uses Wi-Fi,
                                    // cellular, Ethernet or Bluetooth (NetworkCapabilities
                                    // transports 1, 0, 3 and 2); any other transport leaves the
                                    // flag false.
                                    isNetworkAvailable = capabilities.hasTransport(1) || capabilities.hasTransport(0) || capabilities.hasTransport(3) || capabilities.hasTransport(2);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure during the check leaves the flag false, so the request is
                        // treated as offline and falls back to the cache.
                        Log.e("NetworkCheck", "Error checking network availability", e);
                    }

                    if (!isNetworkAvailable) {
                        // When offline, only-if-cached restricts the answer to the cache and
                        // accepts entries up to 604800 seconds (seven days) stale.
                        request = request.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=604800").build();
                    }

                    Response response = chain.proceed(request);
                    if (!isNetworkAvailable) {
                        return response;
                    }

                    // Online responses are marked cacheable for 300 seconds, which is what lets a
                    // later offline request find them in the cache.
                    return response.newBuilder().header("Cache-Control", "public, max-age=300").build();
                }

                case 1:
                    try {
                        // Lets the checked IOException from the chain be caught below
                        if (false) {
                            throw (IOException) null;
                        }
                        Response response = chain.proceed(chain.request());
                        if (!response.isSuccessful()) {
                            Log.e("ApiClient", "HTTP Error: " + response.code());
                            // Only a 403 is handed to the handler for inspection; other error
                            // codes are just logged, and the response is returned either way.
                            if (response.code() == 403) {
                                handler.inspectResponse(response);
                            }
                        }
                        return response;
                    } catch (IOException e) {
                        // A network error is logged only when the call was not cancelled, and it is
                        // always rethrown unchanged.
                        if (!chain.call().isCanceled()) {
                            Log.e("ApiClient", "Network error", e);
                        }
                        throw e;
                    }

                default: {
                    ViewerGrantStore profileState = handler.sessionStore;
                    Request request = chain.request();
                    String activeToken = request.header("X-Profile-Token");
                    // A request whose profile token no longer matches the selected viewer session
                    // is dropped, and an IOException is thrown instead of returning a response.
                    if (activeToken != null) {
                        // With no selected session, selectedToken is null, so any token on the
                        // request fails the match below.
                        ViewerSession selectedSession = profileState.getSession();
                        String selectedToken = selectedSession != null ? selectedSession.getToken() : null;
                        if (!activeToken.equals(selectedToken)) {
                            Log.w("ApiClient", "Viewer selection changed before dispatch");
                            throw new IOException("Viewer selection changed before dispatch");
                        }
                    }

                    Request.Builder builder = request.newBuilder();
                    builder.header("Accept", "application/json");
                    // header() replaces any earlier value of the same name, so these values
                    // override whatever the caller set.
                    builder.header("X-Device-Name", handler.sessionProvider.getValue());
                    builder.header("X-Device-Type", handler.tokenProvider.getValue());
                    builder.header("X-App-Version", "1.0");

                    String tokenAcc = handler.preferences.getLogin().getAccessToken();
                    if (tokenAcc != null) {
                        // Device recovery requests are sent without the bearer token
                        String tokenBearer;
                        if (!request.url().pathSegments().contains("device-recovery")) {
                            tokenBearer = tokenAcc;
                        } else {
                            tokenBearer = null;
                        }

                        if (tokenBearer != null) {
                            builder.header("Authorization", "Bearer ".concat(tokenBearer));
                            builder.header("X-Profile-Protocol", "2");

                            ViewerSession activeSession = profileState.getSession();
                            // Profile headers are added only when the selected session's login
                            // hash equals the digest of the current access token, so a session
                            // belonging to another login never tags the request.
                            if (activeSession != null && Objects.equals(activeSession.getLoginHash(), ViewerSession.Companion.digest(tokenBearer))) {
                                builder.header("X-Profile-ID", String.valueOf(activeSession.getProfile().getId()));
                                builder.header("X-Profile-Token", activeSession.getToken());
                            }
                        }
                    }

                    return chain.proceed(builder.build());
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable is thrown unchanged and no
     * RuntimeException is ever returned; callers write throw rethrow(...) only to satisfy the
     * compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
