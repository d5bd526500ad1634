/*
 * Shows the saved picture whose path arrives in the "path" extra. The button offers that file to
 * other apps through a chooser wrapping an ACTION_SEND intent whose stream is a file Uri for the
 * path.
 */
package mp.mp4u.app.mosaiceffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved picture named by the "path" extra and shares it through the system chooser.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

    /**
     * Set in onCreate and read again in onClick.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        path = getIntent().getStringExtra("path");
        ((ImageView) findViewById(R.id.iv_share)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startActivity(Intent.createChooser(share, "Share"));
    }
}
