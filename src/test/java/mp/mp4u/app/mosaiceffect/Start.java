package mp.mp4u.app.mosaiceffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start under Robolectric, its host here; not a test, and surefire does not pick it up.
 * It taps the launcher's button, answers the picker with the image files of the folder named on
 * the command line, and writes what the editing screen then shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("start.folder", new File(args[0]).getAbsolutePath());
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Photos.tap(main.findViewById(R.id.btn_pick));
        ShadowActivity host = shadowOf(main);
        File[] photos = new File(System.getProperty("start.folder")).listFiles();
        Arrays.sort(photos);
        ClipData picked = ClipData.newRawUri("photos", Uri.fromFile(photos[0]));
        for (int i = 1; i < photos.length; i++) {
            picked.addItem(new ClipData.Item(Uri.fromFile(photos[i])));
        }
        Intent result = new Intent();
        result.setClipData(picked);
        host.receiveResult(host.getNextStartedActivity(), Activity.RESULT_OK, result);

        Activity screen = Robolectric.buildActivity(MosaicPhoto_ImageEditingActivity.class,
                host.getNextStartedActivity()).setup().get();
        Photos.idle();
        File png = new File("target/start.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        Photos.draw(screen.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("The editing screen: " + png);
    }
}
