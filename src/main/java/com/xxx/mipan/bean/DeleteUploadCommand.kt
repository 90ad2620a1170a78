package com.xxx.mipan.bean

/**
 * EventBus command: stop the running upload (the album id is only logged).
 */
class DeleteUploadCommand(val albumId: String?)
