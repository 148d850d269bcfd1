/*
 * Drives the launch path generically: the launcher class is loaded by name from the resolved
 * intent, and the first screen is whichever intent the launcher started during setup. Native
 * graphics mode makes drawing produce real pixels. The decor view gets an exact 480 × 800 measure
 * and layout before it is drawn into a bitmap of the same size.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would: resolves the launcher intent from the manifest, starts it,
 * follows it to the first screen, prints the texts shown there and saves a screenshot to
 * target/start-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        // The class name from the manifest is loaded reflectively and must be an Activity, or
        // asSubclass throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // The launcher must start another activity during setup, since the returned intent is used
        // without a check.
        Intent first = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(first.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, first).setup().get();
        TestSupport.idle();

        System.out.println("Launcher: " + launcher.getSimpleName() + " -> first screen: " + screen.getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // The decor view is measured and laid out explicitly so draw has real sizes; the bitmap
        // uses the same 480 × 800.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream needs the target directory to exist already.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    /**
     * Walks depth first and prints non-empty texts; a view that is not shown is skipped together
     * with all of its children.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
