package com.xxx.mipan.bean

/**
 * EventBus command: one more photo of this album has been uploaded.
 */
class UploadProgressCommand(val albumId: String?)
