/*
 * Carries a trip id and its list of offered services, parcelled as the id, then a presence byte,
 * then the list.
 */
package co.ixrinex.arzoontarin.taxi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TripModel implements Parcelable {

	@SerializedName("id")
	public long tripId;

	@SerializedName("services")
	public ArrayList<ServiceModel> services;

	protected TripModel(Parcel in) {
		tripId = in.readLong();
		// 0x01 means a list follows and anything else leaves services null, so a null list and an
		// empty list stay distinct after the round trip.
		if (in.readByte() == 0x01) {
			services = new ArrayList<>();
			// The ServiceModel class loader lets readList rebuild each element as a ServiceModel.
			in.readList(services, ServiceModel.class.getClassLoader());
		} else {
			services = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(tripId);
		if (services == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(services);
		}
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<TripModel> CREATOR = new Parcelable.Creator<TripModel>() {
		@Override
		public TripModel createFromParcel(Parcel in) {
			return new TripModel(in);
		}

		@Override
		public TripModel[] newArray(int size) {
			return new TripModel[size];
		}
	};
}
