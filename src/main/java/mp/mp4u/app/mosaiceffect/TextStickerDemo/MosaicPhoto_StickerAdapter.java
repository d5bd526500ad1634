/*
 * Grid adapter for sticker choices. It keeps the caller's list of drawable ids, reports the list
 * size as its count, returns the id itself as the item and uses the position as the item id.
 */
package mp.mp4u.app.mosaiceffect.TextStickerDemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The sticker picker's grid: position n shows the drawable id at index n of the list.
 */
public class MosaicPhoto_StickerAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, not copied, so the caller's later edits to the list change what the grid
     * reads.
     */
    private final ArrayList<Integer> stickers;

    public MosaicPhoto_StickerAdapter(Context context, ArrayList<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view from the grid is reused. A new ImageView is made only when there is
        // none, with no layout params of its own.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
        }
        imageView.setImageResource(stickers.get(position));
        return imageView;
    }
}
