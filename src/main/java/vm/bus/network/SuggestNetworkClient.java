/*
 * Lazily builds one Retrofit instance with a Gson converter for the suggestion service that
 * Downloader.getPoints(String) queries. It works like APINetworkClient but has its own base URL.
 */
package vm.bus.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SuggestNetworkClient {

    /**
     * A system property of this name can override the URL. It is read once, at class load.
     */
    private static final String url = System.getProperty("vm.bus.suggest.url", "https://suggests.rasp.yandex.net/");

    private static SuggestNetworkClient sApiClient;
    private Retrofit mRetrofit;
    private SuggestNetworkClient() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static SuggestNetworkClient get() {
        if (sApiClient == null) {
            sApiClient = new SuggestNetworkClient();
        }
        return sApiClient;
    }

    public Retrofit getClient() {
        return mRetrofit;
    }
}
