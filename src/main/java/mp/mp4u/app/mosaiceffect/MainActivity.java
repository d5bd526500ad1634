/*
 * Starts the app by asking the system picker for one or more images. Each returned Uri is copied
 * into the app cache as photo0, photo1 and so on, in pick order. The absolute paths are stored in
 * the static sagar array, and only after that is the editing screen started. A cancelled pick, or
 * a copy that fails, leaves sagar as it was and opens nothing.
 */
package mp.mp4u.app.mosaiceffect;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Launcher. The user picks several photos; each is copied into the cache, their paths go into
 * sagar in the order picked, and the editing screen opens.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks, so results meant for other requests are ignored.
     */
    private static final int PICK_PHOTOS = 1;

    /**
     * Static and shared across the process, and null until the first successful pick. Each
     * successful pick replaces the whole array.
     */
    public static String[] sagar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pick).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // With several images chosen, the picker answers in ClipData. With one, it may answer with
        // only the data Uri, which is why onActivityResult reads both.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, PICK_PHOTOS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_PHOTOS || resultCode != RESULT_OK) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else {
            uris.add(data.getData());
        }
        String[] paths = new String[uris.size()];
        try {
            for (int i = 0; i < paths.length; i++) {
                // The file names repeat on every pick. Picking three photos and then two
                // overwrites photo0 and photo1, while photo2 stays on disk but is no longer listed
                // in sagar.
                paths[i] = copyToCache(uris.get(i), "photo" + i);
            }
        } catch (IOException e) {
            // Files copied before the failure stay in the cache.
            e.printStackTrace();
            return;
        }
        // This must come before startActivity, because the editing screen gets the paths only
        // through this field.
        sagar = paths;
        startActivity(new Intent(this, MosaicPhoto_ImageEditingActivity.class));
    }

    private String copyToCache(Uri uri, String name) throws IOException {
        File file = new File(getCacheDir(), name);
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 at end of stream, which ends the loop.
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        in.close();
        out.close();
        return file.getAbsolutePath();
    }
}
