/*
 * Prepares the app and then hands off to the next screen. It optionally copies a database, then
 * reads the screen size into AppConfig if ViewUtils doesn't have it yet, and then either calls
 * onLaunchReady() at once or posts a delayed start of createNextIntent(). initData() enters this
 * chain at the first step still needed, and each task's listener moves on to the next step. If the
 * copy reports failure, nothing further runs. cancelLoading() detaches both tasks and removes any
 * pending launch.
 */
package co.ixrinex.android.libraries.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.tasks.DatabaseCopyTask;
import co.ixrinex.android.libraries.tasks.DeviceSizeTask;
import co.ixrinex.android.libraries.util.AdHelper;
import co.ixrinex.android.libraries.util.AppHelper;
import co.ixrinex.android.libraries.util.AsyncTaskUtils;
import co.ixrinex.android.libraries.util.ViewUtils;
import co.ixrinex.fas.FetchAdsService;

/**
 * <p>Base Splash activity that copies the database and reads the screen size before launching.
 * </p>
 */
public abstract class SplashActivity extends BaseActivity {
    private DeviceSizeTask deviceSizeTask;
    private DatabaseCopyTask databaseCopyTask;

    private Handler handler;
    private Runnable launchTask;

    private DeviceSizeTask.OnSizeReadyListener sizeReadyListener = new DeviceSizeTask.OnSizeReadyListener() {
        @Override
        public void onSizeReady(int width, int height, int realWidth, int realHeight) {
            AppConfig.getInstance().setHeight(height);
            AppConfig.getInstance().setRealHeight(realHeight);

            AppConfig.getInstance().setWidth(width);
            AppConfig.getInstance().setRealWidth(realWidth);

            if (shouldLaunchImmediately()) {
                onLaunchReady();
            } else {
                scheduleLaunch();
            }
        }
    };

    private DatabaseCopyTask.OnCopyFinishedListener databaseListener = new DatabaseCopyTask.OnCopyFinishedListener() {
        @Override
        public void onCopyFinished(boolean success) {
            if (success) {
                if (!ViewUtils.areDimensionsReady()) {
                    startDeviceSizeRead();
                } else {
                    if (shouldLaunchImmediately()) {
                        onLaunchReady();
                    } else {
                        scheduleLaunch();
                    }
                }
            }
        }
    };

    protected abstract boolean isDatabaseCopyRequired();
    protected abstract Intent createNextIntent();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Ad setup runs only when the banner is enabled, and before super.onCreate(), so it starts
        // ahead of the base class's setup.
        if (AdHelper.isAdBannerEnabled(this)) {
            FetchAdsService.startFetch(getApplicationContext());
            ir.adad.client.Adad.initialize(getApplicationContext());
        }
        super.onCreate(savedInstanceState);
        // Version info is updated here and again in the default onLaunchReady().
        updateStoredVersionInfo();
    }

    @Override
    protected void initData() {
        if (isDatabaseCopyRequired()) {
            startDatabaseCopy();
        } else if (!ViewUtils.areDimensionsReady()) {
            startDeviceSizeRead();
        } else if (shouldLaunchImmediately()) {
            onLaunchReady();
        } else {
            scheduleLaunch();
        }
    }

    @Override
    protected void cancelLoading() {
        if (deviceSizeTask != null)
            deviceSizeTask.detach();
        if (databaseCopyTask != null)
            databaseCopyTask.detach();
        // launchTask exists only after startDelayedLaunch(); without it there is nothing to
        // remove.
        if (handler != null && launchTask != null) {
            handler.removeCallbacks(launchTask);
        }
    }

    protected void scheduleLaunch() {
        // Waits 1000 ms, one second, before launching.
        startDelayedLaunch(1000L);
    }

    protected void startDelayedLaunch(long delayMillis) {
        // The no-argument Handler posts to the calling thread's looper. Each call replaces handler
        // and launchTask, so cancelLoading() removes only the latest posting.
        handler = new Handler();
        handler.postDelayed(launchTask =
                new Runnable() {
                    @Override
                    public void run() {
                        // finish() removes the splash, so going back doesn't return to it.
                        startActivity(createNextIntent());
                        finish();
                    }
                }, delayMillis);
    }

    private void startDatabaseCopy() {
        // getDatabaseVersion() and getDatabaseName() throw unless overridden, so a subclass that
        // returns true from isDatabaseCopyRequired() must supply both.
        databaseCopyTask = new DatabaseCopyTask(
                this, databaseListener,
                getDatabaseVersion(),
                getDatabaseName(),
                shouldCopyDatabase());
        AsyncTaskUtils.executeTask(databaseCopyTask);
    }

    private void startDeviceSizeRead() {
        deviceSizeTask = new DeviceSizeTask(this, sizeReadyListener);
        AsyncTaskUtils.executeTask(deviceSizeTask);
    }

    protected void updateStoredVersionInfo() {
        AppHelper.getInstance().updateStoredVersionInfo(this);
    }

    protected boolean shouldLaunchImmediately() {
        return false;
    }

    /**
     * The default only refreshes stored version info and starts nothing, so a subclass that
     * returns true from shouldLaunchImmediately() has to start the next screen here.
     */
    protected void onLaunchReady() {
        updateStoredVersionInfo();
    }

    protected int getDatabaseVersion() {
        throw new IllegalStateException("This function should be overridden if you need to copy database");
    }

    protected String getDatabaseName() {
        throw new IllegalStateException("This function should be overridden if you need to copy database");
    }

    protected boolean shouldCopyDatabase() {
        return true;
    }
}
