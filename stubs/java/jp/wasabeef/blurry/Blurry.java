// Stand-in for Blurry 3.x (jp.wasabeef.blurry), not served here (4.x dropped the listener API): scales
// the picture down by the sampling factor, box-blurs it with the radius (three passes, close to a
// Gaussian) and sets it on an ImageView, hands it to the listener, or lays it over a ViewGroup. The blur
// runs on a background thread and the result arrives on the main thread.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Blurry {
    private static final String TAG = Blurry.class.getSimpleName();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {
        private final Context context;
        private int radius = 25;
        private int sampling = 1;
        private ImageComposer.ImageComposerListener listener;

        public Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            this.sampling = sampling;
            return this;
        }

        public Composer async(ImageComposer.ImageComposerListener listener) {
            this.listener = listener;
            return this;
        }

        public BitmapComposer from(Bitmap bitmap) {
            return new BitmapComposer(this, bitmap);
        }

        /** Lays a blurred copy of the group's current look over it, replacing an earlier one. */
        public void onto(final ViewGroup target) {
            if (target.getWidth() == 0 || target.getHeight() == 0) return;
            Bitmap shot = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
            target.draw(new Canvas(shot));
            run(shot, drawable -> {
                View old = target.findViewWithTag(TAG);
                if (old != null) target.removeView(old);
                View view = new View(context);
                view.setTag(TAG);
                view.setBackground(drawable);
                target.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            });
        }

        void run(final Bitmap source, final ImageComposer.ImageComposerListener done) {
            // Always blurs on a background thread and delivers later on the main thread, even
            // without async(); the library blurs at once on the calling thread in that case.
            EXECUTOR.execute(() -> {
                BitmapDrawable drawable = blur(source);
                MAIN.post(() -> done.onImageReady(drawable));
            });
        }

        private BitmapDrawable blur(Bitmap source) {
            int s = Math.max(1, sampling);
            int w = Math.max(1, source.getWidth() / s), h = Math.max(1, source.getHeight() / s);
            Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] tmp = new int[w * h];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, tmp, w, h, radius, true);
                boxBlur(tmp, pixels, w, h, radius, false);
            }
            small.setPixels(pixels, 0, w, 0, 0, w, h);
            return new BitmapDrawable(context.getResources(), small);
        }

        /** One box-blur pass along rows (horizontal) or columns, edges clamped. */
        private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
            int lines = horizontal ? h : w, len = horizontal ? w : h, step = horizontal ? 1 : w;
            int window = 2 * r + 1;
            for (int line = 0; line < lines; line++) {
                int base = horizontal ? line * w : line;
                long a = 0, red = 0, g = 0, b = 0;
                for (int i = -r; i <= r; i++) {
                    int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                }
                for (int i = 0; i < len; i++) {
                    out[base + i * step] = (int) (a / window) << 24 | (int) (red / window) << 16
                            | (int) (g / window) << 8 | (int) (b / window);
                    int add = in[base + Math.min(i + r + 1, len - 1) * step];
                    int sub = in[base + Math.max(i - r, 0) * step];
                    a += (add >>> 24) - (sub >>> 24);
                    red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                    g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                    b += (add & 0xff) - (sub & 0xff);
                }
            }
        }
    }

    public static class BitmapComposer {
        private final Composer composer;
        private final Bitmap bitmap;

        BitmapComposer(Composer composer, Bitmap bitmap) {
            this.composer = composer;
            this.bitmap = bitmap;
        }

        /** Sets the blurred bitmap on the view, or hands it to the async listener if one was given. */
        public void into(final ImageView target) {
            composer.run(bitmap, drawable -> {
                if (composer.listener != null) composer.listener.onImageReady(drawable);
                else target.setImageDrawable(drawable);
            });
        }
    }

    public static class ImageComposer {
        public interface ImageComposerListener {
            void onImageReady(BitmapDrawable drawable);
        }
    }
}
