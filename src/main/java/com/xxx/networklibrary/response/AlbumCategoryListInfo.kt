/*
 * getAlbumCategoryList's content; list stays null when the answer has no list key.
 */
package com.xxx.networklibrary.response

class AlbumCategoryListInfo {
    var list: ArrayList<AlbumCategoryInfo>? = null
}
