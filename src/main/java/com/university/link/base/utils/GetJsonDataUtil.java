/*
 * Reads a text file from the app's assets into one string.
 */
package com.university.link.base.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {
    public String getJson(Context context, String fileName){
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // The reader decodes with the platform default charset.
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null){
                // Lines are joined without their line breaks.
                builder.append(line);
            }
        } catch (IOException e) {
            // On a missing file or read error, the stack trace is printed and the text read so far
            // is returned, possibly empty.
            e.printStackTrace();
        }
        return builder.toString();
    }
}
