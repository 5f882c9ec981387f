/*
 * Reads a whole asset file as UTF-8 text through a 2048-char buffer, returning null when the asset
 * cannot be opened or read.
 */
package com.university.base.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class AssetsUtils {

    private static final String TAG = "AssetsUtils";
    private static final String ENCODING = "utf-8";

    public static String loadText(Context context, String fileName) {
        try {
            return convertStreamToString(
                    context.getResources().getAssets().open(fileName));
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            e.printStackTrace();
        }
        // Null, not an empty string, signals any IOException, which is logged first.
        return null;
    }

    public static String convertStreamToString(InputStream is) throws IOException {
        Writer writer = new StringWriter();
        char[] buffer = new char[2048];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, ENCODING));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            // The stream is closed even when decoding or reading throws; an empty stream yields an
            // empty string.
            is.close();
        }
        return writer.toString();
    }

}
