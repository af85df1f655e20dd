/*
 * Describes a trip query made of a departure Point, an arrival Point and a SelectedDate, and it
 * can be passed as a Parcelable. The point getters create an empty Point on demand, so callers
 * such as Bookmark's comparison always get a non-null point. The date may stay null.
 * copyDestination deep-copies both points, and it copies the date only when one is present.
 */
package vm.bus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Destination implements Parcelable {
	
	Point mPointFrom;
	Point mPointTo;
	SelectedDate mDate;
	
	public Destination(Point mPointFrom, Point mPointTo, SelectedDate mDate) {
		super();
		this.mPointFrom = mPointFrom;
		this.mPointTo = mPointTo;
		this.mDate = mDate;
	}
	
	public Destination(Parcel in) {
		super();
		mPointFrom = in.readParcelable(Point.class.getClassLoader());
		mPointTo = in.readParcelable(Point.class.getClassLoader());
		mDate = in.readParcelable(SelectedDate.class.getClassLoader());
	}

	/**
	 * Starts with two empty points and a null date.
	 */
	public Destination() {
		super();
		mPointFrom = new Point();
		mPointTo = new Point();
	}
	
	/**
	 * Only checks that the argument is non-null; no field of either destination is compared.
	 */
	public boolean compare(Destination destination) {
		boolean isEquals = true;
		if (destination == null) {
			isEquals = false;
		}
		
		return isEquals;
	}

	public Point getPointFrom() {
		if (mPointFrom == null) {
			mPointFrom = new Point();
		}
		return mPointFrom;
	}

	public void setPointFrom(Point pointFrom) {
		this.mPointFrom = pointFrom;
	}

	public Point getPointTo() {
		if (mPointTo == null) {
			mPointTo = new Point();
		}
		return mPointTo;
	}

	public void setPointTo(Point pointTo) {
		this.mPointTo = pointTo;
	}

	public SelectedDate getDate() {
		return mDate;
	}

	public void setDate(SelectedDate date) {
		this.mDate = date;
	}
	
	/**
	 * Swaps the references only, so a null point moves to the other side until a getter replaces
	 * it.
	 */
	public void swapPoints() {
		Point tmpPoint = mPointFrom;
		mPointFrom = mPointTo;
		mPointTo = tmpPoint;
	}
	
	public Destination copyDestination(){
		// Reads the fields directly rather than through the getters, so both points must already
		// be set.
		Point from = mPointFrom.copyPoint();
		Point to = mPointTo.copyPoint();
		SelectedDate date = null;
		if (mDate != null) {
			date = mDate.copySelectedDate();
		}
		return new Destination(from, to, date);
	}
	
	public static final Creator<Destination> CREATOR = new Creator<Destination>() {
		@Override
		public Destination createFromParcel(Parcel in) {
			return new Destination(in);
		}

		@Override
		public Destination[] newArray(int size) {
			return new Destination[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mPointFrom, flags);
		dest.writeParcelable(mPointTo, flags);
		dest.writeParcelable(mDate, flags);
	}



}
