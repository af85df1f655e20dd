/*
 * Holds one timetable entry parsed by Gson from JSON. It carries the arrival and departure
 * strings, a duration, the origin and destination stations, the thread details in RouteInfo, and a
 * station with its stop time. It travels between components as a Parcelable, and the Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. Bookmark and
 * TimetableResponse hold lists of these entries.
 */
package vm.bus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Route implements Parcelable {
	
	/**
	 * Dates are kept as the raw strings from the JSON, and nothing here parses them.
	 */
	@SerializedName("arrival")
	String mArrivalDate;
	@SerializedName("departure")
	String mDepartureDate;
	@SerializedName("duration")
	int mRouteDuration;
	@SerializedName("from")
	Station mStationFrom;
	@SerializedName("to")
	Station mStationTo;
	@SerializedName("thread")
	RouteInfo mRouteInfo;
	/**
	 * The station and stop time are filled only by Gson, the setters or a Parcel; the six-argument
	 * constructor leaves them null and 0.
	 */
	@SerializedName("station")
	Station mStation;
	@SerializedName("stop_time")
	int mStopDuration;

	public Route(String arrivalDate, String departureDate, int routeDuration,
			Station stationFrom, Station stationTo, RouteInfo routeInfo) {
		super();
		this.mArrivalDate = arrivalDate;
		this.mDepartureDate = departureDate;
		this.mRouteDuration = routeDuration;
		this.mStationFrom = stationFrom;
		this.mStationTo = stationTo;
		this.mRouteInfo = routeInfo;
	}
	
	/**
	 * Strings, ints and nested Parcelables are interleaved here. A mismatch with writeToParcel's
	 * order would misread every later value rather than just swap two of them. Each nested read
	 * uses the class loader of its own type.
	 */
	public Route(Parcel in) {
		super();
		mArrivalDate = in.readString();
		mDepartureDate = in.readString();
		mRouteDuration = in.readInt();
		mStationFrom = in.readParcelable(Station.class.getClassLoader());
		mStationTo = in.readParcelable(Station.class.getClassLoader());
		mRouteInfo = in.readParcelable(RouteInfo.class.getClassLoader());
		mStation = in.readParcelable(Station.class.getClassLoader());
		mStopDuration = in.readInt();
	}

	/**
	 * Leaves every field null or 0, to be filled later by the setters.
	 */
	public Route() {}

	public String getArrivalDate() {
		return mArrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.mArrivalDate = arrivalDate;
	}

	public String getDepartureDate() {
		return mDepartureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.mDepartureDate = departureDate;
	}

	public int getRouteDuration() {
		return mRouteDuration;
	}

	public void setRouteDuration(int routeDuration) {
		this.mRouteDuration = routeDuration;
	}

	public Station getStationFrom() {
		return mStationFrom;
	}

	public void setStationFrom(Station stationFrom) {
		this.mStationFrom = stationFrom;
	}

	public Station getStationTo() {
		return mStationTo;
	}

	public void setStationTo(Station stationTo) {
		this.mStationTo = stationTo;
	}

	public RouteInfo getRouteInfo() {
		return mRouteInfo;
	}

	public void setRouteInfo(RouteInfo routeInfo) {
		this.mRouteInfo = routeInfo;
	}

	public Station getStation() {
		return mStation;
	}

	public void setStation(Station station) {
		this.mStation = station;
	}

	public int getStopDuration() {
		return mStopDuration;
	}

	public void setStopDuration(int stopDuration) {
		this.mStopDuration = stopDuration;
	}

	public static final Creator<Route> CREATOR = new Creator<Route>() {
		@Override
		public Route createFromParcel(Parcel in) {
			return new Route(in);
		}

		@Override
		public Route[] newArray(int size) {
			return new Route[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mArrivalDate);
		dest.writeString(mDepartureDate);
		dest.writeInt(mRouteDuration);
		dest.writeParcelable(mStationFrom, flags);
		dest.writeParcelable(mStationTo, flags);
		dest.writeParcelable(mRouteInfo, flags);
		dest.writeParcelable(mStation, flags);
		dest.writeInt(mStopDuration);
	}
}
