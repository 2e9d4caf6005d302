/*
 * Describes one priced service offer, pairing a price text with the service and its category, and
 * parcels all three in a fixed order: price, service, category.
 */
package co.ixrinex.arzoontarin.taxi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServiceModel implements Parcelable {

	@SerializedName("price_text")
	public String priceText;

	@SerializedName("service")
	public ApplicationModel service;

	@SerializedName("category")
	public CategoryModel category;

	/**
	 * readValue expects the type marker that writeValue stores before each value, so both nested
	 * objects must be read with readValue, in the order they were written.
	 */
	protected ServiceModel(Parcel in) {
		priceText = in.readString();
		service = (ApplicationModel) in.readValue(ApplicationModel.class.getClassLoader());
		category = (CategoryModel) in.readValue(CategoryModel.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(priceText);
		// writeValue also accepts null, so a missing service or category comes back as null after
		// unparcelling.
		dest.writeValue(service);
		dest.writeValue(category);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<ServiceModel> CREATOR = new Parcelable.Creator<ServiceModel>() {
		@Override
		public ServiceModel createFromParcel(Parcel in) {
			return new ServiceModel(in);
		}

		@Override
		public ServiceModel[] newArray(int size) {
			return new ServiceModel[size];
		}
	};
}
