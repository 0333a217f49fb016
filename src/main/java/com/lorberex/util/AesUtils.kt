package com.lorberex.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES of the server's replies: AES/ECB/PKCS5Padding, the key is the UTF-8 bytes of the 16
 * characters the app uploaded (RSA-encrypted) at start, the ciphertext travels as Base64.
 */
object AesUtils {
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    /**
     * Base64 ciphertext in, UTF-8 plain text out. A wrong key or damaged input throws.
     */
    fun decryptAES(content: String, key: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
