package com.xxx.mipan.bean

/**
 * EventBus command: every photo of this album has been uploaded.
 */
class UploadSuccessCommand(val albumId: String?)
