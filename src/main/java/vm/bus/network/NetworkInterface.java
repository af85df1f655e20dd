/*
 * Declares the Retrofit endpoints that Downloader calls: route thread, carrier and bus search on
 * the timetable API, and city suggestions on the suggest service. Fixed parameters such as format
 * and language are written into each path, and the method arguments become query parameters.
 */
package vm.bus.network;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import vm.bus.model.CarrierResponse;
import vm.bus.model.RouteWrapper;
import vm.bus.model.TimetableResponse;

public interface NetworkInterface {

    /**
     * It is concatenated into annotation values, so it must stay a compile-time constant.
     */
    String API_KEY = "YOUR_API_KEY";

    @GET("thread/?apikey=" + API_KEY + "&format=json&lang=ru&show_systems=yandex")
    Call<RouteWrapper> getRoute(@Query("uid") String id);

    @GET("carrier/?format=json&apikey=" + API_KEY + "&lang=ru")
    Call<CarrierResponse> getCarrier(@Query("code") String id);

    @GET("search/?apikey=" + API_KEY + "&format=json&lang=ru&transport_types=bus")
    Call<TimetableResponse> getTimetable(@Query("from") String from,
                                         @Query("to") String to,
                                         @Query("date") String date);

    /**
     * Same search as above, with an added page query parameter used to fetch the later pages.
     */
    @GET("search/?apikey=" + API_KEY + "&format=json&lang=ru&transport_types=bus")
    Call<TimetableResponse> getTimetable(@Query("from") String from,
                                         @Query("to") String to,
                                         @Query("date") String date,
                                         @Query("page") int page);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and ignore any path in
     * the base URL.
     */
    @GET("/all_suggests?format=old&lang=ru&national_version=ru")
    Call<ArrayList<ArrayList<ArrayList<String>>>> getCity(@Query("part") String part);

}
