/*
 * Runs DatabaseCopyTask for version 3 against the app's font asset. It checks that a file already
 * in the database folder is replaced by the asset until that version is recorded in preferences,
 * and is kept afterwards.
 */
package co.ixrinex.android.libraries.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import co.ixrinex.android.libraries.util.AsyncTaskUtils;
import co.ixrinex.arzoontarin.taxi.Waits;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseCopyTaskTest {
    // The app ships no database, so its one asset stands in as the file to copy.
    private static final String ASSET = "IRAN Sans.ttf";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Boolean> results = new ArrayList<>();

    /**
     * Each run reports one result through the callback; waiting up to 5 seconds for the list to
     * grow by one lets the test read the result of that run.
     */
    private void copy(boolean validateExisting) {
        int before = results.size();
        AsyncTaskUtils.executeTask(new DatabaseCopyTask(app, results::add, 3, ASSET, validateExisting));
        assertTrue(Waits.until(() -> results.size() > before, 5000));
    }

    @Test
    public void copiesAssetOncePerVersionReplacingAnUncheckedFile() throws Exception {
        File db = app.getDatabasePath(ASSET);
        db.getParentFile().mkdirs();
        // A one-byte file sits where the copy goes before the first run.
        Files.write(db.toPath(), new byte[]{1});
        copy(true);
        assertEquals(true, results.get(0));
        ByteArrayOutputStream asset = new ByteArrayOutputStream();
        try (InputStream in = app.getAssets().open(ASSET)) {
            IoUtils.copyStream(in, asset, null);
        }
        assertArrayEquals(asset.toByteArray(), Files.readAllBytes(db.toPath()));
        // The preference "3" under ExampleLibs, keyed by the version passed in, records that this
        // version was copied.
        assertTrue(app.getSharedPreferences("ExampleLibs", 0).getBoolean("3", false));

        // Once this version is copied, the file in place is kept.
        Files.write(db.toPath(), new byte[]{2});
        // The callback still reports true when the file is kept.
        copy(true);
        assertEquals(true, results.get(1));
        assertArrayEquals(new byte[]{2}, Files.readAllBytes(db.toPath()));
    }
}
