/*
 * A sticker whose content is an ImageView placed beneath the inherited delete button. The two
 * setters pass straight through to that ImageView.
 */
package mp.mp4u.app.mosaiceffect.TextStickerDemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker that shows an image beneath its control items.
 */
public class MosaicPhoto_StickerImageView extends MosaicPhoto_StickerView {

    private final ImageView image;

    public MosaicPhoto_StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
        image = new ImageView(context);
        // Index 0 puts the image first in child order, so the delete button added by the base
        // constructor is drawn over it.
        addView(image, 0);
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }
}
