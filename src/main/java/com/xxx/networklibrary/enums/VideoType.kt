/*
 * Its type strings fill getVideoInfo's path, e.g. getVideoInfo/video for VIDEO.
 */
package com.xxx.networklibrary.enums

/** Video kinds; type is the selector of getVideoInfo. VIDEO stays first (callers switch on ordinals). */
enum class VideoType(val type: String) {
    VIDEO("video"),
    SMALL_VIDEO("small_video")
}
