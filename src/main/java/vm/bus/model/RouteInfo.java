/*
 * Holds the details of a route's thread from JSON: uid, title, vehicle, number and a nested
 * Carrier. It is Parcelable, so a Route can write it inside its own Parcel. The Carrier is written
 * with writeParcelable and read with readParcelable, which also carry a null carrier.
 */
package vm.bus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RouteInfo implements Parcelable {
	
	@SerializedName("uid")
	String mRouteId;
	@SerializedName("title")
	String mRouteName;
	@SerializedName("vehicle")
	String mVehicle;
	@SerializedName("number")
	String mNumber;
	/**
	 * This nested JSON object is parsed by Gson into a Carrier through that class's own key
	 * mapping.
	 */
	@SerializedName("carrier")
	Carrier mCarrier;

	public RouteInfo(String routeId, String routeName, String vehicle,
			String number, Carrier carrier) {
		super();
		this.mRouteId = routeId;
		this.mRouteName = routeName;
		this.mVehicle = vehicle;
		this.mNumber = number;
		this.mCarrier = carrier;
		
	}

	/**
	 * Reads the four strings first and then the Carrier with its own class loader, matching
	 * writeToParcel's order.
	 */
	public RouteInfo(Parcel in) {
		super();
		mRouteId = in.readString();
		mRouteName = in.readString();
		mVehicle = in.readString();
		mNumber = in.readString();
		mCarrier = in.readParcelable(Carrier.class.getClassLoader());
	}

	public String getRouteId() {
		return mRouteId;
	}

	public void setRouteId(String routeId) {
		this.mRouteId = routeId;
	}

	public String getRouteName() {
		return mRouteName;
	}

	public void setRouteName(String routeName) {
		this.mRouteName = routeName;
	}

	public String getVehicle() {
		return mVehicle;
	}

	public void setVehicle(String vehicle) {
		this.mVehicle = vehicle;
	}

	public String getNumber() {
		return mNumber;
	}

	public void setNumber(String number) {
		this.mNumber = number;
	}

	public Carrier getCarrier() {
		return mCarrier;
	}

	public void setCarrier(Carrier carrier) {
		this.mCarrier = carrier;
	}
	
	public static final Creator<RouteInfo> CREATOR = new Creator<RouteInfo>() {
		@Override
		public RouteInfo createFromParcel(Parcel in) {
			return new RouteInfo(in);
		}

		@Override
		public RouteInfo[] newArray(int size) {
			return new RouteInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mRouteId);
		dest.writeString(mRouteName);
		dest.writeString(mVehicle);
		dest.writeString(mNumber);
		dest.writeParcelable(mCarrier, flags);
	}
}
