/*
 * Wraps a Glide RequestManager and offers one-call image loads with placeholders, fixed square
 * sizes, circle crops or blur. The build overloads choose the manager from a context or a
 * fragment, so requests follow that owner's lifecycle. The stored context is used only to
 * construct the transformations. Static helpers measure the photo disk cache and clear it on a
 * worker thread.
 */
package com.example.administrator.biqu.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.File;
import java.util.Locale;

/**
 * Glide 3 loading shortcuts: GlideUtil.build(owner).loadXxx(imageView, url, ...).
 */
public class GlideUtil {

    /**
     * Callback for clearImageDiskCache; it runs on the worker thread once the cache is cleared.
     */
    public interface onDeleteListener {
        void onDeleteDone();
    }

    private final Context context;
    private final RequestManager manager;

    private GlideUtil(Context context, RequestManager manager) {
        this.context = context;
        this.manager = manager;
    }

    public static GlideUtil build(Context context) {
        return new GlideUtil(context, Glide.with(context));
    }

    public static GlideUtil build(android.support.v4.app.Fragment fragment) {
        // The host activity becomes the context for the transformations, while Glide ties requests
        // to the fragment itself.
        return new GlideUtil(fragment.getActivity(), Glide.with(fragment));
    }

    public static GlideUtil build(android.app.Fragment fragment) {
        return new GlideUtil(fragment.getActivity(), Glide.with(fragment));
    }

    public void load(ImageView view, String url) {
        manager.load(url).into(view);
    }

    public void load(ImageView view, String url, int placeholder) {
        // The same drawable is shown while loading and again if the load fails.
        manager.load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /**
     * 按 size×size 解码（列表封面传屏幕宽度）
     */
    public void load(ImageView view, String url, int placeholder, int size) {
        // Decodes to a size×size centre-cropped square, so size 1080 yields a 1080×1080 image
        // whatever the source's aspect ratio.
        manager.load(url).placeholder(placeholder).error(placeholder).override(size, size).centerCrop().into(view);
    }

    public void loadWithoutPlaceholder(ImageView view, String url) {
        manager.load(url).dontAnimate().into(view);
    }

    public void loadCircle(ImageView view, String url, int placeholder) {
        manager.load(url).placeholder(placeholder).error(placeholder).bitmapTransform(new CircleTransform(context)).into(view);
    }

    public void loadBlur(ImageView view, String url) {
        // CenterCrop runs first, and the blur works on its output.
        manager.load(url).bitmapTransform(new CenterCrop(context), new BlurTransform(context)).into(view);
    }

    /**
     * 预加载到缓存
     */
    public void loadPre(String url) {
        manager.load(url).preload();
    }

    /**
     * 图片磁盘缓存大小，如 "0KB"、"1.5MB"
     */
    public static String getCacheSize(Context context) {
        // Below 1 MiB the size is shown in whole KB, rounded down: 500,000 bytes gives "488KB",
        // while 1,572,864 bytes gives "1.5MB".
        long size = dirSize(Glide.getPhotoCacheDir(context));
        if (size < 1024 * 1024) {
            return size / 1024 + "KB";
        }
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }

    /**
     * Sums file lengths recursively; a null or missing path counts as 0.
     */
    private static long dirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null when a directory cannot be listed, and that directory then counts
        // as empty.
        if (files != null) {
            for (File f : files) {
                size += dirSize(f);
            }
        }
        return size;
    }

    /**
     * 在后台线程清除磁盘缓存，完成后在该线程回调
     */
    public static void clearImageDiskCache(final Context context, final onDeleteListener listener) {
        // Only the application context is handed to the thread, so the thread does not hold on to
        // an activity.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's clearDiskCache has to run off the main thread, which is why a new thread
                // is started.
                Glide.get(app).clearDiskCache();
                if (listener != null) {
                    listener.onDeleteDone();
                }
            }
        }).start();
    }

    /**
     * 圆形裁剪
     */
    static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Takes the largest centred square: a 200×100 source gives size 100, x 50 and y 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            if (x != 0 || y != 0) {
                android.graphics.Matrix m = new android.graphics.Matrix();
                // Shifts the shader so that the centred square, not the top-left corner, lies
                // under the circle.
                m.setTranslate(-x, -y);
                shader.setLocalMatrix(m);
            }
            paint.setShader(shader);
            float r = size / 2f;
            // The radius is half the side, so the circle touches all four edges of the square.
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide folds this id into its cache key, so the id has to change whenever the drawing
            // changes.
            return "GlideUtil.CircleTransform";
        }
    }

    /**
     * 模糊：缩小 8 倍后做两遍盒式模糊
     */
    static class BlurTransform extends BitmapTransformation {

        private static final int SCALE = 8;
        private static final int RADIUS = 3;

        BlurTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Shrinks each side by 8 but never below 1, so 800×600 becomes 100×75; this makes the
            // blur cheap, and it looks stronger once the small result is shown at full size.
            int w = Math.max(1, source.getWidth() / SCALE);
            int h = Math.max(1, source.getHeight() / SCALE);
            Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
            int[] px = new int[w * h];
            small.getPixels(px, 0, w, 0, 0, w, h);
            // Two rounds of a horizontal pass followed by a vertical pass give a smoother blur
            // than a single box pass.
            for (int pass = 0; pass < 2; pass++) {
                px = boxBlur(px, w, h, true);
                px = boxBlur(px, w, h, false);
            }
            // Writes into the scaled bitmap only when it is mutable and is not the source itself;
            // for a 1×1 input, createScaledBitmap can return the source, so a mutable copy is made
            // instead.
            Bitmap result = small.isMutable() && small != source ? small : small.copy(Bitmap.Config.ARGB_8888, true);
            result.setPixels(px, 0, w, 0, 0, w, h);
            return result;
        }

        /**
         * Averages each pixel with up to 3 neighbours on each side, along rows or along columns;
         * near an edge the window shrinks, so at i = 0 it covers 0..3 and divides by 4.
         */
        private static int[] boxBlur(int[] in, int w, int h, boolean horizontal) {
            int[] out = new int[in.length];
            int len = horizontal ? w : h;
            int lines = horizontal ? h : w;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < len; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                        // The row pass reads along row line; the column pass walks down column
                        // line with a stride of w.
                        int c = in[horizontal ? line * w + k : k * w + line];
                        // The unsigned shift keeps alpha in 0..255 instead of sign-extending it.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            return out;
        }

        @Override
        public String getId() {
            return "GlideUtil.BlurTransform";
        }
    }
}
