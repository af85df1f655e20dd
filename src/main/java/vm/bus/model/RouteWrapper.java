package vm.bus.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a thread reply: its "stops", each read as a Route with a station, arrival,
 * departure and stop time, and the running "days" as text.
 */
public class RouteWrapper {

	@SerializedName("stops")
	List<Route> mRoutes;
	@SerializedName("days")
	String mActualDates;

	public List<Route> getRoutes() {
		return mRoutes;
	}

	public String getActualDates() {
		return mActualDates;
	}
}
