/*
 * encrypt, called by EncryptionEngine, and createEcek share albumKey, which makes one random
 * 128-bit AES key per album id on first request and keeps it in memory for the process. decrypt
 * ignores that map: it unwraps the key from the secret with the viewer's RSA private key, then
 * reads IV and ciphertext from the file. A null album id becomes the string "null", so all null
 * ids share one key.
 */
package com.xxx.encryption

import android.content.Context
import com.xxx.encryption.utils.SafeCodeUtil
import java.io.File
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Photo originals are AES-encrypted (the header "jpge1" that StorageUtil.saveFile checks, a random IV,
 * then the ciphertext) with one key per album.
 * That key travels only RSA-wrapped: to the server under the album's server key, back to a viewer
 * under the viewer's public key.
 */
object EncryptionTools {
    private const val AES = "AES/CBC/PKCS5Padding"
    private const val RSA = "RSA/ECB/PKCS1Padding"
    private val HEADER = "jpge1".toByteArray()
    private val albumKeys = ConcurrentHashMap<String, SecretKey>()

    private fun albumKey(albumId: String?): SecretKey =
        albumKeys.getOrPut(albumId.toString()) { KeyGenerator.getInstance("AES").apply { init(128) }.generateKey() }

    /** The album's photo key wrapped with the album's server public key; null if that key is unusable. */
    @JvmStatic
    fun createEcek(albumId: String?, serverPublicKey: String?): String? = try {
        // A null server key throws inside the try, as does one that does not parse, and both give
        // null.
        val cipher = Cipher.getInstance(RSA).apply { init(Cipher.ENCRYPT_MODE, SafeCodeUtil.publicKey(serverPublicKey!!)) }
        SafeCodeUtil.encode(cipher.doFinal(albumKey(albumId).encoded))
    } catch (e: Exception) {
        null
    }

    internal fun encrypt(albumId: String?, source: File, target: File) {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(AES).apply { init(Cipher.ENCRYPT_MODE, albumKey(albumId), IvParameterSpec(iv)) }
        // Layout is 5 header bytes, 16 IV bytes, then padded ciphertext: a 1000-byte source
        // becomes 5 + 16 + 1008 = 1029 bytes.
        target.writeBytes(HEADER + iv + cipher.doFinal(source.readBytes()))
    }

    /**
     * Decrypts a downloaded original. password is the viewer's private key (from the safety code),
     * secret the photo key wrapped with the viewer's public key.
     */
    @JvmStatic
    fun decrypt(context: Context, file: File?, password: String?, secret: String?): ByteArray? {
        // Only missing inputs give null; failures in the RSA or AES steps throw to the caller.
        if (file == null || password == null || secret == null) return null
        val rsa = Cipher.getInstance(RSA).apply { init(Cipher.DECRYPT_MODE, SafeCodeUtil.privateKey(password)) }
        val key = SecretKeySpec(rsa.doFinal(SafeCodeUtil.decode(secret)), "AES")
        val bytes = file.readBytes()
        // 5 + 16 = 21: the IV is bytes 5 to 20 and the ciphertext runs from byte 21 to the end.
        val start = HEADER.size + 16
        val aes = Cipher.getInstance(AES).apply { init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, HEADER.size, 16)) }
        return aes.doFinal(bytes, start, bytes.size - start)
    }
}
