package unnamed

import android.content.Context
import android.util.Base64
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The provider's payload encryption (scheme ecdh-p256-hkdf-sha256-aes-256-gcm): a P-256 key pair
 * whose public half goes into the hello, HKDF-SHA256 key derivation from the ECDH secret, and
 * AES-256-GCM encryption of response chunks. One key pair per instance, i.e. per START.
 * Also called ConfidentialPayloadCrypto.
 */
class ConfidentialPayloadCrypto @JvmOverloads constructor(context: Context? = null) {
    @Suppress("unused")
    private val appContext: Context? = context?.applicationContext ?: context

    val keyPair: KeyPair by lazy {
        KeyPairGenerator.getInstance("EC").run {
            initialize(ECGenParameterSpec("secp256r1"), random)
            generateKeyPair()
        }
    }

    /** Where the private key lives, as the status shows it. */
    val encryption: String get() = "software"

    /** One encrypted response chunk: its sequence number and Base64 nonce and ciphertext. */
    data class EncryptedChunk(
        @JvmField val sequence: Long,
        @JvmField val nonce: String,
        @JvmField val ciphertext: String,
    )

    /** Encrypts [plaintext] with AES-256-GCM under [key], a fresh random 12-byte nonce and [additionalData]. */
    fun encryptChunk(sequence: Long, key: ByteArray, plaintext: ByteArray, additionalData: ByteArray): EncryptedChunk {
        val nonce = ByteArray(12).also(random::nextBytes)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val keySpec = SecretKeySpec(key, 0, 32, "AES")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, GCMParameterSpec(128, nonce))
        cipher.updateAAD(additionalData)
        val ciphertext = cipher.doFinal(plaintext)
        return EncryptedChunk(
            sequence,
            Base64.encodeToString(nonce, Base64.NO_WRAP),
            Base64.encodeToString(ciphertext, Base64.NO_WRAP),
        )
    }

    companion object {
        private val random = SecureRandom()

        /** The unsigned big-endian value in exactly 32 bytes, left-padded with zeros. */
        @JvmStatic
        fun fixedWidthBytes(value: BigInteger): ByteArray {
            val bytes = value.toByteArray()
            return when {
                bytes.size == 32 -> bytes
                // A leading zero byte only carries the sign.
                bytes.size > 32 -> bytes.copyOfRange(bytes.size - 32, bytes.size)
                else -> ByteArray(32 - bytes.size) + bytes
            }
        }

        /** HKDF-SHA256 (RFC 5869) with an empty salt: 32 bytes of key for [info]. */
        @JvmStatic
        fun deriveKey(secret: ByteArray, info: ByteArray): ByteArray {
            val extract = Mac.getInstance("HmacSHA256")
            extract.init(SecretKeySpec(ByteArray(32), "HmacSHA256"))
            val prk = extract.doFinal(secret)
            val expand = Mac.getInstance("HmacSHA256")
            expand.init(SecretKeySpec(prk, "HmacSHA256"))
            expand.update(info)
            expand.update(1.toByte())
            val okm = expand.doFinal()
            prk.fill(0)
            return okm
        }
    }
}

