/*
 * Covers the save and share flow. It adds a sticker, checks that a tap shows its border, and
 * checks that saving fails and starts nothing when the folder can't be made. It then saves for
 * real and checks the written JPEG, the media-scan broadcast, ShareActivity's display and its
 * ACTION_SEND chooser.
 */
package mp.mp4u.app.mosaiceffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mp.mp4u.app.mosaiceffect.TextStickerDemo.MosaicPhoto_StickerView;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Test
    public void saveWritesThePictureAndShareSendsIt() throws Exception {
        MosaicPhoto_ImageEditingActivity screen = Photos.editing(Color.RED, Color.BLUE);
        View picture = screen.findViewById(R.id.bgLayout);
        Photos.tap(screen.findViewById(R.id.btn_sticker));
        // Set before the result is delivered, because the screen reads the chosen sticker from
        // this field when the result arrives.
        MosaicPhoto_FrameActivity.stickerAllId = R.drawable.emoji_30;
        // The sticker picker's answer carries no data, only RESULT_OK.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        Photos.idle();
        MosaicPhoto_StickerView sticker = screen.mCurrentView;
        Photos.touch(sticker, MotionEvent.ACTION_DOWN, 5, 5);
        Photos.touch(sticker, MotionEvent.ACTION_UP, 5, 5);
        // A tap shows the control items. The sticker's 3 px white border covers the pixel at (1,
        // 5).
        assertEquals(Color.WHITE, Photos.draw(picture).getPixel(1, 5));

        // Where the folder can't be made, nothing is written and no share screen opens.
        File folder = new File(Environment.getExternalStorageDirectory(), mp4u.Edit_Folder_name);
        // A plain file with the folder's name stops the folder from being created.
        assertTrue(folder.createNewFile());
        Photos.tap(screen.findViewById(R.id.btn_save));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Removing the file lets the next save create the folder.
        assertTrue(folder.delete());

        Photos.tap(screen.findViewById(R.id.btn_save));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        // The JPEG goes directly into the folder named by mp4u.Edit_Folder_name.
        assertEquals(folder, saved.getParentFile());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must ask the media scanner to index the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture has the same size as the bgLayout view.
        assertEquals(picture.getWidth(), jpeg.getWidth());
        assertEquals(picture.getHeight(), jpeg.getHeight());
        // The photo, red at alpha 0.8, lies over the mosaic's red and blue tiles.
        int overRed = 0, overBlue = 0;
        for (int x = 0; x < jpeg.getWidth(); x++) {
            for (int y = 0; y < jpeg.getHeight(); y++) {
                int pixel = jpeg.getPixel(x, y);
                overRed += Color.red(pixel) > 235 && Color.blue(pixel) < 20 ? 1 : 0;
                // The red photo at alpha 0.8 over a blue tile gives red 0.8 × 255 = 204 and blue
                // 0.2 × 255 = 51. Over a red tile it stays pure red. The limits allow for JPEG
                // loss.
                overBlue += Math.abs(Color.red(pixel) - 204) + Math.abs(Color.blue(pixel) - 51) < 30 ? 1 : 0;
                // The sticker's white border is hidden before the capture.
                assertTrue(Color.red(pixel) < 200 || Color.green(pixel) < 200 || Color.blue(pixel) < 200);
            }
        }
        // Both kinds of tile must show through under the photo.
        assertTrue(overRed > 10000 && overBlue > 10000);

        ShareActivity shown = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        Bitmap image = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.iv_share)).getDrawable()).getBitmap();
        // ShareActivity must show the same pixels that were saved.
        assertTrue(jpeg.sameAs(image));
        Photos.tap(shown.findViewById(R.id.btn_share));
        Intent chooser = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
