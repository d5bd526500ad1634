/*
 * Shared helpers for the Robolectric tests. They write one-colour PNG photos to the cache, open
 * the editing screen over them the same way MainActivity does, render views to bitmaps, and
 * deliver taps and touches. After each action the main looper is drained, so posted work has
 * finished before a test checks anything.
 */
package mp.mp4u.app.mosaiceffect;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The tests' photos, and the taps and touches a user makes. */
final class Photos {

    /** Writes a 400 x 300 photo of one colour as a PNG and returns its path. */
    static String write(String name, int color) throws IOException {
        // 400 by 300, deliberately not square.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Written to the app's cache directory, where MainActivity also copies picked photos.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /** Opens the editing screen over photos of the given colours, as MainActivity leaves them. */
    static MosaicPhoto_ImageEditingActivity editing(int... colors) throws IOException {
        String[] paths = new String[colors.length];
        for (int i = 0; i < colors.length; i++) {
            // photo0, photo1 and so on match the names MainActivity gives its copies.
            paths[i] = write("photo" + i, colors[i]);
        }
        // The editing screen gets its photos through this static field, so it must be set before
        // the activity is built.
        MainActivity.sagar = paths;
        MosaicPhoto_ImageEditingActivity activity =
                Robolectric.buildActivity(MosaicPhoto_ImageEditingActivity.class).setup().get();
        // Lets anything posted during startup finish, so tests start from a fully built screen.
        idle();
        return activity;
    }

    static Bitmap draw(View view) {
        // The view must already be laid out. A width or height of 0 would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0, and x and y are taken relative to the
        // view.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }
}
