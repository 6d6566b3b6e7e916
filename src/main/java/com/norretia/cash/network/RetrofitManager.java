/*
 * Keeps one Retrofit client and hands out service proxies from it. An interceptor reads the
 * current HeaderManager values each time a request is sent, so changed login values apply without
 * rebuilding. The client is rebuilt only when the base address differs from the one it was built
 * with.
 */
package com.norretia.cash.network;

import android.os.Handler;
import android.os.Looper;

import com.norretia.cash.common.Constants;
import com.norretia.cash.util.HeaderManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 单例, 所有请求带上登录头
 */
public class RetrofitManager {

    private static final RetrofitManager INSTANCE = new RetrofitManager();

    /**
     * Built lazily and cached. mBaseUrl records the address it was built for.
     */
    private Retrofit mRetrofit;
    private String mBaseUrl;

    private RetrofitManager() {
    }

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call returns a new proxy, but all of them share the cached Retrofit and its OkHttp
     * client.
     */
    public <T> T createReq(Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * Synchronized so two threads cannot both find a null or stale client and build separate ones.
     */
    private synchronized Retrofit getRetrofit() {
        // The system property "cash.base.url" overrides the server address (e.g. a local test server)
        String baseUrl = System.getProperty("cash.base.url", Constants.BASE_URL);
        // Example: after a build for the constant address, setting the property to another address
        // makes the equals check fail and forces a rebuild.
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // Read inside the lambda, per request, not once at build time.
                        HeaderManager header = HeaderManager.getInstance();
                        Request.Builder builder = chain.request().newBuilder();
                        addHeader(builder, "authKey", header.getAuthKey());
                        addHeader(builder, "sessionId", header.getSessionId());
                        addHeader(builder, "phone", header.getPhone());
                        // Always sent. It is "0" before login because the int field defaults to 0.
                        addHeader(builder, "status", String.valueOf(header.getStatus()));
                        return chain.proceed(builder.build());
                    })
                    .build();
            // Delivers callbacks through the main looper, so callback code may touch views.
            Handler handler = new Handler(Looper.getMainLooper());
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    // scalars first, so Call<String> gets the raw text
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks run on the main thread
                    .callbackExecutor(handler::post)
                    .build();
            // Assigned only after build succeeds. An invalid address makes baseUrl throw, which
            // leaves the old client and address in place.
            mBaseUrl = baseUrl;
        }
        return mRetrofit;
    }

    // OkHttp refuses null header values, so unset ones are left out
    private static void addHeader(Request.Builder builder, String name, String value) {
        if (value != null) {
            builder.header(name, value);
        }
    }
}
