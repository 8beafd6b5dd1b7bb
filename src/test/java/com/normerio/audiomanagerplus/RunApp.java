/*
 * main runs the nested Launcher test through JUnitCore, so Robolectric's runner builds the Android
 * environment. It prints each failure's trace and exits 0 on success, 1 otherwise. Launcher finds
 * the launcher activity through the package manager and runs it, then advances looper time so a
 * timed handover can fire. It follows at most one started activity, lets posted work settle, and
 * prints the reached screen's visible view tree with dump(). Last, it draws the decor view into a
 * bitmap saved as PNG.
 */
package com.normerio.audiomanagerplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import host.MediaStoreStandIn;

/**
 * Starts the app outside "mvn test": boots Robolectric, launches the manifest's launcher
 * activity, lets the splash hand over to the screen after it, prints that screen's view tree and
 * writes a screenshot to target/screenshots/app.png. Run: mvn -q test-compile exec:exec@run-app
 */
public class RunApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        // The exit code carries the test result, so a calling script can tell a failed launch.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launcher {
        @Test
        public void launch() throws Exception {
            Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
            Context context = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage returns null when the manifest declares no launcher
            // activity, and the next line would then throw.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Two seconds of looper time let delayed posts, such as a splash handing over, run
            // before the started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only one hop is followed; the started screen replaces the first as the one dumped
            // and drawn.
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            // Idling alone would not pick up results of work done on other threads. Each round
            // sleeps 20 ms of real time so that work can post, about half a second over 25 rounds.
            for (int i = 0; i < 25; i++) { // let background work and animations post their results
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("Reached " + activity.getClass().getName() + ":");
            dump(activity.getWindow().getDecorView(), "  ");
            View root = activity.getWindow().getDecorView();
            // createBitmap throws if the decor view has zero width or height, so the view must
            // already be laid out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshots/app.png");
            // The absolute form gives a non-null parent for the relative path, so the directory is
            // created under the working directory.
            png.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }

        static void dump(View view, String indent) {
            // A view that is not VISIBLE is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) return;
            String id = "";
            if (view.getId() != View.NO_ID) {
                // getResourceEntryName throws a RuntimeException for an id that has no resource
                // entry, such as a generated one; the id is then left out.
                try { id = " #" + view.getResources().getResourceEntryName(view.getId()); } catch (RuntimeException ignored) { }
            }
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + id + text
                    + " [" + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]");
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
