package com.xxx.mipan.fragment

/**
 * Completion callback that does nothing; results are handled in onNext.
 */
object AlbumCategoryNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
