/*
 * Sends image loads to the Universal Image Loader singleton through one shared ImageDisplayer
 * instance. Each public display method picks a set of display options. displayInternal then wraps
 * the view and starts the load.
 */
package co.ixrinex.android.libraries.util;

import android.widget.ImageView;

import co.ixrinex.android.libraries.AppConfig;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageDisplayer {
	private static ImageDisplayer instance;
	private static DisplayImageOptions defaultOptions;

	/** Singleton of media displayer */
	public static ImageDisplayer getInstance() {
		// Double-checked locking: the lock is taken only while no instance exists yet.
		if (instance == null) {
			synchronized (ImageDisplayer.class) {
				if (instance == null) {
					instance = new ImageDisplayer();
				}
			}
		}
		return instance;
	}

	public void display(String uri, ImageView imageView) {
		// Uses the options configured in AppConfig, not the local defaultOptions.
		displayWithOptions(uri, imageView, AppConfig.getInstance().getDefaultDisplayOptions());
	}

	public void displayWithListener(String uri, ImageView imageView, ImageLoadingListener listener) {
		// Uses the lazily built local options, which cache in memory and on disk and honour EXIF
		// orientation.
		displayInternal(uri, imageView, defaultOptions(), true, listener);
	}

	protected void displayWithOptions(String uri, ImageView imageView, DisplayImageOptions options) {
		// Passes true so the image is sized to the view's actual measured size, and no listener is
		// attached.
		displayInternal(uri, imageView, options, true, null);
	}

	/**
	 * Hands the image at the given URI to the image loader for display in the image view.<br />
	 */
	protected void displayInternal(String uri, ImageView imageView, DisplayImageOptions options, boolean
			checkActualViewSize,
	                               ImageLoadingListener listener) {
		ImageViewAware imageAware = new ImageViewAware(imageView, checkActualViewSize);
		ImageLoader.getInstance().displayImage(uri, imageAware, options, listener);
	}

	private DisplayImageOptions defaultOptions() {
		if (defaultOptions == null) {
			defaultOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		}
		return defaultOptions;
	}
}
