/*
 * Lazily builds one Retrofit instance with a Gson converter for the timetable API and hands it out
 * through get(). Downloader uses it for timetable, carrier and route requests.
 */
package vm.bus.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APINetworkClient {

    /**
     * A system property of this name overrides the default base URL. It is read once, when the
     * class loads.
     */
    private static final String url = System.getProperty("vm.bus.api.url", "https://api.rasp.yandex.net/v1.0/");

    private static APINetworkClient sApiClient;
    private Retrofit mRetrofit;
    private APINetworkClient() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static APINetworkClient get() {
        if (sApiClient == null) {
            sApiClient = new APINetworkClient();
        }
        return sApiClient;
    }

    public Retrofit getClient() {
        return mRetrofit;
    }
}
