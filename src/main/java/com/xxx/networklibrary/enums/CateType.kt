/*
 * Selector strings for getAlbumCategoryList's path; SMALL_VIDEO_CATE_LIST posts to
 * getAlbumCategoryList/small_video_cate_list.
 */
package com.xxx.networklibrary.enums

/** Category list kinds; type is the selector of getAlbumCategoryList. */
enum class CateType(val type: String) {
    PICTURE_CATE_LIST("picture_cate_list"),
    PICTURE_CATE_SELECT_LIST("picture_cate_select_list"),
    VIDEO_CATE_LIST("video_cate_list"),
    SMALL_VIDEO_CATE_LIST("small_video_cate_list")
}
