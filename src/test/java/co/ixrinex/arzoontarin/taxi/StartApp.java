/*
 * Walks the app's chain of activities, building each one from the intent the one before it
 * started. Each activity gets up to three seconds to start the next one while started services are
 * run, then one more second of idling before its window, and any newly shown dialog, is printed
 * and captured. The walk ends when an activity starts nothing or starts an intent with no
 * component.
 */
package co.ixrinex.arzoontarin.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The README's start command (not part of the test run): starts the server stand-in, then runs the
 * app as Android would: MyApplication, the launcher activity, each activity it starts and each
 * service it starts. For each screen it prints the name and visible texts and writes a screenshot
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The path is relative to the working directory the run starts in.
     */
    private final File screens = new File("target/screens");
    /**
     * The counter prefixes each screenshot name, so the files sort in the order they were visited.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        StubServer.start();
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity in this package that answers MAIN/LAUNCHER; get(0) throws if
        // there is none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // setClassName makes the launcher intent explicit, so the loop can read a component from
        // it just as it does for later intents.
        Intent next = launch.setClassName(app, launcher.activityInfo.name);
        Dialog shown = null;
        while (next != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            Intent[] started = new Intent[1];
            // The non-short-circuit | makes sure both sides run on every poll: pending services
            // are run, and the next started activity is popped into started.
            Waits.until(() -> runServices(app) | (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 3000);
            Waits.idle(1000);
            // Services started during the idle second are run before the screen is captured.
            runServices(app);
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog keeps returning the last dialog ever shown, so comparing it with
            // shown stops one dialog from being reported again under each later screen.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                show(activity.getClass().getSimpleName() + " dialog", dialog.getWindow().getDecorView());
            }
            next = started[0];
            // Class.forName needs a class name, so an intent with no component ends the walk after
            // it is printed.
            if (next != null && next.getComponent() == null) {
                System.out.println("Intent to another app: " + next);
                next = null;
            }
        }
    }

    /** Runs each service the app has started, as Android does: on its own thread. */
    private boolean runServices(Application app) {
        Intent intent;
        boolean ran = false;
        // Drains the queue of started services; each is created and then given its intent with
        // flags 0 and start id 1.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                System.out.println("Service: " + cls.getName() + " " + intent.getAction());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
                ran = true;
            } catch (ClassNotFoundException e) {
                // A started service whose class cannot be loaded stops the whole run.
                throw new IllegalStateException(e);
            }
        }
        return ran;
    }

    private void show(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + name);
        for (String text : texts) System.out.println("  " + text);
        // The size is at least 1 because createBitmap rejects a zero width or height, which a
        // window that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third capture, named "MainActivity dialog", is written as
        // 03-MainActivity-dialog.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    private void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped entirely.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getContentDescription() != null) {
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
