// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served here: hands picking on to the
// system picture picker or camera and turns their answer into LocalMedia file paths (content that has
// no file path is copied into the app's cache). Its R.id.iv_photo comes from the app's resources.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static Uri pendingCameraUri;
    private static Context appContext;
    private final WeakReference<Activity> activity;

    private PictureSelector(Activity activity) {
        this.activity = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    Activity getActivity() {
        return activity.get();
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /** The pictures in a picker or camera answer. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Builds the list from the answer's ClipData, its data URI or the pending camera URI,
        // whereas PictureSelector itself reads back the LocalMedia list that its own picker
        // activity put in the intent's extras.
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (pendingCameraUri != null) {
            uris.add(pendingCameraUri);
        }
        pendingCameraUri = null;
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null) result.add(new LocalMedia(path));
        }
        return result;
    }

    private static String toPath(Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) return uri.getPath();
        if (appContext == null) return null;
        ContentResolver resolver = appContext.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) return path;
            }
        } catch (Exception ignored) {
            // no DATA column: copy below
        }
        File copy = new File(appContext.getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
