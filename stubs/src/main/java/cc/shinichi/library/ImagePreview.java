/*
 * Stand-in for the ImagePreview library (cc.shinichi.library.ImagePreview): a builder that shows one
 * image full screen by handing it to the system's image viewer (ACTION_VIEW with type image/*).
 */
package cc.shinichi.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();
    private Context context;
    private int index;
    private String image;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImage(String image) {
        this.image = image;
        return this;
    }

    public void start() {
        if (context == null) {
            throw new IllegalStateException("call setContext first");
        }
        if (image == null || image.isEmpty() || index != 0) {
            Log.w("ImagePreview", "nothing to show at index " + index);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(image), "image/*");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Context c = context;
        // The builder is shared: forget the screen so it is not kept alive.
        context = null;
        try {
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ImagePreview", "no viewer for " + image);
        }
    }
}
