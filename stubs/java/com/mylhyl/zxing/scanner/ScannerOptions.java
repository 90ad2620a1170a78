// Stand-in for the mylhyl zxing scanner: how ScannerView draws its frame, laser line and tip text.
package com.mylhyl.zxing.scanner;

public final class ScannerOptions {
    int frameStrokeColor;
    int laserLineColor;
    int laserLineHeight;
    String tipText;
    int tipTextColor;

    public static final class Builder {
        private final ScannerOptions options = new ScannerOptions();

        /** The frame is drawn without separate corners. */
        public Builder setFrameCornerColor(int color) {
            // The colour is dropped in this stub, whereas the library's ScannerView draws the
            // frame's corners in it.
            return this;
        }

        public Builder setFrameStrokeColor(int color) {
            options.frameStrokeColor = color;
            return this;
        }

        public Builder setLaserLineColor(int color) {
            options.laserLineColor = color;
            return this;
        }

        public Builder setLaserLineHeight(int height) {
            options.laserLineHeight = height;
            return this;
        }

        public Builder setTipText(String text) {
            options.tipText = text;
            return this;
        }

        public Builder setTipTextColor(int color) {
            options.tipTextColor = color;
            return this;
        }

        public ScannerOptions build() {
            return options;
        }
    }
}
