/*
 * Drives two screens. It launches the intent the package manager gives for the app, lets the main
 * looper run two simulated seconds so that the first screen starts the next, then launches that
 * recorded intent the same way. For each screen, launchScreen builds and sets up the activity and
 * idles half a second. It then lays the decor view out at the display size, prints the texts a
 * user could see and draws the view into a bitmap written as a PNG.
 */
package zensator.com.agrotime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way its host, Robolectric, does: the manifest's launcher activity runs on
 * into the next screen. Each screen's visible texts are printed and a PNG of it is saved under
 * target/screens/. Run by start.sh (Maven profile "start"), not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The number only orders the output files, giving names like 1-<class name>.png.
        Activity splash = launchScreen(launch, 1);
        // The splash screen opens the next one after its own delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric records a started intent without running it, so the intent the splash
        // started during the idle is fetched here and launched as a new activity.
        launchScreen(shadowOf(splash).getNextStartedActivity(), 2);
    }

    private Activity launchScreen(Intent intent, int number) throws Exception {
        // The class comes from the intent's component name, so whichever activity the app names
        // can be launched without naming it here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getSimpleName());
        // Measured and laid out at the full display size so the view has a real width and height;
        // Bitmap.createBitmap in save rejects a zero width or height.
        layOut(root);
        printTexts(root);
        save(root, new File("target/screens/" + number + "-" + screen.getSimpleName() + ".png"));
        return activity;
    }

    private static void printTexts(View view) {
        // A hidden view, or one lying wholly off screen, is skipped together with its children, so
        // only texts a user could see are printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void layOut(View root) {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    private static void save(View root, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/screens on first use; a later run overwrites the file of the same name.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }
}
