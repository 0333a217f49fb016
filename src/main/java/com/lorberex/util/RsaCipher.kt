/*
 * Wraps JCA RSA operations with Base64 strings at every edge. Public keys are read as X.509 and
 * private keys as PKCS#8 DER bytes, and ciphertext travels as Base64 text. generateKeyPair makes
 * 2048-bit pairs. encodePublicKey and encodePrivateKey turn their halves into exactly the strings
 * that encryptByPublicKey and decryptByPrivateKey parse.
 */
package com.lorberex.util

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * RSA 加密处理工具类
 */
object RsaCipher {
    val algorithm = "RSA"
    val keySize = 2048
    /**
     * PKCS#1 v1.5 padding limits one doFinal to key bytes minus 11. With a 2048-bit key that is at
     * most 245 UTF-8 bytes of plaintext, and longer input throws.
     */
    val transformation = "RSA/ECB/PKCS1Padding"

    @Throws(Exception::class)
    fun encryptByPublicKey(data:String,publicKey:String):String{
        val byteKey = data.toByteArray(Charset.forName("UTF-8"))
        val decoded = Base64.decode(publicKey, Base64.DEFAULT)
        val x509KeySpec = X509EncodedKeySpec(decoded)
        val kf = KeyFactory.getInstance(algorithm)
        val key = kf.generatePublic(x509KeySpec)
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // Base64.DEFAULT wraps the output with line breaks every 76 characters. Decoding with the
        // same flag accepts them.
        return Base64.encodeToString(cipher.doFinal(byteKey), Base64.DEFAULT)
    }

    @Throws(
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        NoSuchPaddingException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        UnsupportedEncodingException::class
    )
    fun decryptByPrivateKey(data:String,privateKey:String):String{
        val byteData = Base64.decode(data, Base64.DEFAULT)
        val decoded = Base64.decode(privateKey, Base64.DEFAULT)
        val pkcs8KeySpec = PKCS8EncodedKeySpec(decoded)
        val kf = KeyFactory.getInstance(algorithm)
        val key = kf.generatePrivate(pkcs8KeySpec)
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.DECRYPT_MODE, key)
        // String(bytes) uses the platform default charset, which is UTF-8 on Android and matches
        // the encoding in encryptByPublicKey.
        return String(cipher.doFinal(byteData))
    }

    @Throws(NoSuchAlgorithmException::class)
    fun generateKeyPair():KeyPair{
        val gen = KeyPairGenerator.getInstance(algorithm)
        // Generating a 2048-bit key is CPU-heavy and blocks the calling thread.
        gen.initialize(keySize)
        return gen.genKeyPair()
    }

    fun encodePublicKey(keyPair: KeyPair):String{
        val publicKey = keyPair.public as RSAPublicKey
        // The cast throws if the pair is not RSA; encoded yields the X.509 bytes that
        // encryptByPublicKey expects.
        return Base64.encodeToString(publicKey.encoded, Base64.DEFAULT)
    }

    fun encodePrivateKey(keyPair: KeyPair):String{
        val privateKey = keyPair.private as RSAPrivateKey
        // encoded yields PKCS#8 bytes, the form decryptByPrivateKey decodes.
        return Base64.encodeToString(privateKey.encoded, Base64.DEFAULT)
    }
}
