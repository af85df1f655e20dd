/*
 * Describes a carrier read by Gson from the JSON keys code, title, url, phone, email and contacts,
 * and lets it pass between Android components as a Parcelable. The Parcel constructor reads the
 * six strings in the same order writeToParcel writes them, and CREATOR is how the platform reaches
 * that constructor.
 */
package vm.bus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Carrier implements Parcelable {
	
	@SerializedName("code")
	String mCarrierCode;
	@SerializedName("title")
	String mCarrierTitle;
	@SerializedName("url")
	String mUrl;
	@SerializedName("phone")
	String mPhone;
	@SerializedName("email")
	String mMail;
	@SerializedName("contacts")
	String mContacts;

	/**
	 * Only the code and title are set here; the other four strings stay null until their setters
	 * or Gson fill them.
	 */
	public Carrier(String carrierCode, String carrierTitle) {
		super();
		this.mCarrierCode = carrierCode;
		this.mCarrierTitle = carrierTitle;
	}
	
	/**
	 * The reading order must match writeToParcel field for field, because all six values are
	 * strings and a swapped line would silently put values in the wrong fields.
	 */
	public Carrier(Parcel in) {
		super();
		mCarrierCode = in.readString();
		mCarrierTitle = in.readString();
		mUrl = in.readString();
		mPhone = in.readString();
		mMail = in.readString();
		mContacts = in.readString();
	}

	public String getCarrierCode() {
		return mCarrierCode;
	}

	public void setCarrierCode(String carrierCode) {
		this.mCarrierCode = carrierCode;
	}

	public String getCarrierTitle() {
		return mCarrierTitle;
	}

	public void setCarrierTitle(String carrierTitle) {
		this.mCarrierTitle = carrierTitle;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		this.mPhone = phone;
	}

	public String getMail() {
		return mMail;
	}

	public void setMail(String mail) {
		this.mMail = mail;
	}

	public String getContacts() {
		return mContacts;
	}

	public void setContacts(String contacts) {
		this.mContacts = contacts;
	}

	public static final Creator<Carrier> CREATOR = new Creator<Carrier>() {
		@Override
		public Carrier createFromParcel(Parcel in) {
			return new Carrier(in);
		}

		@Override
		public Carrier[] newArray(int size) {
			return new Carrier[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCarrierCode);
		dest.writeString(mCarrierTitle);
		dest.writeString(mUrl);
		dest.writeString(mPhone);
		dest.writeString(mMail);
		dest.writeString(mContacts);
	}
}
