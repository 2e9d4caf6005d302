package co.ixrinex.arzoontarin.taxi.utils;

import android.util.Base64;
import android.widget.ImageView;

import co.ixrinex.android.libraries.util.ImageDisplayer;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.ui.MainActivity;
import co.ixrinex.arzoontarin.taxi.ui.services.ServicesListActivity;

import com.c.a.b.c_2;

/**
 * Every image shown through display uses options that set the ph_service_logo drawable in all
 * three builder calls.
 */
public class ServiceImageLoader extends ImageDisplayer {
	private static ServiceImageLoader instance;
	private static c_2 imageOptions;

	/**
	 * Returns the shared instance, created lazily on the first call.
	 */
	public static ServiceImageLoader defaultOptions() {
		if (instance == null) {
			instance = new ServiceImageLoader();
		}

		return instance;
	}

	@Override
	public void display(String imageUrl, ImageView imageView) {
		displayWithOptions(imageUrl, imageView, getDisplayOptions());
	}

	private c_2 getDisplayOptions() {
		// The options are built once and, being static, are shared by every instance and every
		// display call.
		if (imageOptions == null) {
			imageOptions = createOptionsBuilder()
					.a(R.drawable.ph_service_logo)
					.b(R.drawable.ph_service_logo)
					.c(R.drawable.ph_service_logo)
					.a();
		}

		return imageOptions;
	}

	// XORs the two stored byte arrays and decodes the Base64 result
	static String decodeToken() {
		// storageNameBytes must be at least as long as encodedBytesTwo or the loop throws. The
		// output length follows encodedBytesTwo.
		byte[] encryptedBytes = new byte[MainActivity.encodedBytesTwo.length];
		for (int i = 0; i < encryptedBytes.length; i++) {
			encryptedBytes[i] = (byte) (MainActivity.encodedBytesTwo[i] ^ ServicesListActivity.storageNameBytes[i]);
		}
		// Throws IllegalArgumentException if the XORed bytes are not valid Base64.
		return new String(Base64.decode(encryptedBytes, Base64.NO_WRAP));
	}

	private c_2.a_2 createOptionsBuilder() {
		return new c_2.a_2()
				.b(true)
				.c(true)
				.a(true);
	}
}
