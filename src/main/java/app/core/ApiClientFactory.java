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
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Lazy factory for the network layer. Kind picks the product: 1 is device type, 2 the main
 * Retrofit, 3 the light Retrofit, 4 ApiService, and 0 or any other kind the language tag.
 */
public final class ApiClientFactory implements Function0 {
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
                int mode = LanguageSettings.mode;
                Context context = handler.context;
                SharedPreferences prefs = context.getSharedPreferences("dorrorio_language_prefs", 0);
                String lang = prefs.getString("app_language", "pt-BR");
                // Falls back to pt-BR when the stored value is null, so callers never receive
                // null.
                if (lang == null) {
                    lang = "pt-BR";
                }

                return lang;
            }
            case 1: {
                Configuration configuration = handler.context.getResources().getConfiguration();
                String deviceType;
                // A television UI mode takes priority even on wide screens. Otherwise a smallest
                // width of 600dp gives tablet, while 599dp gives phone.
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
                HttpClientBuilder clientBuilder = new HttpClientBuilder();
                // All three timeouts are 30 seconds.
                clientBuilder.connectTimeout(30L, unit);
                clientBuilder.readTimeout = Durations.checkedMillis(30L, unit);
                clientBuilder.writeTimeout = Durations.checkedMillis(30L, unit);
                clientBuilder.retryOnConnectionFailure = true;
                File cacheDir = new File(handler.context.getCacheDir(), "http_cache");
                // A failed mkdirs is only logged; the cache is still built on that directory.
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    Log.e("ApiClient", "Failed to create cache directory");
                }

                clientBuilder.cache = new HttpCache(cacheDir);
                clientBuilder.authenticator = new AuthRefreshInterceptor(new SessionStore(handler, (byte) 2), new TokenRefreshAction(handler, (byte) 1));
                ApiInterceptor firstInterceptor = new ApiInterceptor(handler, (byte) 0);
                ArrayList interceptors = clientBuilder.interceptors;
                // Interceptors are appended in this order. The language interceptor uses kind 0
                // here and kind 5 in the light client.
                interceptors.add(firstInterceptor);
                interceptors.add(new RequestInterceptor(new ApiClientFactory(handler, (byte) 0)));
                interceptors.add(new ApiInterceptor(handler, (byte) 2));
                interceptors.add(new ApiInterceptor(handler, (byte) 1));
                interceptors.add(new RequestInterceptor());
                interceptors.add(new ChainInterceptor((byte) 7));
                HttpClient client = new HttpClient(clientBuilder);
                // HomeSectionDto needs its own deserializer; every other type uses Gson's default
                // mapping.
                Gson gson = new GsonBuilder().setPrettyPrinting()
                        .registerTypeAdapter(HomeSectionDto.class, new HomeSectionDeserializer()).create();
                // Scalars is added before Gson because Retrofit tries converter factories in
                // order, and Gson would accept any type. Calls go through ApiCallFactory, which
                // wraps client.
                Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.streaming.example/api/")
                        .callFactory(new ApiCallFactory(handler, client)).addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson)).build();
                return retrofit;
            }
            case 3: {
                // Lighter client with no cache, authenticator or retry setting and only two
                // interceptors; Retrofit uses client directly.
                HttpClientBuilder clientBuilder = new HttpClientBuilder();
                clientBuilder.connectTimeout(30L, unit);
                clientBuilder.readTimeout = Durations.checkedMillis(30L, unit);
                clientBuilder.writeTimeout = Durations.checkedMillis(30L, unit);
                RequestInterceptor languageInterceptor = new RequestInterceptor(new ApiClientFactory(handler, (byte) 5));
                ArrayList interceptors = clientBuilder.interceptors;
                interceptors.add(languageInterceptor);
                interceptors.add(new ApiInterceptor(handler, (byte) 2));
                HttpClient client = new HttpClient(clientBuilder);
                return new Retrofit.Builder().baseUrl("https://api.streaming.example/api/").client(client)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create()).build();
            }
            case 4: {
                // Builds the service from the value held in handler.retrofit.
                Object value = handler.retrofit.getValue();
                return (ApiService) ((Retrofit) value).create(ApiService.class);
            }
            default: {
                int mode = LanguageSettings.mode;
                Context context = handler.context;
                SharedPreferences prefs = context.getSharedPreferences("dorrorio_language_prefs", 0);
                String lang = prefs.getString("app_language", "pt-BR");
                return (lang != null) ? lang : "pt-BR";
            }
        }
    }
}
