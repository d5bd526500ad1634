/*
 * A sticker view placed on the picture. A touch first notifies the listener, then records where
 * the finger went down. Each move shifts the sticker by the finger's travel, kept inside the
 * parent's bounds. On release, a touch that stayed within the touch slop counts as a click. The
 * white border and the delete button, which removes the sticker from its parent, start hidden and
 * are toggled together by setControlItemsHidden.
 */
package mp.mp4u.app.mosaiceffect.TextStickerDemo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker on the picture. A touch calls onTouchedSticker, dragging moves it within its parent,
 * and a tap clicks it. Its control items, a border and a delete button that removes it from its
 * parent, are hidden until setControlItemsHidden(false).
 */
public class MosaicPhoto_StickerView extends FrameLayout {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    private final OnTouchSticker onTouchSticker;
    private final GradientDrawable border = new GradientDrawable();
    private final ImageView delete;
    /**
     * downX and downY hold the raw position at ACTION_DOWN, for tap detection. lastX and lastY are
     * updated on each move, so each shift uses only the latest delta.
     */
    private float downX, downY, lastX, lastY;

    public MosaicPhoto_StickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        this.onTouchSticker = onTouchSticker;

        // A 3 px white stroke, set as the foreground so it is drawn over every child.
        border.setStroke(3, Color.WHITE);
        delete = new ImageView(context);
        delete.setImageResource(android.R.drawable.ic_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(MosaicPhoto_StickerView.this);
            }
        });
        // The top-right gravity pins the delete button to the sticker's corner.
        addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));

        // Every sticker begins with its border and delete button hidden.
        setControlItemsHidden(true);
    }

    public void setControlItemsHidden(boolean hidden) {
        // INVISIBLE rather than GONE, so the delete button keeps its place in the layout.
        setForeground(hidden ? null : border);
        delete.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent's size bounds the drag. This assumes the sticker has been added to a parent
        // before any touch arrives.
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Called on every press, before any move is tracked.
            onTouchSticker.onTouchedSticker();
            // Screen-wide raw coordinates are used because the sticker itself moves under the
            // finger, which would shift view-relative positions.
            downX = lastX = event.getRawX();
            downY = lastY = event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // The new position is clamped to [0, parent width minus sticker width]. For example,
            // with a parent 1000 wide, a sticker 200 wide at x 750 and a move of +100, the result
            // is min(850, 800) = 800.
            setX(Math.max(0, Math.min(getX() + event.getRawX() - lastX, parent.getWidth() - getWidth())));
            setY(Math.max(0, Math.min(getY() + event.getRawY() - lastY, parent.getHeight() - getHeight())));
            lastX = event.getRawX();
            lastY = event.getRawY();
            break;
        case MotionEvent.ACTION_UP:
            // A touch that stayed within the touch slop is a tap.
            if (Math.hypot(event.getRawX() - downX, event.getRawY() - downY)
                    < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                performClick();
            }
            break;
        }
        // Returning true claims the whole gesture, so the move and up events keep arriving here.
        return true;
    }
}
