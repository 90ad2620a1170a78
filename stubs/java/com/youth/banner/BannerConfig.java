// Stand-in for youth Banner 1.x (com.youth.banner), not served here: indicator gravity constants.
package com.youth.banner;

public class BannerConfig {
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
