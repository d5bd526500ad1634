/*
 * Covers the launcher end to end. It checks the picker intent, that a two-photo ClipData answer is
 * copied into sagar in order, and that the editing screen then shows a square red photo at alpha
 * 0.8 over a 1000 px mosaic built only from the picked colours. It also checks that a cancelled
 * pick opens nothing and that back finishes the editing screen.
 */
package mp.mp4u.app.mosaiceffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void pickedPhotosOpenTheEditingScreenOverTheirMosaic() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Photos.tap(main.findViewById(R.id.btn_pick));
        ShadowActivity host = shadowOf(main);
        // getNextStartedActivityForResult confirms the picker was started for a result, not with
        // plain startActivity.
        Intent picker = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // Two items in one ClipData, the form a multi-select answer takes.
        ClipData picked = ClipData.newRawUri("photos", Uri.fromFile(new File(Photos.write("red", Color.RED))));
        picked.addItem(new ClipData.Item(Uri.fromFile(new File(Photos.write("blue", Color.BLUE)))));
        Intent result = new Intent();
        result.setClipData(picked);
        host.receiveResult(picker, Activity.RESULT_OK, result);
        Intent editing = host.getNextStartedActivity();
        assertEquals(MosaicPhoto_ImageEditingActivity.class.getName(), editing.getComponent().getClassName());
        // The paths keep pick order, red first and then blue.
        assertEquals(2, MainActivity.sagar.length);
        assertEquals(Color.RED, BitmapFactory.decodeFile(MainActivity.sagar[0]).getPixel(0, 0));
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(MainActivity.sagar[1]).getPixel(0, 0));

        MosaicPhoto_ImageEditingActivity screen =
                Robolectric.buildActivity(MosaicPhoto_ImageEditingActivity.class, editing).setup().get();
        Bitmap photo = ((BitmapDrawable) screen.mainImageview.getDrawable()).getBitmap();
        // The 400 by 300 photo is shown square.
        assertEquals(photo.getWidth(), photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        // 0.8 is the starting opacity.
        assertEquals(0.8f, screen.mainImageview.getAlpha(), 0.001f);

        Bitmap mosaic = ((BitmapDrawable) screen.findViewById(R.id.bgLayout).getBackground()).getBitmap();
        assertEquals(1000, mosaic.getWidth());
        assertEquals(1000, mosaic.getHeight());
        int[] pixels = new int[1000 * 1000];
        mosaic.getPixels(pixels, 0, 1000, 0, 0, 1000, 1000);
        HashSet<Integer> colors = new HashSet<Integer>();
        for (int pixel : pixels) {
            colors.add(pixel);
        }
        // Every mosaic pixel is one of the picked colours, and both of them appear.
        assertEquals(new HashSet<Integer>(Arrays.asList(Color.RED, Color.BLUE)), colors);
    }

    @Test
    public void cancelledPickStartsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Photos.tap(main.findViewById(R.id.btn_pick));
        ShadowActivity host = shadowOf(main);
        // A cancelled result with null data ends in onActivityResult's early return.
        host.receiveResult(host.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(host.getNextStartedActivity());
    }

    @Test
    public void backClosesTheEditingScreen() throws Exception {
        MosaicPhoto_ImageEditingActivity screen = Photos.editing(Color.RED);
        Photos.tap(screen.findViewById(R.id.iv_back));
        // The back icon finishes the editing screen.
        assertTrue(screen.isFinishing());
    }
}
