/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector): picking goes to the system's
 * picker (ACTION_GET_CONTENT for images, several when more than one may be chosen) started for a
 * result; obtainMultipleResult reads the returned Uris back, copies content Uris to local files
 * (the app uploads files) and returns them as LocalMedia, at most as many as were allowed.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static Context appContext;
    private static int maxSelectNum = 9;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    static void startPicker(Activity activity, int maxNum, int requestCode) {
        maxSelectNum = maxNum;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxNum > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked pictures of a picker result, as local files. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        int count = clip != null ? clip.getItemCount() : (data != null && data.getData() != null ? 1 : 0);
        for (int i = 0; i < count && result.size() < maxSelectNum; i++) {
            String path = toLocalPath(clip != null ? clip.getItemAt(i).getUri() : data.getData());
            if (path != null) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }

    /** A content Uri is copied to a file in the cache folder. */
    private static String toLocalPath(Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(appContext.getCacheDir(), System.nanoTime() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
