/*
 * Stand-in for Album 1.x (com.yanzhenjie.album), which no registry serves in this form: startAlbum
 * asks the device's own gallery for images with startActivityForResult, and parseResult reads the
 * picked images back as paths (a file:// Uri's path, else the Uri itself), or the paths a caller
 * put in the KEY_INPUT_IMAGE_LIST extra.
 */
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class Album {

    public static final String KEY_INPUT_IMAGE_LIST = "KEY_INPUT_IMAGE_LIST";

    /** The gallery draws its own bars, so the two colours are not used. */
    public static void startAlbum(Activity activity, int requestCode, int limitCount, int toolbarColor, int statusBarColor) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (limitCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        ArrayList<String> given = data.getStringArrayListExtra(KEY_INPUT_IMAGE_LIST);
        if (given != null) {
            paths.addAll(given);
            return paths;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    paths.add(toPath(uri));
                }
            }
        } else if (data.getData() != null) {
            paths.add(toPath(data.getData()));
        }
        return paths;
    }

    private static String toPath(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }
}
