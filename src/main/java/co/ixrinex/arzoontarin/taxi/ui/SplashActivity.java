/*
 * Launch screen built on the shared library splash. It shows activity_splash, skips the database
 * copy step and hands over to MainActivity when the base class asks for the next intent.
 */
package co.ixrinex.arzoontarin.taxi.ui;

import android.content.Intent;

import co.ixrinex.arzoontarin.taxi.R;

public class SplashActivity extends co.ixrinex.android.libraries.ui.SplashActivity {
    @Override
    protected Intent createNextIntent() {
        return MainActivity.createIntent(getApplicationContext());
    }

    @Override
    protected boolean isDatabaseCopyRequired() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }
}
