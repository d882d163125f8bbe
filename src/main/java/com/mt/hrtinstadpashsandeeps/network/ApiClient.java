package com.mt.hrtinstadpashsandeeps.network;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Utility class that bootstraps the Retrofit instance used for network calls.
 */
public class ApiClient {

    /**
     * Base URL of the backend service. Trailing slash is required for Retrofit.
     */
    private static final String BASE_URL = "http://api.example/apps/api/v1/";

    /**
     * Retrofit builder instance shared across service calls.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create());

    /**
     * OkHttp client builder used for the Retrofit client.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    /**
     * Creates a Retrofit service implementation for the supplied interface.
     *
     * @param serviceClass service interface definition.
     * @param <S>          generic service type.
     * @return retrofit service ready to perform HTTP requests.
     */
    public static <S> S createService(Class<S> serviceClass) {
        // Each call builds a new OkHttpClient and Retrofit from the shared static builders.
        // Anything added to either builder affects every service created afterwards.
        Retrofit retrofit = builder.client(httpClient.build()).build();
        // The proxy turns each interface method into a request against BASE_URL and parses bodies
        // with Gson.
        return retrofit.create(serviceClass);
    }
}
