package co.ixrinex.android.libraries.util;

import android.widget.ImageView;

import co.ixrinex.android.libraries.AppConfig;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e.b_2;
import com.c.a.b.f.a_2;

public class ImageDisplayer {
	private static ImageDisplayer instance;
	private static c_2 defaultOptions;

	/** Singleton of media displayer */
	public static ImageDisplayer getInstance() {
		// The instance is created lazily on the first call, and the lock is taken only while it is
		// still null.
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
		// This uses AppConfig's default options, while displayWithListener uses this class's own
		// cached options, so the two can differ.
		displayWithOptions(uri, imageView, AppConfig.getInstance().getDefaultDisplayOptions());
	}

	public void displayWithListener(String uri, ImageView imageView, a_2 listener) {
		displayInternal(uri, imageView, defaultOptions(), true, listener);
	}

	protected void displayWithOptions(String uri, ImageView imageView, c_2 options) {
		displayInternal(uri, imageView, options, true, null);
	}

	/**
	 * Hands the image at the given URI to the image loader for display in the image view.<br />
	 */
	protected void displayInternal(String uri, ImageView imageView, c_2 options, boolean
			checkActualViewSize,
	                               a_2 listener) {
		// Every public entry point passes true for checkActualViewSize.
		com.c.a.b.e.b_2 imageAware = new b_2(imageView, checkActualViewSize);
		d_2.a().a(uri, imageAware, options, listener);
	}

	private c_2 defaultOptions() {
		// The options are built on first use and shared by later calls.
		if (defaultOptions == null) {
			defaultOptions = new c_2.a_2()
					.b(true).c(true).d(true).a();
		}
		return defaultOptions;
	}
}
