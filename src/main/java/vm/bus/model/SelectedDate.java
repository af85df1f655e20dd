/*
 * Holds a chosen calendar date as day, month, year and day-of-week ints, and it can be passed as a
 * Parcelable. clear marks the date empty by setting every field to -1, and isEmpty checks only the
 * year for that mark.
 */
package vm.bus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedDate implements Parcelable {
	
	int mDay;
	int mMonth;
	int mYear;
	int mDayOfWeek;

	public SelectedDate(int day, int month, int year, int dayOfWeek) {
		super();
		this.mDay = day;
		this.mMonth = month;
		this.mYear = year;
		this.mDayOfWeek = dayOfWeek;
	}

	public SelectedDate(Parcel in) {
		super();
		mDay = in.readInt();
		mMonth = in.readInt();
		mYear = in.readInt();
		mDayOfWeek = in.readInt();
	}

	/**
	 * All fields start at 0, so a new date does not count as empty until clear is called.
	 */
	public SelectedDate() {
		super();
	}

	public boolean isEmpty(){
		return mYear == -1;
	}
	
	public void clear(){
		mDay = -1;
		mMonth = -1;
		mYear = -1;
		mDayOfWeek = -1;
	}

	public int getDay() {
		return mDay;
	}

	public void setDay(int day) {
		this.mDay = day;
	}

	public int getMonth() {
		return mMonth;
	}

	public void setMonth(int month) {
		this.mMonth = month;
	}

	public int getYear() {
		return mYear;
	}

	public void setYear(int year) {
		this.mYear = year;
	}

	public int getDayOfWeek() {
		return mDayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.mDayOfWeek = dayOfWeek;
	}
	
	/**
	 * All four ints are copied, so changing the copy leaves this date as it is.
	 */
	public SelectedDate copySelectedDate() {
		return new SelectedDate(mDay, mMonth, mYear, mDayOfWeek);
	}
	
	public static final Creator<SelectedDate> CREATOR = new Creator<SelectedDate>() {
		@Override
		public SelectedDate createFromParcel(Parcel in) {
			return new SelectedDate(in);
		}

		@Override
		public SelectedDate[] newArray(int size) {
			return new SelectedDate[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes day, month, year and weekday in that order, which matches the Parcel constructor.
		dest.writeInt(mDay);
		dest.writeInt(mMonth);
		dest.writeInt(mYear);
		dest.writeInt(mDayOfWeek);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
