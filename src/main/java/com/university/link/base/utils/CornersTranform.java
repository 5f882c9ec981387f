/*
 * A Glide bitmap transformation that redraws an image onto a same-sized ARGB_8888 bitmap through a
 * BitmapShader, clipped to a rounded rectangle. The corner radius is set at construction and
 * defaults to 10. The radius also goes into the disk cache key, so images transformed with
 * different radii are cached apart.
 */
package com.university.link.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 *  @DESC 图片圆角切图
 */

public class CornersTranform extends BitmapTransformation {
    /**
     * 圆角大小
     **/
    private float radius;

    public CornersTranform(){
        radius = 10;
    }
    public CornersTranform(float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The result always keeps the source bitmap's own width and height.
        return cornersCrop(pool, toTransform);
    }

    private Bitmap cornersCrop(BitmapPool pool, Bitmap source) {
        // A null source yields null.
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result != null && !result.isRecycled()) {
            result.recycle();
            result = null;
        }
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader fills whatever shape is drawn with the source pixels. The CLAMP edges never
        // show because the rectangle below matches the source size exactly.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only the rounded rectangle is painted, so the pixels cut off at the corners stay
        // transparent in the ARGB_8888 result.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key is the class name plus the radius. For example, radius 10 appends "10.0",
        // so a transform with radius 20 gets its own cache entry.
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }
}
