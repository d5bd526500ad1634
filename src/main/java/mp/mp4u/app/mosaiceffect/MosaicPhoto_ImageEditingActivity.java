/*
 * Shows a chosen photo over a mosaic background built from thumbnails of the paths in
 * MainActivity.sagar, and lets the user tune photo alpha and tile count, apply preview effects,
 * add sticker and text views, then save and share the composed layout. At start, setbitmap decodes
 * one square thumbnail per readable path into array, and setbitmap1 paints a tileCount × tileCount
 * grid of random picks onto a 1000 px canvas that becomes main_rel's background. Each tile seekbar
 * change in size mode clears array and runs the same pair again in that order. The shared flag
 * opacityMode decides what both seekbars do, and stickerviewId lists every added sticker so
 * removeBorder can hide their controls. Saving renders main_rel, writes it as a JPEG and hands the
 * path to ShareActivity.
 */
package mp.mp4u.app.mosaiceffect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import mp.mp4u.app.mosaiceffect.TextStickerDemo.MosaicPhoto_StickerImageView;
import mp.mp4u.app.mosaiceffect.TextStickerDemo.MosaicPhoto_StickerView;
import mp.mp4u.app.mosaiceffect.TextStickerDemo.MosaicPhoto_StickerView.OnTouchSticker;
import mp.mp4u.app.mosaiceffect.TextStickerDemo.MosaicPhoto_TextDemoActivity;

