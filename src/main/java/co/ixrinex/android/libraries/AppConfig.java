/*
 * Acts as the app-wide singleton that other code reaches through getInstance once onCreate has
 * run. It builds one Volley queue, one Gson and one set of image display options lazily, each
 * behind a synchronized getter. It also holds screen sizes and a location that other code sets.
 * onCreate restores the four sizes from private preferences, sets up the global image loader with
 * the library's downloader and these display options, and only then calls the subclass's
 * onConfigure hook. Subclasses supply the tracker, the test-mode flag and the Gson, and createGson
 * can build that Gson with buildGson.
 */
package co.ixrinex.android.libraries;

import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Date;

import co.ixrinex.android.libraries.network.request.FormattedDateDeserializer;
import co.ixrinex.android.libraries.util.ImageDownloader;

/**
 * Application base of the library. It holds the shared request queue, Gson and image loader
 * options, and declares the hooks the app fills in.
 */
public abstract class AppConfig extends Application {

    /**
     * Set in onCreate; before the application object has been created, getInstance returns null.
     */
    private static AppConfig instance;

    private RequestQueue requestQueue;
    private Gson gson;
    private DisplayImageOptions defaultDisplayOptions;

    // Usable (content) and real (screen) sizes, as DeviceSizeTask reads and stores them.
    private int width, height, realWidth, realHeight;
    private double latitude, longitude;

    public static AppConfig getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the image loader and onConfigure run, so code they call can already use
        // getInstance.
        instance = this;

        // Sizes stored by an earlier DeviceSizeTask, so a later start needs no new read.
        SharedPreferences sizes = getSharedPreferences("ExampleLibs", MODE_PRIVATE);
        // A missing key reads as 0, so each size getter returns 0 until a size has been stored
        // earlier or set through a setter.
        width = sizes.getInt("device_width", 0);
        height = sizes.getInt("device_height", 0);
        realWidth = sizes.getInt("somethingDEREWI", 0);
        realHeight = sizes.getInt("somethingDEREHE", 0);

        initImageLoader();
        // Called last, after the sizes are restored and the image loader is ready, so the subclass
        // can rely on both.
        onConfigure();
    }

    /* Hooks */

    protected abstract void onConfigure();

    public abstract Tracker getTracker();

    /** The one debug flag: logging and debug output follow it. */
    public abstract boolean isTestMode();

    public abstract Gson createGson();

    /* Network */

    public synchronized RequestQueue getRequestQueue() {
        // Created on first use rather than in onCreate; the synchronized getter keeps two threads
        // from building two queues.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public void cancelPendingRequests(Object tag) {
        // Reads the field rather than calling getRequestQueue, so cancelling before anything was
        // queued does not create a queue just to cancel nothing.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /** Seconds a service waits for a blocking request. */
    public int getTimeout() {
        return 30;
    }

    public String getAuthToken() {
        return getString(AppResources.StringRes.auth_token);
    }

    /* Json */

    public synchronized Gson getGson() {
        if (gson == null) {
            // createGson runs at most once; every later call returns the same instance.
            gson = createGson();
        }
        return gson;
    }

    /**
     * Booleans go through booleanAdapter; dates are written with datePattern and read with it,
     * an empty or unparseable date reading as null.
     */
    protected Gson buildGson(Object booleanAdapter, String datePattern) {
        return new GsonBuilder()
                .registerTypeAdapter(Boolean.class, booleanAdapter)
                .registerTypeAdapter(Date.class, new FormattedDateDeserializer(datePattern))
                .setDateFormat(datePattern)
                .create();
    }

    /* Debug */

    public boolean isLogEnabled() {
        return isTestMode();
    }

    public boolean isDebug() {
        return isTestMode();
    }

    /* Images */

    private void initImageLoader() {
        // The library's downloader follows the redirects of ad images.
        if (!ImageLoader.getInstance().isInited()) {
            // isInited guards the process-wide loader, so only the first call configures it and a
            // second init is never attempted.
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                    .imageDownloader(new ImageDownloader(this))
                    .defaultDisplayImageOptions(getDefaultDisplayOptions())
                    .build());
        }
    }

    public synchronized DisplayImageOptions getDefaultDisplayOptions() {
        if (defaultDisplayOptions == null) {
            // Both caches are on, and the same object becomes the loader's default, so images
            // shown without their own options are cached in memory and on disk.
            defaultDisplayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return defaultDisplayOptions;
    }

    /* Screen sizes */

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRealWidth(int realWidth) {
        this.realWidth = realWidth;
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    /**
     * The setters only assign these fields and do not write back to the preferences read in
     * onCreate, so a set value lasts only for this process unless stored elsewhere.
     */
    public int getContentWidth() {
        return width;
    }

    public int getContentHeight() {
        return height;
    }

    public int getScreenWidth() {
        return realWidth;
    }

    public int getScreenHeight() {
        return realHeight;
    }

    /* Location */

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /* App */

    public String getAppPackageName() {
        return getPackageName();
    }

    /** The app's store page. */
    public String getUrl() {
        // Built from the package name, so each app that extends this class gets its own store page
        // without overriding.
        return "https://cafebazaar.ir/app/" + getAppPackageName();
    }
}
