/*
 * An entry of AlbumCategoryListInfo.list; Serializable, so Intent extras can carry it.
 */
package com.xxx.networklibrary.response

import java.io.Serializable

class AlbumCategoryInfo(var cate_id: String? = null, var cate_title: String? = null) : Serializable