public class MosaicPhoto_ImageEditingActivity extends Activity implements
		OnClickListener, OnSeekBarChangeListener {
	/**
	 * Request codes for the gallery pick and a create result. A CREATE result skips the sticker
	 * and text branches and only goes through the image-path check in onActivityResult, while the
	 * sticker and text screens use the literal codes 100 and 101.
	 */
	private final int SELECT_PHOTO = 1, CREATE = 16;

	public ImageView mainImageview;
	ImageView btnsave;
	ImageView btn_save;
	ImageView btn_addtext_done;
	TextView btn_alignment_done;
	TextView btn_color_done;
	TextView btn_fontstyle_done;
	TextView btn_pattern_done;
	TextView btn_text_done;
	GridView grid_color;
	GridView grid_fontstyle;
	GridView grid_pattern;
	private View lastClickedView;
	/**
	 * Static, so the share screen and other classes can read the last save's path. It is set on
	 * every saveImage call, before the write is attempted.
	 */
	public static String urlForShareImage;
	public static Bitmap finalBitmap;
	public static File file;
	/**
	 * After decodeScaledBitmap these hold the halved bounds of the main image, not the final
	 * cropped size: 4000×3000 leaves 1000×750.
	 */
	public int imageWidth, imageHeight;
	private HorizontalScrollView HL_Effact;
	public LinearLayout ll_effect_list;
	private int cornerRadious = 10;
	private File file1;
	private String[] stringarray;
	private GestureDetector gdText;
	private Point point;
	private int screenWidth;
	private RelativeLayout.LayoutParams layoutParams;
	private int counter = 0;

	private Display display;
	private int widthPixel;
	private Integer stickerId;
	public MosaicPhoto_StickerView mCurrentView;
	private int view_id;
	public MosaicPhoto_StickerImageView sticker;
	/**
	 * Ids of every sticker and text view added to main_rel, in order of adding. removeBorder looks
	 * each one up again, so any view removed later is just skipped by its instanceof check.
	 */
	private ArrayList<View> mViews;
	ArrayList<Integer> stickerviewId = new ArrayList<Integer>();

	private Animation animSlideUp, animSlideDown;

	private Animation zoomOutScale, zoomInScale, scale;
	/**
	 * True while the opacity panel is open. It makes the second seekbar set alpha, and it stops
	 * the tile seekbar from rebuilding the mosaic. The text and sticker buttons and the size panel
	 * set it false.
	 */
	public boolean opacityMode = true;
	/**
	 * Kept in step so tileSize is 1000 / tileCount at every assignment: the defaults 20 and 50
	 * match, and so does each seekbar update.
	 */
	public int tileCount = 20, tileSize = 50;
	final Context context = this;
	String[] fonts = { "font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF",
			"font5.ttf", "font6.TTF", "font7.ttf", "font8.ttf", "font9.ttf",
			"font10.TTF", "font11.ttf", "font12.ttf", "font14.TTF",
			"font16.TTF", "font17.ttf", "font18.ttf", "font19.ttf",
			"font20.ttf", "font21.ttf" };

	RelativeLayout seekbarLayout;
	private RelativeLayout bannerAdContainer;
	private SeekBar tile_seekbar, opacity_seekbar;
	LinearLayout linearlayout1;

	private RelativeLayout main_rel;
	private LinearLayout ll_filter;

	private AdmobApplication admobApplication;

	/**
	 * Thumbnails for the mosaic, each tileSize square, at most one per path in stringarray.
	 * setbitmap appends to it and onProgressChanged clears it first.
	 */
	ArrayList<Bitmap> array = new ArrayList<Bitmap>();

	/**
	 * True means the next tap on that button opens its panel. Opening one panel sets the other
	 * flag true, so switching panels takes one tap, and closing sets both true.
	 */
	private boolean flagforeffect = true, flagforopacity = true,
			flagforsize = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mosaic_photo__image_editing);
		// The ad container must exist in the inflated layout, so this runs only after
		// setContentView.
		loadAds();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		widthPixel = displaymetrics.widthPixels;

		animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_up1);
		animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_down1);

		zoomOutScale = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scale_zoom_out);
		zoomInScale = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scale_zoom_in);
		scale = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scale_anim1);

		mViews = new ArrayList<View>();

		linearlayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
		seekbarLayout = (RelativeLayout) findViewById(R.id.seekbarLayout);

		findViewById(R.id.btn_image).setOnClickListener(this);
		findViewById(R.id.btn_text).setOnClickListener(this);
		findViewById(R.id.btn_sticker).setOnClickListener(this);
		findViewById(R.id.btn_opacity).setOnClickListener(this);
		findViewById(R.id.btn_size).setOnClickListener(this);
		btn_save = (ImageView) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);

		main_rel = (RelativeLayout) findViewById(R.id.bgLayout);
		ll_effect_list = (LinearLayout) findViewById(R.id.ll_effect_list);
		ll_effect_list.setVisibility(View.GONE);
		ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
		ll_filter.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.iv_back);

		// Tapping the background hides the controls of the last added or last clicked sticker
		// only. removeBorder handles all of them.
		main_rel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mCurrentView != null) {
					mCurrentView.setControlItemsHidden(true);
				}

			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		mainImageview = (ImageView) findViewById(R.id.image);
		// Returning false lets the touch go on to the image view's normal handling after every
		// sticker's controls are hidden.
		mainImageview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				removeBorder();

				return false;
			}
		});

		tile_seekbar = (SeekBar) findViewById(R.id.seekBar);
		// setProgress runs before the listener is attached, so no callback fires here. The first
		// mosaic therefore uses the field defaults, tileCount 20 and tileSize 50: a 20×20 grid of
		// 50 px tiles that fills 1000 px exactly.
		tile_seekbar.setProgress(80);
		tile_seekbar.setOnSeekBarChangeListener(this);
		opacity_seekbar = (SeekBar) findViewById(R.id.seekbar_size);
		opacity_seekbar.setProgress(80);
		opacity_seekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// This is the seekbar btn_opacity shows (opacityMode true). Progress maps
						// to alpha, so 80 gives 0.8, the same alpha onCreate sets.
						if (opacityMode == true) {
							try {
								mainImageview.setAlpha(((float) progress) / 100);
							} catch (Exception e) {
							}
						} else {
							// In tile-size mode this only stores tileCount and tileSize with its
							// own mapping. Nothing is redrawn until the other seekbar rebuilds and
							// overwrites both values.
							tileCount = ((progress) / 4) + 4;

							tileSize = 1000 / tileCount;

						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

		// screenWidth has to be known before decodeScaledBitmap runs below, because it sets the
		// crop size of the main image.
		display = ((WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		point = new Point();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			display.getSize(point);
			screenWidth = point.x;
		} else {
			screenWidth = display.getWidth();
		}
		layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// stringarray must hold at least one path: the main image is decoded from index 0, outside
		// the try block.
		stringarray = MainActivity.sagar;

		// A failure while building the mosaic is swallowed here, so the screen still opens with
		// the photo and no mosaic background.
		try {
			setbitmap();
			setbitmap1();

		} catch (Exception e) {
		}
		// mkdirs creates the temp folder and returns quietly if it already exists. file1 falls
		// back to app-private storage when external storage isn't mounted.
		String FilePath = Environment.getExternalStorageDirectory().toString();
		FilePath = FilePath + "/" + getString(R.string.app_name) + "/temp";
		File dir = new File(FilePath);
		dir.mkdirs();
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			FilePath = Environment.getExternalStorageDirectory().toString()
					+ "/" + getString(R.string.app_name) + "/temp/";
			file1 = new File(FilePath, "Mosaic_Collage.jpg");
		} else {
			file1 = new File(getFilesDir(), "Mosaic_Collage.jpg");
		}
		// This decodes the first path a second time at a larger sample size. The mosaic thumbnails
		// are too small to reuse.
		mainImageview.setImageBitmap(decodeScaledBitmap(stringarray[0]));
		try {
			mainImageview.setAlpha(0.8f);
		} catch (Exception e) {
		}
		// Runs last so every effect preview is wired after the main image exists.
		bindEffectIcon();
	}

	/**
	 * Ad lifecycle calls in onPause, onResume and onDestroy use admobApplication, so it must be
	 * set here before any of them run.
	 */
	private void loadAds() {
		bannerAdContainer = (RelativeLayout) findViewById(R.id.bannerAdContainer);
		admobApplication = (AdmobApplication) getApplication();
		admobApplication.initializeAdsSdk();
		admobApplication.createFacebookBannerAd(bannerAdContainer);

	}

	/**
	 * For each path it runs two decodes. The first reads only the bounds and returns no pixels.
	 * The second decodes at the power-of-two sample size found between them, and the result is
	 * then center-cropped to tileSize.
	 */
	private void setbitmap() {

		for (int i = 0; i < stringarray.length; i++) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			int scale = 1;
			options.inJustDecodeBounds = true;

			Bitmap bitmap = BitmapFactory.decodeFile(stringarray[i], options);
			int imageWidth = options.outWidth;
			int imageHeight = options.outHeight;
			// Halves until both sides are at most 200. A 4000×3000 photo goes 2000×1500, 1000×750,
			// 500×375, 250×187 and then 125×93, so it is decoded at scale 32.
			while (imageWidth > 200 || imageHeight > 200) {
				imageWidth /= 2;
				imageHeight /= 2;
				scale *= 2;
			}

			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = scale;
			bitmap = BitmapFactory.decodeFile(stringarray[i], options2);
			// Each thumbnail is center-cropped to one grid cell, tileSize × tileSize, so the tile
			// size follows the current tileCount.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, tileSize, tileSize);

			// A file that can't be decoded gives no tile.
			if (bitmap != null) {
				array.add(bitmap);
			}

		}

	}

	/**
	 * Draws rows top to bottom and columns left to right. Picks are independent, so the same
	 * thumbnail can fill neighbouring tiles, and a single readable path fills the whole grid with
	 * one picture.
	 */
	private void setbitmap1() {

		try {
			// The canvas is fixed at 1000 px, which is why tileSize is always computed as
			// 1000 / tileCount.
			Bitmap bitmap = Bitmap.createBitmap(1000, 1000,
					Bitmap.Config.ARGB_8888);

			Random r = new Random();
			Canvas c = new Canvas(bitmap);
			// fill a tileCount x tileCount grid with randomly chosen thumbnails
			for (int row = 0; row < tileCount; row++) {

				for (int col = 0; col < tileCount; col++) {

					// The index is in [0, array.size()). array must hold one thumbnail per
					// readable path before this runs. With no readable path nextInt(0) throws;
					// the catch swallows it and the background stays unchanged.
					Bitmap tile = array.get(r.nextInt(array.size()));
					// Tile (col, row) starts at (tileSize*col, tileSize*row). Because
					// tileCount*tileSize is at most 1000, every tile lands inside the canvas.
					c.drawBitmap(tile, tileSize * col, tileSize * row, null);

				}
			}
			// The finished canvas replaces main_rel's background. The photo and the stickers are
			// child views drawn on top of it.
			main_rel.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same two-pass decode as setbitmap, with a 1500 px limit. Unlike setbitmap, it writes the
	 * halved bounds into the imageWidth and imageHeight fields.
	 */
	private Bitmap decodeScaledBitmap(String imagePath) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		int scale = 1;
		o.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(imagePath, o);
		imageWidth = o.outWidth;
		imageHeight = o.outHeight;
		// 1500 itself is allowed, so a 3000×1500 photo halves once to 1500×750 at scale 2.
		while (imageWidth > 1500 || imageHeight > 1500) {
			imageWidth /= 2;
			imageHeight /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		Bitmap tmpBitmap = BitmapFactory.decodeFile(imagePath, o2);
		// The result is center-cropped to a screenWidth square.
		tmpBitmap = ThumbnailUtils.extractThumbnail(tmpBitmap, screenWidth, screenWidth);
		return tmpBitmap;
	}

	/**
	 * Every preview starts from the same drawable bitmap, and each gets the same effect call that
	 * its click case in onClick later applies to mainImageview.
	 */
	private void bindEffectIcon() {
		HL_Effact = (HorizontalScrollView) findViewById(R.id.HL_Effact);
		ef_original = (ImageView) findViewById(R.id.ef_original);
		ef_original.setOnClickListener(this);
		ef1 = (ImageView) findViewById(R.id.ef1);
		ef1.setOnClickListener(this);

		ef2 = (ImageView) findViewById(R.id.ef2);
		ef2.setOnClickListener(this);

		ef3 = (ImageView) findViewById(R.id.ef3);
		ef3.setOnClickListener(this);

		ef4 = (ImageView) findViewById(R.id.ef4);
		ef4.setOnClickListener(this);

		ef5 = (ImageView) findViewById(R.id.ef5);
		ef5.setOnClickListener(this);

		ef6 = (ImageView) findViewById(R.id.ef6);
		ef6.setOnClickListener(this);

		ef7 = (ImageView) findViewById(R.id.ef7);
		ef7.setOnClickListener(this);

		ef8 = (ImageView) findViewById(R.id.ef8);
		ef8.setOnClickListener(this);

		ef9 = (ImageView) findViewById(R.id.ef9);
		ef9.setOnClickListener(this);

		ef12 = (ImageView) findViewById(R.id.ef12);
		ef12.setOnClickListener(this);
		ef13 = (ImageView) findViewById(R.id.ef13);
		ef13.setOnClickListener(this);
		ef14 = (ImageView) findViewById(R.id.ef14);
		ef14.setOnClickListener(this);
		ef15 = (ImageView) findViewById(R.id.ef15);
		ef15.setOnClickListener(this);
		ef16 = (ImageView) findViewById(R.id.ef16);
		ef16.setOnClickListener(this);
		ef17 = (ImageView) findViewById(R.id.ef17);
		ef17.setOnClickListener(this);
		ef18 = (ImageView) findViewById(R.id.ef18);
		ef18.setOnClickListener(this);
		ef19 = (ImageView) findViewById(R.id.ef19);
		ef19.setOnClickListener(this);
		ef20 = (ImageView) findViewById(R.id.ef20);
		ef20.setOnClickListener(this);
		ef21 = (ImageView) findViewById(R.id.ef21);
		ef21.setOnClickListener(this);
		ef22 = (ImageView) findViewById(R.id.ef22);
		ef22.setOnClickListener(this);

		Bitmap originalImage = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.pic);

		ef_original.setImageBitmap(originalImage);
		ef1.setImageBitmap(originalImage);
		ef2.setImageBitmap(originalImage);
		ef3.setImageBitmap(originalImage);
		ef4.setImageBitmap(originalImage);
		ef5.setImageBitmap(originalImage);
		ef6.setImageBitmap(originalImage);
		ef7.setImageBitmap(originalImage);
		ef8.setImageBitmap(originalImage);
		ef9.setImageBitmap(originalImage);
		ef12.setImageBitmap(originalImage);
		ef13.setImageBitmap(originalImage);
		ef14.setImageBitmap(originalImage);
		ef15.setImageBitmap(originalImage);
		ef16.setImageBitmap(originalImage);
		ef17.setImageBitmap(originalImage);
		ef18.setImageBitmap(originalImage);
		ef19.setImageBitmap(originalImage);
		ef20.setImageBitmap(originalImage);
		ef21.setImageBitmap(originalImage);
		ef22.setImageBitmap(originalImage);

		// Each effect is applied to its preview view after the bitmap is set, matching the order
		// used on the main image.
		MosaicPhoto_Effects.applyEffectNone(ef_original);
		MosaicPhoto_Effects.applyEffect1(ef1);
		MosaicPhoto_Effects.applyEffect2(ef2);
		MosaicPhoto_Effects.applyEffect3(ef3);
		MosaicPhoto_Effects.applyEffect4(ef4);
		MosaicPhoto_Effects.applyEffect5(ef5);
		MosaicPhoto_Effects.applyEffect6(ef6);
		MosaicPhoto_Effects.applyEffect7(ef7);
		MosaicPhoto_Effects.applyEffect8(ef8);
		MosaicPhoto_Effects.applyEffect9(ef9);
		MosaicPhoto_Effects.applyEffect12(ef12);
		MosaicPhoto_Effects.applyEffect13(ef13);
		MosaicPhoto_Effects.applyEffect14(ef14);
		MosaicPhoto_Effects.applyEffect15(ef15);
		MosaicPhoto_Effects.applyEffect16(ef16);
		MosaicPhoto_Effects.applyEffect17(ef17);
		MosaicPhoto_Effects.applyEffect18(ef18);
		MosaicPhoto_Effects.applyEffect19(ef19);
		MosaicPhoto_Effects.applyEffect20(ef20);
		MosaicPhoto_Effects.applyEffect21(ef21);
		MosaicPhoto_Effects.applyEffect22(ef22);

	}

	ImageView ef_original, ef1, ef2, ef3, ef4, ef5, ef6, ef7, ef8, ef9,
			ef12, ef13, ef14, ef15, ef16, ef17, ef18, ef19, ef20,
			ef21, ef22;

	ImageView back;

	/**
	 * Panel buttons change visibility and opacityMode. Effect buttons restyle mainImageview
	 * directly, and the text, sticker and image buttons start screens whose results
	 * onActivityResult handles.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Closes any open panel before the gallery opens. The flags are left as they were, so the
		// next panel tap may close rather than open.
		case R.id.btn_image:

			seekbarLayout.setVisibility(View.GONE);
			linearlayout1.setVisibility(View.INVISIBLE);
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, SELECT_PHOTO);

			break;
		// Request code 101 makes onActivityResult call addtext when this screen returns with
		// RESULT_OK.
		case R.id.btn_text:

			seekbarLayout.setVisibility(View.GONE);
			linearlayout1.setVisibility(View.INVISIBLE);
			opacityMode = false;
			tile_seekbar.setVisibility(View.VISIBLE);
			opacity_seekbar.setVisibility(View.GONE);
			ll_effect_list.setVisibility(View.GONE);
			startActivityForResult(new Intent(this,
					MosaicPhoto_TextDemoActivity.class), 101);

			break;
		// Request code 100 makes onActivityResult call addSticker.
		case R.id.btn_sticker:

			seekbarLayout.setVisibility(View.GONE);
			linearlayout1.setVisibility(View.INVISIBLE);
			opacityMode = false;
			tile_seekbar.setVisibility(View.VISIBLE);
			opacity_seekbar.setVisibility(View.GONE);
			ll_effect_list.setVisibility(View.GONE);
			startActivityForResult(new Intent(this,
					MosaicPhoto_FrameActivity.class), 100);

			break;
		case R.id.btn_opacity:
			// Each panel button toggles its own panel. Opening one sets opacityMode for the seekbar
			// it shows and re-arms the other button's flag.
			if (flagforopacity) {
				seekbarLayout.setVisibility(View.VISIBLE);
				linearlayout1.setVisibility(View.VISIBLE);
				opacityMode = true;
				tile_seekbar.setVisibility(View.GONE);
				opacity_seekbar.setVisibility(View.VISIBLE);
				ll_effect_list.setVisibility(View.GONE);
				flagforsize = true;
				flagforopacity = false;

			} else {
				linearlayout1.setVisibility(View.INVISIBLE);
				ll_effect_list.setVisibility(View.GONE);
				flagforopacity = true;
				seekbarLayout.setVisibility(View.GONE);
				flagforsize = true;
			}

			break;
		case R.id.btn_size:
			// The tile seekbar shown here rebuilds the mosaic live, since opacityMode is set false
			// before any change can reach it.
			if (flagforsize) {
				linearlayout1.setVisibility(View.VISIBLE);
				opacityMode = false;
				seekbarLayout.setVisibility(View.VISIBLE);
				tile_seekbar.setVisibility(View.VISIBLE);
				opacity_seekbar.setVisibility(View.GONE);
				ll_effect_list.setVisibility(View.GONE);
				flagforopacity = true;
				flagforsize = false;
			} else {
				linearlayout1.setVisibility(View.INVISIBLE);
				ll_effect_list.setVisibility(View.GONE);
				seekbarLayout.setVisibility(View.GONE);
				flagforsize = true;
				flagforopacity = true;
			}

			break;
		case R.id.ef12:
			MosaicPhoto_Effects.applyEffect12(mainImageview);

			break;
		case R.id.ef13:

			MosaicPhoto_Effects.applyEffect13(mainImageview);

			break;
		case R.id.ef14:

			MosaicPhoto_Effects.applyEffect14(mainImageview);

			break;
		case R.id.ef15:

			MosaicPhoto_Effects.applyEffect15(mainImageview);

			break;
		case R.id.ef16:

			MosaicPhoto_Effects.applyEffect16(mainImageview);

			break;
		case R.id.ef17:

			MosaicPhoto_Effects.applyEffect17(mainImageview);

			break;
		case R.id.ef18:

			MosaicPhoto_Effects.applyEffect18(mainImageview);

			break;
		case R.id.ef19:

			MosaicPhoto_Effects.applyEffect19(mainImageview);

			break;
		case R.id.ef20:

			MosaicPhoto_Effects.applyEffect20(mainImageview);

			break;
		case R.id.ef21:

			MosaicPhoto_Effects.applyEffect21(mainImageview);

			break;
		case R.id.ef22:

			MosaicPhoto_Effects.applyEffect22(mainImageview);

			break;
		case R.id.ef_original:

			MosaicPhoto_Effects.applyEffectNone(mainImageview);

			break;
		case R.id.ef1:

			MosaicPhoto_Effects.applyEffect1(mainImageview);

			break;
		case R.id.ef2:

			MosaicPhoto_Effects.applyEffect2(mainImageview);

			break;
		case R.id.ef3:

			MosaicPhoto_Effects.applyEffect3(mainImageview);

			break;
		case R.id.ef4:

			MosaicPhoto_Effects.applyEffect4(mainImageview);

			break;
		case R.id.ef5:

			MosaicPhoto_Effects.applyEffect5(mainImageview);

			break;
		case R.id.ef6:

			MosaicPhoto_Effects.applyEffect6(mainImageview);

			break;
		case R.id.ef7:

			MosaicPhoto_Effects.applyEffect7(mainImageview);

			break;
		case R.id.ef8:

			MosaicPhoto_Effects.applyEffect8(mainImageview);

			break;
		case R.id.ef9:

			MosaicPhoto_Effects.applyEffect9(mainImageview);

			break;
		// Shows the effect list but leaves flagforopacity and flagforsize unchanged.
		case R.id.ll_filter:
			seekbarLayout.setVisibility(View.VISIBLE);
			ll_effect_list.setVisibility(View.VISIBLE);
			// opening the filter list also resets the image to the original effect
			MosaicPhoto_Effects.applyEffectNone(mainImageview);
			break;
		case R.id.btn_save:
			// Hiding the sticker controls before capture keeps them out of the saved bitmap.
			lastClickedView = v;
			removeBorder();
			Create_save_image();
			break;
		}
	}

	/**
	 * Hides the controls of every tracked sticker. The lookup is scoped to main_rel, which is
	 * where addSticker and addtext put them.
	 */
	public void removeBorder() {
		for (int i = 0; i < stickerviewId.size(); i++) {
			View view = main_rel.findViewById(stickerviewId.get(i));
			if (view instanceof MosaicPhoto_StickerImageView) {
				((MosaicPhoto_StickerImageView) view).setControlItemsHidden(true);
			}
		}
	}

	/**
	 * Re-decodes every path in stringarray on each progress step in size mode, so the cost grows
	 * with the number of selected photos.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// This is the seekbar btn_size shows (opacityMode false). Progress 0..100 gives tileCount
		// 5..25. At 80, tileCount is 21 and tileSize is 1000/21 = 47, so 21 tiles cover 987 px and
		// the last 13 px of the 1000 px canvas stay unpainted.
		tileCount = 5 + (progress / 5);

		tileSize = 1000 / tileCount;
		if (opacityMode == false) {
			// Clearing first keeps array at one thumbnail per readable path. setbitmap1 picks from
			// the whole of array, so without the clear the old tiles at the old size would be
			// drawn too.
			array.clear();
			setbitmap();

			setbitmap1();
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Order matters: the bitmap is captured first, saveImage sets urlForShareImage, and only a
	 * successful write passes that path to ShareActivity.
	 */
	private void Create_save_image() {
		finalBitmap = getMainFrameBitmap(main_rel);

		// A picture that wasn't written opens no share screen.
		if (!saveImage(finalBitmap)) {
			return;
		}
		Intent in1 = new Intent(MosaicPhoto_ImageEditingActivity.this,
				ShareActivity.class);
		in1.putExtra("path", urlForShareImage);
		startActivity(in1);
	}

	private Bitmap getMainFrameBitmap(View view) {
		// main_rel must be laid out. A zero width or height makes createBitmap throw, and this
		// runs from a click, after layout.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;
	}

	/**
	 * Returns true only when the JPEG was fully compressed and written. A false from compress or
	 * any exception returns false.
	 */
	private boolean saveImage(Bitmap finalBitmap) {

		Log.v("TAG", "saveImageInCache is called");
		File path = Environment.getExternalStorageDirectory();

		File dir = new File(path.getAbsolutePath() + "/"
				+ mp4u.Edit_Folder_name);

		dir.mkdirs();

		// Names are formed from the current local time to the second, so two saves within the same
		// second use the same file and the second write replaces the first.
		String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date()) + ".jpeg";
		File file = new File(dir, timestamp);
		file.renameTo(file);

		urlForShareImage = path.getAbsolutePath() + "/"
				+ mp4u.Edit_Folder_name + "/"
				+ timestamp;

		// Published statically alongside urlForShareImage so other screens can reach the saved
		// file.
		MosaicPhoto_ImageEditingActivity.file = file;
		String uriForOtherAppUse = "file://" + path.getAbsolutePath() + "/"
				+ mp4u.Edit_Folder_name + "/" + timestamp;

		Log.d("cache uri=", uriForOtherAppUse);

		// Quality 100 keeps the most detail the JPEG encoder allows, at the cost of file size.
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				return false;
			}
			out.flush();
			out.close();

			// The scan broadcast asks the media scanner to index the new file so it can appear in
			// gallery apps.
			Intent in = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(file));
			sendBroadcast(in);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Only RESULT_OK results are handled. Sticker and text results return right after adding their
	 * view, while every other handled result then checks for an "image-path" extra.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PHOTO) {
				Uri selectedImage = data.getData();
				try {
					// The gallery image is loaded at full resolution without the scaling or crop
					// that decodeScaledBitmap applies.
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), selectedImage);
					mainImageview.setImageBitmap(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (requestCode != CREATE) {
				if (requestCode == 100) {
					addSticker();
					return;
				}
				if (requestCode == 101) {
					addtext();
					return;
				}
				super.onActivityResult(requestCode, resultCode, data);
			}

			// any result may also carry an image path to show
			String path = data.getStringExtra("image-path");

			if (path != null) {
				mainImageview.setImageBitmap((BitmapFactory
						.decodeFile(path)));
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * The sticker's id is a random non-negative int. If the value is Integer.MIN_VALUE it stays
	 * negative, because negating it overflows. The new view becomes mCurrentView and is added
	 * last, so it draws above the photo and the earlier stickers.
	 */
	private void addSticker() {
		sticker = new MosaicPhoto_StickerImageView(this,
				onTouchSticker);
		// The drawable id comes from a static field on the frame screen, so it is read only after
		// that screen has returned RESULT_OK with code 100.
		stickerId = MosaicPhoto_FrameActivity.stickerAllId;

		sticker.setImageResource(stickerId);

		Random r = new Random();
		// x - 2x equals -x, so a negative draw becomes its positive counterpart.
		int newRandmonNumber = r.nextInt();
		if (newRandmonNumber < 0) {
			newRandmonNumber = newRandmonNumber
					- (newRandmonNumber * 2);
		}
		view_id = newRandmonNumber;
		sticker.setId(view_id);
		stickerviewId.add(view_id);

		sticker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCurrentView = (MosaicPhoto_StickerView) v;
				mCurrentView.setControlItemsHidden(false);
			}
		});
		main_rel.addView(sticker);
		mCurrentView = sticker;
	}

	/**
	 * Same steps as addSticker, except that the view shows the static bitmap left by the text
	 * screen and is built with the application context.
	 */
	private void addtext() {
		sticker = new MosaicPhoto_StickerImageView(getApplicationContext(),
				onTouchSticker);

		sticker.setImageBitmap(MosaicPhoto_TextDemoActivity.finalBitmapText);

		Random r = new Random();
		int newRandmonNumber = r.nextInt();
		if (newRandmonNumber < 0) {
			newRandmonNumber = newRandmonNumber - (newRandmonNumber * 2);
		}
		view_id = newRandmonNumber;

		sticker.setId(view_id);
		stickerviewId.add(view_id);

		sticker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCurrentView = (MosaicPhoto_StickerView) v;
				mCurrentView.setControlItemsHidden(false);
			}
		});
		main_rel.addView(sticker);
		mCurrentView = sticker;
	}

	/**
	 * Shared by every sticker and text view. A touch on any of them hides the controls of all
	 * tracked stickers.
	 */
	private OnTouchSticker onTouchSticker = new OnTouchSticker() {

		@Override
		public void onTouchedSticker() {
			removeBorder();
		}
	};

	/**
	 * Each lifecycle callback forwards to the ad helper before calling the superclass.
	 */
	@Override
	protected void onPause() {
		admobApplication.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		admobApplication.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		admobApplication.onDestroy();
		super.onDestroy();
	}

}
