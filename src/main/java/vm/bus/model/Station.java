/*
 * Parcelable Gson model of a station, keeping only its title. The name goes into and out of the
 * parcel as one string, so both sides must change together if a field is added.
 */
package vm.bus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a station object, of which only the "title" is read.
 */
public class Station implements Parcelable {

	@SerializedName("title")
	String mName;

	public Station(Parcel in) {
		super();
		mName = in.readString();
	}

	public String getName() {
		return mName;
	}

	public static final Creator<Station> CREATOR = new Creator<Station>() {
		@Override
		public Station createFromParcel(Parcel in) {
			return new Station(in);
		}

		@Override
		public Station[] newArray(int size) {
			return new Station[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the single string that the Parcel constructor reads back.
		dest.writeString(mName);
	}
}
