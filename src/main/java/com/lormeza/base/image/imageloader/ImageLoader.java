package com.lormeza.base.image.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Shows a picture from a URL or local path in an ImageView, through Glide.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    private ImageLoader() {
    }

    /**
     * Loads url into view with the options. A null or empty url shows the error drawable.
     */
    public void display(String url, ImageView view, ImageOptions options) {
        Context context = view.getContext();
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        // Without a drawable of its own, the view keeps what it shows (e.g. a default icon set
        // by the caller) while loading and on failure.
        Drawable current = view.getDrawable();
        request = options.loadingRes != 0 ? request.placeholder(options.loadingRes) : request.placeholder(current);
        request = options.errorRes != 0 ? request.error(options.errorRes) : request.error(current);
        request = request.skipMemoryCache(!options.cacheEnabled)
                .diskCacheStrategy(options.cacheEnabled ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE);
        if (options.radius > 0) {
            request = request.transform(new RoundCornerTransform(context, options.radius));
        }
        request.into(view);
    }

    /**
     * Rounds the corners of the loaded bitmap with the given radius in pixels.
     */
    private static class RoundCornerTransform extends BitmapTransformation {
        private final int radius;

        RoundCornerTransform(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            return "ImageLoader.RoundCornerTransform(" + radius + ")";
        }
    }
}
