package com.raldeto.redorchard;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its Android host (Robolectric) on the stand-in server. It launches the
 * manifest's launcher activity (or -Dlaunch.activity=fully.qualified.Name), lets the main looper
 * run, prints each activity that opens with the texts it shows, taps the views named in
 * -Dlaunch.click=id,id,... in order (in the dialog on top, else in the activity on top) and saves a
 * screenshot of the last screen to target/screenshots/. Time passes as on a phone: frames come only as
 * the clock moves, and the clock moves a frame at a time with the wall clock (see settle).
 * Not a test: surefire leaves it out; run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    private Activity top;

    @Test
    public void launch() throws Exception {
        StandInServer server = StandInServer.ensureStarted();
        // the "jx" video client's fixed ad-server address is reached through the stand-in server
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("launch.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) throw new IllegalStateException("the manifest names no launcher activity");
        } else {
            intent = new Intent().setClassName(app, name);
        }
        open(intent);
        for (String id : System.getProperty("launch.click", "").split(",")) {
            if (id.isEmpty()) continue;
            View view = find(id);
            if (view == null) throw new IllegalStateException("no view " + id + " on " + top.getClass().getName());
            view.performClick();
            settle();
            System.out.println("[launch] tapped " + id);
            followStartedActivities(app);
        }
        screenshot();
    }

    private void open(Intent intent) throws Exception {
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : resolve(intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(cls);
        top = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle();
        System.out.println("[launch] activity " + cls);
        dump(top.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[launch] dialog " + dialog.getClass().getName());
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        followStartedActivities(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits for a screen, an answer or a tap's result: two seconds pass as on a phone, so that answers
     * posted behind a pending traversal come in their turn and the app's timers count as they would.
     */
    private static void settle() throws InterruptedException {
        AppTestSupport.passTime(Duration.ofSeconds(2));
    }

    private void followStartedActivities(Application app) throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) next = shadowOf(top).getNextStartedActivity();
        if (next == null) return;
        if (next.getComponent() == null && app.getPackageManager().resolveActivity(next, 0) == null) {
            System.out.println("[launch] no activity here for " + next);
            return;
        }
        open(next);
    }

    private static String resolve(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) throw new IllegalStateException("no activity for " + intent);
        return info.activityInfo.name;
    }

    private View find(String idName) {
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View v = dialog.getWindow().getDecorView().findViewById(id);
            if (v != null) return v;
        }
        return top.findViewById(id);
    }

    private void screenshot() throws Exception {
        View root = top.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("launch.out", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, top.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launch] screenshot: " + png.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("[launch] " + indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    /** Same thing without surefire: java -cp <test class path> com.raldeto.redorchard.AppLauncher [activity] [clicks] */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) System.setProperty("launch.activity", args[0]);
        if (args.length > 1) System.setProperty("launch.click", args[1]);
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
