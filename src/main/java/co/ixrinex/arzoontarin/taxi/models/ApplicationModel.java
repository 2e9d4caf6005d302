/*
 * Carries one taxi service's app, filled by Gson from JSON through the SerializedName keys and
 * passed between screens in a Parcel.
 */
package co.ixrinex.arzoontarin.taxi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A taxi service's app. titleColor and priceColor are colour ints; link is the app's package name.
 * The constructor must read fields in the order writeToParcel writes them.
 */
public class ApplicationModel implements Parcelable {

	@SerializedName("title")
	public String title;

	@SerializedName("title_color")
	public int titleColor;

	@SerializedName("price_color")
	public int priceColor;

	@SerializedName("discount")
	public String discount;

	@SerializedName("image_url")
	public String imageUrl;

	@SerializedName("link")
	public String link;

	/**
	 * Protected, so code outside the package gets instances from Gson, which can build them
	 * without a visible constructor, or from CREATOR.
	 */
	protected ApplicationModel(Parcel in) {
		title = in.readString();
		// Reads title, two ints, then discount, imageUrl and link. Swapping two reads of the same
		// type would give wrong values with no error.
		titleColor = in.readInt();
		priceColor = in.readInt();
		discount = in.readString();
		imageUrl = in.readString();
		link = in.readString();
	}

	@Override
	public int describeContents() {
		// 0 because the model writes no file descriptors into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeInt(titleColor);
		dest.writeInt(priceColor);
		dest.writeString(discount);
		dest.writeString(imageUrl);
		dest.writeString(link);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<ApplicationModel> CREATOR = new Parcelable.Creator<ApplicationModel>() {
		@Override
		public ApplicationModel createFromParcel(Parcel in) {
			return new ApplicationModel(in);
		}

		@Override
		public ApplicationModel[] newArray(int size) {
			return new ApplicationModel[size];
		}
	};
}
