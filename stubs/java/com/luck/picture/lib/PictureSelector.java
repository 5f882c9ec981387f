// Stand-in for PictureSelector 2.2 (not served by any registry reachable here): only the members this app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The picking is left to the system: forResult starts ACTION_GET_CONTENT (gallery) or the camera
 * intent, and obtainMultipleResult reads what comes back. Tests hand back a file path as the result
 * data URI, e.g. {@code new Intent().setData(Uri.fromFile(file))} ({@code file:///...}), or several in
 * ClipData, or an ArrayList of LocalMedia in the extra PictureConfig.EXTRA_RESULT_SELECTION.
 * Nothing is compressed: isCompressed() is false and getPath() is the file.
 */
public final class PictureSelector {
    private static final String TAG = "PictureSelector";
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "3gpp", "avi", "mkv", "mov", "webm", "ts", "m4v");
    private static final List<String> AUDIO = Arrays.asList("mp3", "aac", "amr", "m4a", "wav", "ogg");
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    Activity getActivity() {
        return activity;
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /** Ignored: the stand-in has no screens of its own. */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    /** Opens the picture at position in the system viewer. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        // Only the item at position is opened, in the system viewer; the real library opens its
        // own preview screen, which pages through the whole list starting at position.
        view(medias.get(position).getPath(), "image/*");
    }

    /** Opens the video in the system player. */
    public void externalPictureVideo(String path) {
        // The real library plays the video in an activity of its own rather than handing it to the
        // system player.
        view(path, "video/*");
    }

    private void view(String path, String type) {
        if (path == null) {
            return;
        }
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) { // no viewer, or a file:// URI refused on API 24+
            Log.w(TAG, "cannot open " + path, e);
        }
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        Serializable extra = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (extra instanceof List) {
            for (Object item : (List<?>) extra) {
                result.add((LocalMedia) item);
            }
            return result;
        }
        // Falling back to the ClipData and the data URI happens only in this stub; the real method
        // reads only the EXTRA_RESULT_SELECTION list and gives an empty list when that extra is
        // absent.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    result.add(toMedia(clip.getItemAt(i).getUri(), data.getType()));
                }
            }
        } else if (data.getData() != null) {
            result.add(toMedia(data.getData(), data.getType()));
        }
        return result;
    }

    /** A file:// URI (or a bare path) gives its path; any other URI is kept as its string. */
    private static LocalMedia toMedia(Uri uri, String intentType) {
        String scheme = uri.getScheme();
        String path = scheme == null || "file".equals(scheme) ? uri.getPath() : uri.toString();
        String name = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setPictureType(VIDEO.contains(ext) ? "video/" + ext : AUDIO.contains(ext) ? "audio/" + ext
                : dot < 0 && intentType != null ? intentType : "image/jpeg");
        return media;
    }
}
