package com.fentatra.keyiptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test helper: opens screens the way Android does and saves what they draw. */
public final class Screens {
    private Screens() {
    }

    /**
     * A TV is driven by its remote: its windows are not in touch mode. ButterKnife lets one click
     * through until the main looper runs again; a looper that an earlier test left with queued
     * work is discarded, so that pause is ended here.
     */
    private static void remote() {
        // Without this the window is in touch mode, and focus and key handling differ from a
        // remote-driven TV.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        try {
            // The static flag is set back to true directly. Otherwise, if the post that re-enables
            // it was lost with a discarded looper, every later click would be ignored.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the manifest's launcher activity and gives it the permission answer the system would. */
    public static Activity launch() {
        remote();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // This takes the first activity that answers MAIN/LAUNCHER in the app's package. It throws
        // if the manifest declares none.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(cls, main).setup().get();
            // This expects the launcher to have requested permissions during setup; without a
            // request there is nothing to read here.
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            int[] granted = new int[asked.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // The grant goes into the shadow's state, so later permission checks pass. It is also
            // delivered through the callback the activity waits for.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);
            shadowOf(activity).getNextStartedActivity();  // the system's permission screen
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity the intent names, as startActivity would. */
    public static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        remote();
        // setup() runs create, start, postCreate, resume and visible, as a normal start would.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** A screen's private field, such as its player. */
    public static <T> T field(Object activity, String name) {
        try {
            // Only the object's own class is searched, not its superclasses. A field declared in a
            // parent class ends in an AssertionError.
            java.lang.reflect.Field field = activity.getClass().getDeclaredField(name);
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            T value = (T) field.get(activity);
            return value;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) {
        // Pending layout and drawing run first, so the picture is current.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // A window that was never laid out is 0 by 0, and createBitmap rejects a zero size, so the
        // bitmap is at least 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the test's working directory.
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
