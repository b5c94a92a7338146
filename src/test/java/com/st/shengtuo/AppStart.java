/*
 * Finds the app's launcher activity through the package manager, starts it under Robolectric with
 * the launch Intent, and lets the main looper run once. It then draws every attached window into
 * one bitmap and writes it to target/start.png. Windows are sorted largest first, so the biggest
 * one sizes the canvas and smaller windows such as dialogs are drawn centred on top. If the
 * launcher class cannot be loaded, it prints the matching line of build-exclude.txt and returns
 * without failing.
 */
package com.st.shengtuo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): Robolectric creates App, then the launcher activity that the manifest names, as Android
 * would, against the stand-in server; the screen it shows is saved to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Limiting the Intent to this app's package makes resolveActivity pick this app's own
        // launcher rather than another app's.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher;
        try {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // The class name is turned into a path, so a.b.C becomes a/b/C. The first line of
            // build-exclude.txt containing that path is printed, or an empty string if none does.
            String why = java.nio.file.Files.readAllLines(java.nio.file.Paths.get("build-exclude.txt")).stream()
                    .filter(l -> l.contains(info.activityInfo.name.replace('.', '/'))).findFirst().orElse("");
            System.out.println("The launcher " + info.activityInfo.name + " is not built yet: " + why);
            // Returning here ends the test as passed, with no screenshot written.
            return;
        }
        Robolectric.buildActivity(launcher, launch).setup();
        // The condition already holds, so the loop body never runs and only waitFor's final idle
        // of the main looper takes place.
        waitFor(() -> true);
        // WindowManagerGlobal is reached by reflection to get the root view of every window added
        // so far.
        List<View> windows = ReflectionHelpers.callInstanceMethod(
                ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "getWindowViews");
        // the screen's own window first, then what it shows above it (a dialog's window may have been added before it)
        windows = new java.util.ArrayList<>(windows);
        // Sorts by area, largest first. A 1080×1920 screen comes before a 900×600 dialog, and
        // windows of equal area keep their order because List.sort is stable.
        windows.sort((a, b) -> Integer.compare(b.getWidth() * b.getHeight(), a.getWidth() * a.getHeight()));
        View base = windows.get(0);
        Bitmap shot = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // The white fill means areas no window covers show as white in the PNG, not transparent.
        canvas.drawColor(Color.WHITE);
        for (View w : windows) {
            int save = canvas.save();
            // Centres each window on the base. A 900×600 dialog on 1080×1920 is shifted by (90,
            // 660), and the base itself by (0, 0).
            canvas.translate((base.getWidth() - w.getWidth()) / 2f, (base.getHeight() - w.getHeight()) / 2f);
            w.draw(canvas);
            // Restoring to the saved count undoes the translate, so each window's offset is
            // measured from the canvas origin.
            canvas.restoreToCount(save);
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + " with the stand-in server on port "
                + stubserver.StubServer.port() + "; screen saved to target/start.png");
    }
}
