/*
 * Resolves the launcher activity through the package manager and builds it. It then follows each
 * activity that one starts, until a MainActivity is reached or five activities have been built.
 * After that it lets queued main-thread work settle, prints the visible view tree and saves a
 * rendering of the window as a PNG. Each hop reads the next intent from the shadow of the activity
 * just built, so the main looper must be idled after each build.
 */
package com.project.vegassms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with Robolectric as its host (README: mvn -B -ntp test -Dtest=StartApp): builds the
 * manifest's launcher activity, follows the activities it starts to MainActivity, prints each visible
 * view and writes target/screens/MainActivity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        Activity activity = null;
        // The loop ends on a null intent, on a MainActivity, or after five hops; if none of them
        // was a MainActivity, the last activity built is the one printed and drawn.
        for (int hops = 0; intent != null && hops < 5; hops++) {
            System.out.println("start: " + intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
            if (!controller.get().isFinishing()) {
                // as on a device, an activity that finished in onCreate is not resumed
                controller.start().postCreate(null).resume().visible();
            }
            activity = controller.get();
            // Idling runs posted work, so an activity that starts the next one from a posted task
            // is still seen by getNextStartedActivity.
            shadowOf(Looper.getMainLooper()).idle();
            if (activity instanceof MainActivity) {
                break;
            }
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) { // an action such as shady.sms.launcher
                ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
                intent.setClassName(app, target.activityInfo.name);
            }
        }
        for (int i = 0; i < 20; i++) { // let the screen's background work (list, wallpaper) post its results
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        // Bitmap.createBitmap rejects a zero width or height, so this needs a decor view that has
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap)); // a first frame starts the window background's fade-in
        // Advancing the paused main looper's clock by a second lets the fade finish, so the second
        // draw captures the settled frame.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so under Maven the file lands
        // in the module's target folder.
        File file = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // isShown() is false when the view or any ancestor is not visible, so a hidden view and
        // its whole subtree are left out.
        if (!view.isShown()) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no entry in the resource table throws here and is printed as hex
                // instead, e.g. 4096 as 0x1000.
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = "0x" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
