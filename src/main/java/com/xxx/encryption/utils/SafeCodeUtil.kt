/*
 * createSafetyCode makes a 2048-bit RSA pair and joins its two Base64 halves with a dot; standard
 * Base64 has no dot, so one split recovers them. decodeSafeCode checks both halves parse before
 * returning one, and the key helpers turn halves back into keys for EncryptionTools.
 */
package com.xxx.encryption.utils

import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

/**
 * The safety code is the account's secret: an RSA key pair, "<public X.509>.<private PKCS#8>" in
 * Base64. The public half identifies the account; the private half opens its photo keys.
 */
object SafeCodeUtil {
    /**
     * The ordinal picks the half, so PUBLIC_KEY must stay first and PRIVATE_KEY second.
     */
    enum class KeyType { PUBLIC_KEY, PRIVATE_KEY }

    @JvmStatic
    fun createSafetyCode(): String? = try {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        encode(pair.public.encoded) + "." + encode(pair.private.encoded)
    } catch (e: GeneralSecurityException) {
        null
    }

    /** The half asked for, or null when the code is not a safety code. */
    @JvmStatic
    fun decodeSafeCode(code: String?, keyType: KeyType): String? {
        val parts = code?.trim()?.split('.')
        // "A.B" has two parts; "A.B.C" or a code without a dot gives null.
        if (parts?.size != 2) return null
        return try {
            // Both halves must parse even when only one is asked for; bad Base64 also ends in
            // null.
            publicKey(parts[0])
            privateKey(parts[1])
            parts[keyType.ordinal]
        } catch (e: Exception) {
            null
        }
    }

    internal fun publicKey(key: String): PublicKey =
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decode(key)))

    internal fun privateKey(key: String): PrivateKey =
        KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(decode(key)))

    internal fun encode(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

    internal fun decode(text: String): ByteArray = Base64.getDecoder().decode(text)
}
