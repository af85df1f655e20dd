package vm.bus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city or station from the suggest service: its name, address and the service's id (yid), which
 * the timetable search takes as "from" and "to". Kept in history and searches as Gson JSON.
 */
public class Point implements Parcelable {

	String mName;
	String mAddress;
	String mYid;

	public Point(String name, String address, String yid) {
		super();
		this.mName = name;
		this.mAddress = address;
		this.mYid = yid;
	}

	/**
	 * An empty point: no name and no yid, so the search form treats it as not chosen.
	 */
	public Point() {
		super();
	}

	/**
	 * The read order must mirror writeToParcel: name, address, then yid.
	 */
	public Point(Parcel in) {
		super();
		mName = in.readString();
		mAddress = in.readString();
		mYid = in.readString();
	}

	public String getName() {
		return mName;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getYid() {
		return mYid;
	}

	public Point copyPoint() {
		return new Point(mName, mAddress, mYid);
	}

	/**
	 * Points are the same place when both yids are non-null and equal.
	 */
	public boolean comparePoint(Point point) {
		return point != null && mYid != null && mYid.equals(point.getYid());
	}

	public static final Creator<Point> CREATOR = new Creator<Point>() {
		@Override
		public Point createFromParcel(Parcel in) {
			return new Point(in);
		}

		@Override
		public Point[] newArray(int size) {
			return new Point[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		dest.writeString(mAddress);
		dest.writeString(mYid);
	}
}
