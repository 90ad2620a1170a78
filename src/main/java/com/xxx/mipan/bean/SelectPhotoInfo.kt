/*
 * Mutable holder that pairs a tile type with the media picked for it; both fields start null until
 * they are assigned.
 */
package com.xxx.mipan.bean

import com.luck.picture.lib.entity.LocalMedia

/**
 * One tile of the album-creation grid. type: 0 select tile, 1 photo, 2 add tile.
 */
class SelectPhotoInfo {
    var type: Int? = null
    var mLocalMedia: LocalMedia? = null
}
