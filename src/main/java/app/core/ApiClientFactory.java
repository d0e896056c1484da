/*
 * Produces one value per kind byte fixed at construction: the stored app language (kind 0 and any
 * unlisted kind), a device-class label, a fully configured Retrofit, a lighter Retrofit, or a
 * service created from the handler's held Retrofit. Each kind reads its inputs from the
 * ProfileSessionHandler, mostly its Context. The Retrofit kinds put new instances of this class
 * inside a request interceptor. The language preference is therefore re-read on every request, and
 * a change reaches the next call without rebuilding the client.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorrorio.data.remote.dto.home.HomeSectionDeserializer;
import com.dorrorio.data.remote.dto.home.HomeSectionDto;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ApiClientFactory implements Function0<Object> {
    /** Base URL of the API: the system property playcine.api.base, else the app's own server. */
    public static String baseUrl() {
        // Retrofit rejects a base URL whose path does not end in a slash, so an override set
        // through the system property needs one as well.
        return System.getProperty("playcine.api.base", "https://api.streaming.example/api/");
    }

    public final ProfileSessionHandler config;
    public final byte kind;
    public ApiClientFactory(ProfileSessionHandler config, byte kind) {
        this.kind = kind;
        this.config = config;
    }

    @Override
    public final Object invoke() {
        ProfileSessionHandler handler = config;
        TimeUnit unit = TimeUnit.SECONDS;

        switch (kind) {
            case 0: {
                Context context = handler.context;
                SharedPreferences prefs = context.getSharedPreferences("dorrorio_language_prefs", 0);
                String lang = prefs.getString("app_language", "pt-BR");
                if (lang == null) {
                    lang = "pt-BR";
                }

                return lang;
            }
            case 1: {
                Configuration configuration = handler.context.getResources().getConfiguration();
                String deviceType;
                // A television UI mode wins regardless of width. Otherwise a smallest width of
                // 600dp or more counts as a tablet, so 411dp gives "phone" and 720dp gives
                // "tablet".
                if ((configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
                    deviceType = "tv";
                } else if (configuration.smallestScreenWidthDp >= 600) {
                    deviceType = "tablet";
                } else {
                    deviceType = "phone";
                }

                return deviceType;
            }
            case 2: {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.connectTimeout(30L, unit);
                clientBuilder.readTimeout(30L, unit);
                clientBuilder.writeTimeout(30L, unit);
                clientBuilder.retryOnConnectionFailure(true);
                File cacheDir = new File(handler.context.getCacheDir(), "http_cache");
                // A failed mkdirs is only logged, and the client is still built with this
                // directory as its cache.
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    Log.e("ApiClient", "Failed to create cache directory");
                }

                // HTTP_CACHE_BYTES caps the cache at 10 × 1024 × 1024 = 10,485,760 bytes.
                clientBuilder.cache(new Cache(cacheDir, HTTP_CACHE_BYTES));
                clientBuilder.authenticator(new AuthRefreshInterceptor(handler));
                // Application interceptors run in the order they are added, so each request passes
                // through these four in this sequence. The authenticator above is consulted
                // separately, when a response demands authentication.
                clientBuilder.addInterceptor(new ApiInterceptor(handler, (byte) 0));
                clientBuilder.addInterceptor(languageInterceptor(new ApiClientFactory(handler, (byte) 0)));
                clientBuilder.addInterceptor(new ApiInterceptor(handler, (byte) 2));
                clientBuilder.addInterceptor(new ApiInterceptor(handler, (byte) 1));
                OkHttpClient client = clientBuilder.build();
                Gson gson = new GsonBuilder().setPrettyPrinting()
                        .registerTypeAdapter(HomeSectionDto.class, new HomeSectionDeserializer()).create();
                // Scalars is added before Gson because Retrofit tries converter factories in
                // order, and Gson would accept any type.
                Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl())
                        .client(client).addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson)).build();
                return retrofit;
            }
            case 3: {
                // Unlike kind 2, this client has no cache or authenticator and only the language
                // and kind 2 interceptors. Kind 5 falls to the default branch to read the
                // language.
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.connectTimeout(30L, unit);
                clientBuilder.readTimeout(30L, unit);
                clientBuilder.writeTimeout(30L, unit);
                clientBuilder.addInterceptor(languageInterceptor(new ApiClientFactory(handler, (byte) 5)));
                clientBuilder.addInterceptor(new ApiInterceptor(handler, (byte) 2));
                OkHttpClient client = clientBuilder.build();
                // Uses a default Gson, so HomeSectionDto gets no custom deserializer here.
                return new Retrofit.Builder().baseUrl(baseUrl()).client(client)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create()).build();
            }
            case 4: {
                Retrofit value = handler.retrofit.getValue();
                return value.create(StreamApi.class);
            }
            default: {
                Context context = handler.context;
                SharedPreferences prefs = context.getSharedPreferences("dorrorio_language_prefs", 0);
                String lang = prefs.getString("app_language", "pt-BR");
                return (lang != null) ? lang : "pt-BR";
            }
        }
    }

    private static final long HTTP_CACHE_BYTES = 10L * 1024 * 1024;

    /** Sends the app language (kind 0/5 of this factory) as Accept-Language. */
    private static Interceptor languageInterceptor(ApiClientFactory language) {
        // The cast holds only for kinds that return a String. A new request carrying the header is
        // passed on, and the original is left unchanged.
        return chain -> chain.proceed(chain.request().newBuilder()
                .header("Accept-Language", (String) language.invoke()).build());
    }
}
