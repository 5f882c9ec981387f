/*
 * Loads images from a URL into views through Glide, bound to the application context so requests
 * follow the app's lifecycle rather than a screen's. Two variants round the corners of an
 * ImageView's image, with radii of 15 and 5 pixels. A third sets the loaded drawable as any view's
 * background.
 */
package com.university.link.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.university.link.MyApplication;

public class GlideUtil {
    public static void glideRound(Context mContext, String url, int width, int height, ImageView view) {
        // Uses a corner radius of 15 pixels, against 5 in the two-argument variant.
        Glide.with(MyApplication.mContext.getApplicationContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                .into(view);
    }

    public static void glideRound(String url, ImageView view){
        Glide.with(MyApplication.mContext.getApplicationContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))

                .into(view);
    }

    public static void LoadImgToBackground(String url, final View view){
        Glide.with(MyApplication.mContext.getApplicationContext())
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setBackgroundDrawable(resource);
                    }
                });
    }
}
