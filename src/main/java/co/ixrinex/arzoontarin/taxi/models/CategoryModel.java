/*
 * Holds one category, an id and a title that Gson fills from JSON, and lets Android pass it
 * between components as a Parcelable. The Parcel constructor reads fields in the same order that
 * writeToParcel writes them, and CREATOR is how the platform rebuilds instances.
 */
package co.ixrinex.arzoontarin.taxi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CategoryModel implements Parcelable {

	@SerializedName("id")
	public long categoryId;

	@SerializedName("title")
	public String categoryTitle;

	/**
	 * Reads the id, then the title; changing this order without also changing writeToParcel
	 * scrambles every unparcelled category.
	 */
	protected CategoryModel(Parcel in) {
		categoryId = in.readLong();
		categoryTitle = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(categoryId);
		dest.writeString(categoryTitle);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<CategoryModel> CREATOR = new Parcelable.Creator<CategoryModel>() {
		@Override
		public CategoryModel createFromParcel(Parcel in) {
			return new CategoryModel(in);
		}

		@Override
		public CategoryModel[] newArray(int size) {
			return new CategoryModel[size];
		}
	};
}
