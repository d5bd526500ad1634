/*
 * Text entry screen. On Done, non-empty text is drawn in yellow at size 64 into a bitmap exactly
 * as large as the text, stored in the static finalBitmapText, and the result is set to RESULT_OK
 * before finishing. Empty text finishes without setting a result.
 */
package mp.mp4u.app.mosaiceffect.TextStickerDemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import mp.mp4u.app.mosaiceffect.R;

/**
 * The text screen. Done draws the typed text into finalBitmapText and returns RESULT_OK; with
 * nothing typed it returns no result.
 */
public class MosaicPhoto_TextDemoActivity extends Activity implements View.OnClickListener {

    /**
     * Static hand-off that the caller reads after RESULT_OK. When nothing is typed it is not
     * cleared, so it still holds the earlier bitmap.
     */
    public static Bitmap finalBitmapText;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
        editText = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = editText.getText().toString();
        // With no text, setResult is never called, so the caller gets Activity's default
        // RESULT_CANCELED.
        if (text.length() > 0) {
            finalBitmapText = drawText(text);
            setResult(RESULT_OK);
        }
        finish();
    }

    /** Draws the text into a bitmap just big enough for it. */
    private static Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        paint.setColor(Color.YELLOW);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The width is measureText rounded up, and the height is descent minus ascent, since
        // ascent is negative. For example, ascent -60 and descent 16 give a height of 76.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                metrics.descent - metrics.ascent, Bitmap.Config.ARGB_8888);
        // Drawing at y = -ascent puts the baseline so the tallest glyphs start at the top row, 60
        // in the example above.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
