/*
 * Wraps the Retrofit endpoints in blocking calls that turn replies into model objects: city
 * suggestions from the suggest service, and timetables, carriers and route threads from the
 * timetable API. Each method runs execute(), which holds the calling thread until the reply
 * arrives. A timetable search reads the pagination in the first reply and then fetches the
 * remaining pages one by one. Failures come back as null rather than as exceptions, with the stack
 * trace printed.
 */
package vm.bus.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

import vm.bus.model.Carrier;
import vm.bus.model.CarrierResponse;
import vm.bus.model.Pagination;
import vm.bus.model.Point;
import vm.bus.model.Route;
import vm.bus.model.RouteWrapper;
import vm.bus.model.TimetableResponse;

public class Downloader {

    /**
     * Returns the suggested points for a name. An empty list means nothing matched, while null
     * means the request threw an IOException.
     */
    public List<Point> getPoints(String pointName) {
        List<Point> points = new ArrayList<>();
        System.out.println("City = " + pointName);
        Retrofit retrofit = SuggestNetworkClient.get().getClient();
        NetworkInterface networkInterface = retrofit.create(NetworkInterface.class);
        Call<ArrayList<ArrayList<ArrayList<String>>>> city = networkInterface.getCity(pointName);
        try {
            ArrayList<ArrayList<ArrayList<String>>> response = city.execute().body();
            // The reply is a nested array whose second element lists the suggestions, each of them
            // a list of strings.
            if (response != null && !response.isEmpty() && response.get(1) != null) {
                ArrayList<ArrayList<String>> cities = response.get(1);
                for (ArrayList<String> arrayList : cities) {
                    String yId = "";
                    String name = "";
                    String address = "";
                    // Only the first three strings are read, as id, name and address. An entry
                    // with fewer keeps empty strings for the rest, so ["12", "X"] gives an address
                    // of "".
                    for (int i = 0; i < arrayList.size(); i++) {
                        switch (i) {
                            case 0:
                                yId = arrayList.get(i);
                                break;
                            case 1:
                                name = arrayList.get(i);
                                break;
                            case 2:
                                address = arrayList.get(i);
                                break;
                        }
                    }
                    // Entries whose id is empty or contains the letter s are dropped.
                    if (yId != null && !yId.isEmpty() && !yId.contains("s")) {
                        points.add(new Point(name, address, yId));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            points = null;
        }
        return points;
    }

    /**
     * Returns every route of a bus search for the date across all pages. It returns null if the
     * first reply has no body or if any page throws an IOException.
     */
    public List<Route> getPoints(String from, String to, String date) {
        Retrofit retrofit = APINetworkClient.get().getClient();
        NetworkInterface networkInterface = retrofit.create(NetworkInterface.class);
        Call<TimetableResponse> timetable = networkInterface.getTimetable(from, to, date);
        List<Route> routes = null;
        try {
            // body() is null for a non-2xx reply, which leaves routes null.
            TimetableResponse response = timetable.execute().body();
            if (response != null) {
                routes = response.getRoutes();
                Pagination pagination = response.getPagination();
                // Page numbers come from the first reply. With page 1 and a page count of 3, pages
                // 2 and 3 are fetched in order. If page already equals the count, the loop does
                // not run.
                for (int i = pagination.getPage() + 1; i <= pagination.getPageCount(); i++) {
                    // Later pages are appended to the list from the first response; a non-2xx page
                    // adds nothing. An IOException on any page reaches the catch and discards
                    // everything.
                    List<Route> page = getPoints(from, to, date, i);
                    if (page != null) {
                        routes.addAll(page);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            routes = null;
        }
        return routes;
    }

    /**
     * Fetches one extra page, or null on a non-2xx response. An IOException propagates so the caller
     * can drop the whole result.
     */
    private List<Route> getPoints(String from, String to, String date, int page) throws IOException {
        Retrofit retrofit = APINetworkClient.get().getClient();
        NetworkInterface networkInterface = retrofit.create(NetworkInterface.class);
        Call<TimetableResponse> timetableResponseCall = networkInterface.getTimetable(from, to, date, page);
        TimetableResponse response = timetableResponseCall.execute().body();
        List<Route> routes = null;
        if (response != null) {
            routes = response.getRoutes();
        }
        return routes;
    }

    /**
     * Returns the carrier for a code, or null when the reply has no body or the request throws.
     */
    public Carrier getCarrier(String carrierCode) {
        Carrier result = null;
        Retrofit retrofit = APINetworkClient.get().getClient();
        NetworkInterface networkInterface = retrofit.create(NetworkInterface.class);
        Call<CarrierResponse> carrierResponseCall = networkInterface.getCarrier(carrierCode);
        try {
            CarrierResponse response = carrierResponseCall.execute().body();
            if (response != null) {
                result = response.getCarrier();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the route thread for a uid as parsed. It gives null on a non-2xx reply or an
     * IOException.
     */
    public RouteWrapper getRoute(String routeId) {
        Retrofit retrofit = APINetworkClient.get().getClient();
        NetworkInterface networkInterface = retrofit.create(NetworkInterface.class);
        Call<RouteWrapper> routeResponseCall = networkInterface.getRoute(routeId);
        RouteWrapper result = null;
        try {
            result = routeResponseCall.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
