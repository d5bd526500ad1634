/*
 * Shows a grid of 51 emoji drawables and returns the one the user taps to whichever screen started
 * it. onCreate binds the views, fills the drawable-id list, wraps it in a
 * MosaicPhoto_StickerAdapter on the grid and then registers the item-click listener. A tap stores
 * the drawable id in the static stickerAllId, sets RESULT_OK and finishes, so the caller reads
 * that static field once the result comes back. Each category button puts a new adapter over the
 * same list on the grid, and the back button closes the screen without setting a result.
 */
package mp.mp4u.app.mosaiceffect;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import mp.mp4u.app.mosaiceffect.TextStickerDemo.MosaicPhoto_StickerAdapter;

public class MosaicPhoto_FrameActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView btnBack;
    public LinearLayout beard, btntatto, cap, goggle, mustache, punjabi, tattoo;
    public GridView tattooGrid;
    /**
     * Drawable resource ids in display order; a grid position is used directly as an index into
     * this list.
     */
    public ArrayList<Integer> stikerlist1;
    /**
     * Static, so it outlives this activity and is shared by every instance; it holds the last
     * chosen drawable id, or null if nothing has been picked yet.
     */
    static public Integer stickerAllId;
    private MosaicPhoto_StickerAdapter stikerAdaptor;
    /**
     * Incremented once per pick, just before the activity finishes.
     */
    public int intCounter = 0;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mosaiceffect_activity_frame);


        // setStatusBarColor exists only from API 21, and the color is drawn only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag is added first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbar));
        }
        // Must run before the grid is used below; otherwise tattooGrid is still null.
        bind();

        // The list has to exist before the adapter is built, because the adapter is constructed
        // with this list.
        setArraylistForSticker1();
        stikerAdaptor = new MosaicPhoto_StickerAdapter(MosaicPhoto_FrameActivity.this, stikerlist1);
        tattooGrid.setAdapter(stikerAdaptor);

        // The listener is attached after the adapter so taps map onto the list that is now
        // showing.
        setStickerList1();

    }

    /**
     * Looks up every view from the layout set in onCreate and routes all button clicks to this
     * activity's onClick.
     */
    private void bind()
    {
        this.btnBack = (ImageView) findViewById(R.id.btnBack);
        this.btntatto = (LinearLayout) findViewById(R.id.btntatto);
        this.cap = (LinearLayout) findViewById(R.id.cap);
        this.goggle = (LinearLayout) findViewById(R.id.goggle);
        this.mustache = (LinearLayout) findViewById(R.id.mustache);
        this.punjabi = (LinearLayout) findViewById(R.id.punjabi);
        this.tattoo = (LinearLayout) findViewById(R.id.tattoo);
        this.beard = (LinearLayout) findViewById(R.id.beard);
        this.tattooGrid = (GridView) findViewById(R.id.tattooGrid);



        this.btnBack.setOnClickListener(this);
        this.btntatto.setOnClickListener(this);
        this.cap.setOnClickListener(this);
        this.goggle.setOnClickListener(this);
        this.mustache.setOnClickListener(this);
        this.punjabi.setOnClickListener(this);
        this.tattoo.setOnClickListener(this);
        this.beard.setOnClickListener(this);
    }

    private void setStickerList1()
    {
        tattooGrid.setOnItemClickListener(new StickerSelectListener());
    }

    /**
     * An inner (non-static) class, so it reads the enclosing activity's current stikerlist1 at tap
     * time rather than a copy.
     */
    class StickerSelectListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps straight onto the list; tapping the third cell gives position 2,
            // which is the id of emoji_3.
            stickerAllId = stikerlist1.get(position);
            // The result is set before finish so the caller receives RESULT_OK; no Intent is
            // attached, so the id travels only through stickerAllId.
            setResult(RESULT_OK);
            intCounter++;
            finish();
        }
    }

    /**
     * Replaces any earlier list with a new one of 51 ids, emoji_1 to emoji_51, so valid grid
     * positions run from 0 to 50.
     */
    private void setArraylistForSticker1() {
        this.stikerlist1 = new ArrayList<>();

        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_1));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_2));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_3));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_4));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_5));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_6));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_7));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_8));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_9));

        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_10));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_11));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_12));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_13));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_14));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_15));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_16));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_17));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_18));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_19));

        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_20));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_21));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_22));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_23));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_24));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_25));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_26));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_27));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_28));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_29));

        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_30));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_31));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_32));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_33));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_34));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_35));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_36));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_37));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_38));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_39));

        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_40));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_41));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_42));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_43));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_44));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_45));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_46));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_47));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_48));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_49));

        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_50));
        this.stikerlist1.add(Integer.valueOf(R.drawable.emoji_51));

    }

    @Override
    public void onClick(View v)
    {
        // Every category case shows the same emoji list; they differ only in that btntatto
        // rebuilds the list first.
        switch (v.getId()) {
            case R.id.beard:
                // A new adapter is made over the existing list, so the grid is redrawn from the
                // start with identical contents.
                stikerAdaptor = new MosaicPhoto_StickerAdapter(this, stikerlist1);
                tattooGrid.setAdapter(stikerAdaptor);
                // Registers a new StickerSelectListener, replacing the one already on the grid.
                setStickerList1();
                break;
            case R.id.btnBack:
                // Closes without calling setResult, so the caller does not get RESULT_OK and
                // stickerAllId keeps whatever value it already had.
                finish();
                break;
            case R.id.btntatto:
                // Builds a fresh list before the adapter is created, so the new adapter holds the
                // new list rather than the old one.
                setArraylistForSticker1();
                stikerAdaptor = new MosaicPhoto_StickerAdapter(this, stikerlist1);
                tattooGrid.setAdapter(stikerAdaptor);
                setStickerList1();
                break;
            case R.id.cap:
                stikerAdaptor = new MosaicPhoto_StickerAdapter(this, stikerlist1);
                tattooGrid.setAdapter(stikerAdaptor);
                setStickerList1();
                break;
            case R.id.goggle:
                stikerAdaptor = new MosaicPhoto_StickerAdapter(this, stikerlist1);
                tattooGrid.setAdapter(stikerAdaptor);
                setStickerList1();
                break;
            case R.id.mustache:
                stikerAdaptor = new MosaicPhoto_StickerAdapter(this, stikerlist1);
                tattooGrid.setAdapter(stikerAdaptor);
                setStickerList1();
                break;
            case R.id.punjabi:
                stikerAdaptor = new MosaicPhoto_StickerAdapter(this, stikerlist1);
                tattooGrid.setAdapter(stikerAdaptor);
                setStickerList1();
                break;
            case R.id.tattoo:
                stikerAdaptor = new MosaicPhoto_StickerAdapter(this, stikerlist1);
                tattooGrid.setAdapter(stikerAdaptor);
                setStickerList1();
                break;
        }
    }
}
