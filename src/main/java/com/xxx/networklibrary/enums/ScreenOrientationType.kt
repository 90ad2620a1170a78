/*
 * A single constant whose type holds the string "1".
 */
package com.xxx.networklibrary.enums

/** Values of VideoInfo.angle: the landscape flag. */
enum class ScreenOrientationType(val type: String) {
    SCREEN_ORIENTATION_LANDSCAPE("1")
}
