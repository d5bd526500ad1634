/*
 * Drives the editing screen under Robolectric: replacing the photo from a picker result, the
 * opacity and tile-size panels, and the colour-effect icons. Each test opens the screen through
 * Photos.editing over one-colour photos, taps views with Photos.tap, and checks pixels or view
 * state.
 */
package mp.mp4u.app.mosaiceffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EditingTest {

    /**
     * Reads the colour in the middle of the bitmap.
     */
    private static int center(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * The mosaic is read from the BitmapDrawable set as bgLayout's background.
     */
    private static Bitmap mosaic(Activity screen) {
        return ((BitmapDrawable) screen.findViewById(R.id.bgLayout).getBackground()).getBitmap();
    }

    /**
     * The shadow lets MediaStore.Images.Media.getBitmap decode the picked file under Robolectric.
     */
    @Test
    @Config(shadows = DecodingMediaShadow.class)
    public void pickedImageReplacesThePhoto() throws Exception {
        MosaicPhoto_ImageEditingActivity screen = Photos.editing(Color.RED);
        Photos.tap(screen.findViewById(R.id.btn_image));
        ShadowActivity host = shadowOf(screen);
        Intent picker = host.getNextStartedActivity();
        // Replacing the photo uses ACTION_PICK, unlike the launcher's ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());

        Uri green = Uri.fromFile(new File(Photos.write("green", Color.GREEN)));
        // The picked image comes back as the result's data Uri.
        host.receiveResult(picker, Activity.RESULT_OK, new Intent(null, green));
        // Work posted to the main looper has to run before the new drawable is checked.
        Photos.idle();
        assertEquals(Color.GREEN, center(((BitmapDrawable) screen.mainImageview.getDrawable()).getBitmap()));
    }

    @Test
    public void opacityPanelSetsThePhotosAlpha() throws Exception {
        MosaicPhoto_ImageEditingActivity screen = Photos.editing(Color.RED);
        View panel = screen.findViewById(R.id.seekbarLayout);
        SeekBar opacity = (SeekBar) screen.findViewById(R.id.seekbar_size);
        Photos.tap(screen.findViewById(R.id.btn_opacity));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(opacity.isShown());

        // Progress 30 gives alpha 0.3, so the bar maps 0 to 100 onto alpha.
        opacity.setProgress(30);
        assertEquals(0.3f, screen.mainImageview.getAlpha(), 0.001f);
        Photos.tap(screen.findViewById(R.id.btn_opacity));
        assertEquals(View.GONE, panel.getVisibility());
        // With the panel closed, the other button opens its own at once.
        Photos.tap(screen.findViewById(R.id.btn_size));
        assertTrue(screen.findViewById(R.id.seekBar).isShown());
    }

    @Test
    public void sizePanelRebuildsTheMosaicWithBiggerTiles() throws Exception {
        MosaicPhoto_ImageEditingActivity screen = Photos.editing(Color.RED, Color.BLUE);
        SeekBar size = (SeekBar) screen.findViewById(R.id.seekBar);
        Bitmap before = mosaic(screen);
        Photos.tap(screen.findViewById(R.id.btn_size));
        assertTrue(size.isShown());

        // At progress 0 the 1000 px mosaic has 5 tiles a side, so each tile is 200 px.
        size.setProgress(0);
        Bitmap after = mosaic(screen);
        // A fresh bitmap replaces the old one rather than the old one being redrawn.
        assertNotSame(before, after);
        // 5 tiles a side: each 200 px block is one photo's colour.
        for (int x = 0; x < 1000; x += 10) {
            for (int y = 0; y < 1000; y += 10) {
                // Each sample must match the top-left pixel of its tile. For example, x = 370 maps
                // to 370 / 200 * 200 = 200.
                assertEquals(after.getPixel(x / 200 * 200, y / 200 * 200), after.getPixel(x, y));
            }
        }
    }

    @Test
    public void effectIconsFilterThePhoto() throws Exception {
        MosaicPhoto_ImageEditingActivity screen = Photos.editing(Color.RED);
        Bitmap original = Photos.draw(screen.mainImageview);

        Photos.tap(screen.findViewById(R.id.ll_filter));
        assertTrue(screen.findViewById(R.id.ll_effect_list).isShown());
        // ef1 is the greyscale effect, so the red photo must come out grey, with equal channels
        // and a changed colour.
        Photos.tap(screen.findViewById(R.id.ef1));
        int grey = center(Photos.draw(screen.mainImageview));
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.red(grey), Color.blue(grey));
        assertNotEquals(center(original), grey);

        Photos.tap(screen.findViewById(R.id.ef_original));
        // ef_original removes the filter, and the drawing must match the original pixel for pixel.
        assertTrue(original.sameAs(Photos.draw(screen.mainImageview)));

        // Opening the list again drops the effect the photo had.
        Photos.tap(screen.findViewById(R.id.ef3));
        // Tapping the filter button again clears the filter that ef3 had set.
        Photos.tap(screen.findViewById(R.id.ll_filter));
        assertNull(screen.mainImageview.getColorFilter());
    }
}
