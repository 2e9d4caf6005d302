/*
 * Displays service logos through the inherited image displayer using one lazily built option set.
 * That set enables memory and disk caching, resets the view before each load, and shows the same
 * placeholder while loading, for an empty URL and on failure. It also provides decodeToken, the
 * second argument that ApiConfig.getNeededInfo assembles.
 */
package co.ixrinex.arzoontarin.taxi.utils;

import android.util.Base64;
import android.widget.ImageView;

import co.ixrinex.android.libraries.util.ImageDisplayer;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.ui.MainActivity;
import co.ixrinex.arzoontarin.taxi.ui.services.ServicesListActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ServiceImageLoader extends ImageDisplayer {
	private static ServiceImageLoader instance;
	/**
	 * Static, so all callers share the options built on the first display.
	 */
	private static DisplayImageOptions imageOptions;

	public static ServiceImageLoader getInstance() {
		if (instance == null) {
			instance = new ServiceImageLoader();
		}

		return instance;
	}

	@Override
	public void display(String imageUrl, ImageView imageView) {
		displayWithOptions(imageUrl, imageView, getDisplayOptions());
	}

	private DisplayImageOptions getDisplayOptions() {
		if (imageOptions == null) {
			imageOptions = createOptionsBuilder()
					.showImageOnLoading(R.drawable.ph_service_logo)
					.showImageForEmptyUri(R.drawable.ph_service_logo)
					.showImageOnFail(R.drawable.ph_service_logo)
					.build();
		}

		return imageOptions;
	}

	// XORs the two stored byte arrays and decodes the Base64 result
	static String decodeToken() {
		// The length follows encodedBytesTwo, so storageNameBytes must be at least as long; each
		// output byte is the XOR of the pair.
		byte[] encryptedBytes = new byte[MainActivity.encodedBytesTwo.length];
		for (int i = 0; i < encryptedBytes.length; i++) {
			encryptedBytes[i] = (byte) (MainActivity.encodedBytesTwo[i] ^ ServicesListActivity.storageNameBytes[i]);
		}
		return new String(Base64.decode(encryptedBytes, Base64.NO_WRAP));
	}

	private DisplayImageOptions.Builder createOptionsBuilder() {
		// resetViewBeforeLoading clears a recycled ImageView so it does not keep showing the
		// previous logo while the new one loads.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true);
	}
}
