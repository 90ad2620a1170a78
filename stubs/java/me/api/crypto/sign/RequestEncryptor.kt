// Stand-in for the outside request encryptor (imported as me.api.crypto.sign). It encodes the "k=v&..."
// payload reversibly (URL-safe Base64 of its UTF-8 bytes); the replacement server in stubs/server reverses it.
package me.api.crypto.sign

import android.content.Context
import java.util.Base64

class RequestEncryptor {
    fun encrypt(context: Context?, payload: String, flag: Int): String =
        Base64.getUrlEncoder().encodeToString(payload.toByteArray(Charsets.UTF_8))
}
