/*
 * Robolectric tests for adding stickers and text to the editing screen. Each test builds an
 * editing screen with Photos.editing and starts a child screen from one of its buttons through
 * open. It acts in that child screen, then hands the child's result back with answer, and finally
 * checks what was added to bgLayout. Results reach the editing screen only through answer, so the
 * order open, act, answer must hold. Checks mostly compare drawn pixel colours rather than
 * internal state.
 */
package mp.mp4u.app.mosaiceffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import mp.mp4u.app.mosaiceffect.TextStickerDemo.MosaicPhoto_StickerImageView;
import mp.mp4u.app.mosaiceffect.TextStickerDemo.MosaicPhoto_TextDemoActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    private static int emojiColor(int id) {
        // Decodes the drawable and samples its centre pixel; this colour is the reference that the
        // picker cell and the placed sticker must both show.
        Bitmap emoji = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
        return emoji.getPixel(emoji.getWidth() / 2, emoji.getHeight() / 2);
    }

    /** Starts a screen from the editing screen's button and gives the editing screen its result. */
    private static <T extends Activity> T open(Activity screen, int button, Class<T> type) {
        Photos.tap(screen.findViewById(button));
        // Robolectric's getNextStartedActivity takes the intent off the queue of started
        // activities, so each open sees only the start caused by its own tap.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume, so the child screen's views exist before the test
        // uses them.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static void answer(Activity screen, Activity from) {
        ShadowActivity shadow = shadowOf(from);
        // The child's own intent is passed as the request, along with its result code and intent;
        // the idle call then runs pending main-thread work so any views added in response are in
        // place.
        shadowOf(screen).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        Photos.idle();
    }

    /** Adds emoji_(position + 1) through the sticker picker. */
    private static MosaicPhoto_StickerImageView addSticker(Activity screen, int position) {
        MosaicPhoto_FrameActivity picker = open(screen, R.id.btn_sticker, MosaicPhoto_FrameActivity.class);
        GridView grid = picker.tattooGrid;
        // Passes the position as both position and id with no view, as if that grid cell were
        // clicked.
        grid.performItemClick(null, position, position);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ViewGroup picture = (ViewGroup) screen.findViewById(R.id.bgLayout);
        answer(screen, picker);
        // Assumes the new sticker is appended, so it is the last child of bgLayout.
        return (MosaicPhoto_StickerImageView) picture.getChildAt(picture.getChildCount() - 1);
    }

    private static boolean controlsShown(View sticker) {
        // A white pixel one column in from the left edge, halfway down, is taken as the sign that
        // the sticker's edit controls are drawn.
        return Photos.draw(sticker).getPixel(1, sticker.getHeight() / 2) == Color.WHITE;
    }

    private static void tapAt(View view, int x, int y) {
        // Down then up at the same point with no move between them counts as a tap.
        Photos.touch(view, MotionEvent.ACTION_DOWN, x, y);
        Photos.touch(view, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void pickedEmojiIsAddedAsASticker() throws Exception {
        MosaicPhoto_ImageEditingActivity screen = Photos.editing(Color.RED);
        MosaicPhoto_FrameActivity picker = open(screen, R.id.btn_sticker, MosaicPhoto_FrameActivity.class);
        Object adapter = picker.tattooGrid.getAdapter();
        Photos.tap(picker.btntatto);
        assertNotSame(adapter, picker.tattooGrid.getAdapter());
        // Tapping btntatto must swap in a new adapter, and that adapter must hold 51 entries.
        assertEquals(51, picker.tattooGrid.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh cell for position 4, which is emoji_5
        // in the picker's order.
        ImageView cell = (ImageView) picker.tattooGrid.getAdapter().getView(4, null, picker.tattooGrid);
        Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        // This picker is closed unused; addSticker then opens a fresh picker of its own.
        picker.finish();

        MosaicPhoto_StickerImageView sticker = addSticker(screen, 4);
        // The picker leaves the chosen drawable in the static stickerAllId.
        assertEquals(R.drawable.emoji_5, (int) MosaicPhoto_FrameActivity.stickerAllId);
        int color = emojiColor(R.drawable.emoji_5);
        assertEquals(color, shown.getPixel(24, 24));
        assertEquals(color, Photos.draw(sticker).getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));
    }

    @Test
    public void stickersShowTheirOwnControlsMoveAndDelete() throws Exception {
        MosaicPhoto_ImageEditingActivity screen = Photos.editing(Color.RED);
        View first = addSticker(screen, 0);
        View second = addSticker(screen, 20);
        ViewGroup picture = (ViewGroup) screen.findViewById(R.id.bgLayout);
        // Puts the second sticker at x = 100, the starting point for the drag checked below.
        second.setX(100);

        tapAt(second, 10, 10);
        assertTrue(controlsShown(second));
        tapAt(first, 10, 10);
        assertTrue(controlsShown(first));
        assertFalse(controlsShown(second));

        // The background takes the current sticker, the one tapped last, out of edit mode.
        Photos.tap(picture);
        assertFalse(controlsShown(first));

        Photos.touch(second, MotionEvent.ACTION_DOWN, 10, 10);
        Photos.touch(second, MotionEvent.ACTION_MOVE, 40, 30);
        Photos.touch(second, MotionEvent.ACTION_UP, 40, 30);
        // The drag goes from (10,10) to (40,30), so x moves from 100 to 130 and y from 0 to 20.
        assertEquals(130f, second.getX(), 0.5f);
        assertEquals(20f, second.getY(), 0.5f);
        assertFalse(controlsShown(second));

        tapAt(first, 10, 10);
        // Tapping first puts it in edit mode; the second tap, four pixels in from its top-right
        // corner, must hit the delete control, removing first while second stays attached.
        tapAt(first, first.getWidth() - 4, 4);
        assertEquals(-1, picture.indexOfChild(first));
        assertEquals(picture, second.getParent());
    }

    @Test
    public void typedTextIsAddedAsASticker() throws Exception {
        MosaicPhoto_ImageEditingActivity screen = Photos.editing(Color.BLUE);
        ViewGroup picture = (ViewGroup) screen.findViewById(R.id.bgLayout);
        int children = picture.getChildCount();
        MosaicPhoto_TextDemoActivity text = open(screen, R.id.btn_text, MosaicPhoto_TextDemoActivity.class);
        ((EditText) text.findViewById(R.id.et_text)).setText("Hi");
        Photos.tap(text.findViewById(R.id.btn_done));
        assertTrue(text.isFinishing());
        answer(screen, text);

        assertEquals(children + 1, picture.getChildCount());
        // The text sticker must be appended at the old child count.
        Bitmap drawn = Photos.draw(picture.getChildAt(children));
        Bitmap written = MosaicPhoto_TextDemoActivity.finalBitmapText;
        assertEquals(written.getWidth(), drawn.getWidth());
        int yellow = 0;
        // Every yellow pixel in the rendered text bitmap must also be yellow at the same point in
        // the drawn view.
        for (int x = 0; x < written.getWidth(); x++) {
            for (int y = 0; y < written.getHeight(); y++) {
                if (written.getPixel(x, y) == Color.YELLOW) {
                    yellow++;
                    assertEquals(Color.YELLOW, drawn.getPixel(x, y));
                }
            }
        }
        // Requiring more than 50 yellow pixels shows the text was actually drawn, so the loop
        // above did not pass on an empty bitmap.
        assertTrue(yellow > 50);
    }

    @Test
    public void pickerBackAndEmptyTextAddNothing() throws Exception {
        MosaicPhoto_ImageEditingActivity screen = Photos.editing(Color.RED);
        ViewGroup picture = (ViewGroup) screen.findViewById(R.id.bgLayout);
        int children = picture.getChildCount();
        MosaicPhoto_FrameActivity picker = open(screen, R.id.btn_sticker, MosaicPhoto_FrameActivity.class);
        // Back in the picker, and done with no text typed, must each finish with RESULT_CANCELED
        // and add no child.
        Photos.tap(picker.btnBack);
        MosaicPhoto_TextDemoActivity text = open(screen, R.id.btn_text, MosaicPhoto_TextDemoActivity.class);
        Photos.tap(text.findViewById(R.id.btn_done));
        for (Activity left : new Activity[] { picker, text }) {
            assertTrue(left.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
            answer(screen, left);
        }
        assertEquals(children, picture.getChildCount());
    }
}
