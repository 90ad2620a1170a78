// Stand-in for the mylhyl zxing scanner's picture decoder, doing the real work with zxing core: reads the
// picture file on a background thread and reports the QR code found (or null) on the main thread.
package com.mylhyl.zxing.scanner.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public final class QRDecode {
    private QRDecode() {
    }

    public static void decodeQR(final String picturePath, final OnScannerCompletionListener listener) {
        new Thread(() -> {
            Bitmap bitmap = load(picturePath);
            Result result = bitmap == null ? null : decode(bitmap);
            new Handler(Looper.getMainLooper()).post(() -> listener.onScannerCompletion(
                    result, result == null ? null : ResultParser.parseResult(result), bitmap));
        }).start();
    }

    /** The picture, scaled down to at most about 1024 px a side, or null if it cannot be read. */
    private static Bitmap load(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 1024);
        opts.inJustDecodeBounds = false;
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static Result decode(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }
}
