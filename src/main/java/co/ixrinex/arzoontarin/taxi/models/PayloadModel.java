/*
 * Wraps an already encrypted string so that Gson serializes it under the single key data.
 */
package co.ixrinex.arzoontarin.taxi.models;

import com.google.gson.annotations.SerializedName;

public class PayloadModel {
	@SerializedName("data")
	public String data;

	public PayloadModel(String encodedPayload) {
		data = encodedPayload;
	}
}
