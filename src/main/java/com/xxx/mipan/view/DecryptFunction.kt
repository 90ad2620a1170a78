/*
 * RxJava mapping step that ignores the File it receives and instead decrypts the file given at
 * construction with EncryptionTools, using the preview view's context and the stored password and
 * secret.
 */
package com.xxx.mipan.view

import com.xxx.encryption.EncryptionTools
import io.reactivex.functions.Function
import java.io.File

internal class DecryptFunction(private val view: OriginalPhotoPreviewView,
                          private val file: File?,
                          private val password: String?,
                          private val secret: String?): Function<File, ByteArray?> {

    override fun apply(input: File): ByteArray? {
        return EncryptionTools.decrypt(view.context, file, password, secret)
    }
}
