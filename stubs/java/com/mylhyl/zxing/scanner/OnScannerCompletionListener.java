// Stand-in for the mylhyl Android-Zxing scanner (com.mylhyl.zxing.scanner), not served here: the result
// of a scan or of decoding a picture (result null when no code was found).
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
