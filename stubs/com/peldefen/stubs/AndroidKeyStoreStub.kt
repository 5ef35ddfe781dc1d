// STAND-IN, tests only: the device's Android Keystore (its secure hardware) does not exist under
// Robolectric. This is a plain JCA provider named "AndroidKeyStore" that keeps software keys in
// memory by alias, with just the members AndroidKeystoreEnclave calls.
package com.peldefen.stubs

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreStub : Provider("AndroidKeyStore", "1.0", "In-memory stand-in for the Android Keystore") {
    init {
        service("KeyStore", "AndroidKeyStore") { Store() }
        service("KeyGenerator", "AES") { AesGenerator() }
        service("KeyPairGenerator", "EC") { EcGenerator() }
    }

    private fun service(type: String, algorithm: String, create: () -> Any) {
        putService(object : Service(this, type, algorithm, create.javaClass.name, null, null) {
            override fun newInstance(constructorParameter: Any?) = create()
        })
    }

    private class Entry(val key: Key, val certificate: Certificate?)

    /** The public half of a key pair, as the keystore hands it out; it carries no signature. */
    private class PublicKeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getPublicKey() = key
        /**
         * Encoding throws here, unlike the Android Keystore, which gives each generated key pair
         * an encodable X.509 certificate.
         */
        override fun getEncoded(): ByteArray = throw CertificateEncodingException("stand-in certificate has no X.509 encoding")
        override fun verify(key: PublicKey) = throw UnsupportedOperationException("stand-in certificate is unsigned")
        override fun verify(key: PublicKey, sigProvider: String) = verify(key)
        override fun toString() = "PublicKeyCertificate(${key.algorithm})"
    }

    private class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetKey(alias: String, password: CharArray?) = entries[alias]?.key
        override fun engineGetCertificate(alias: String) = entries[alias]?.certificate
        override fun engineGetCertificateChain(alias: String) = engineGetCertificate(alias)?.let { arrayOf(it) }
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineDeleteEntry(alias: String) {
            entries.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false

        // Device keys need no password, so an entry is handed out without one.
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? {
            val entry = entries[alias] ?: return null
            return when (val key = entry.key) {
                is PrivateKey -> KeyStore.PrivateKeyEntry(key, engineGetCertificateChain(alias))
                is SecretKey -> KeyStore.SecretKeyEntry(key)
                else -> null
            }
        }

        override fun engineGetCreationDate(alias: String): Date? = unsupported()
        /**
         * Importing a key throws here, unlike the Android Keystore, which can import keys.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) = unsupported()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = unsupported()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = unsupported()
        override fun engineGetCertificateAlias(cert: Certificate): String? = unsupported()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = unsupported()
    }

    /** AES keys of the spec's size, stored under the spec's alias. */
    private class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random = SecureRandom()

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
            random?.let { this.random = it }
        }

        override fun engineInit(random: SecureRandom?) = unsupported()
        override fun engineInit(keysize: Int, random: SecureRandom?) = unsupported()

        override fun engineGenerateKey(): SecretKey {
            val spec = checkNotNull(spec) { "init with a KeyGenParameterSpec first" }
            // The key is a plain SecretKeySpec whose getEncoded returns the raw bytes, unlike
            // Android Keystore keys, whose getEncoded returns null. Only the spec's key size and
            // alias are read, so purposes, block modes and user-authentication rules are not
            // enforced as on a device.
            val key = SecretKeySpec(ByteArray(spec.keySize / 8).also(random::nextBytes), "AES")
            entries[spec.keystoreAlias] = Entry(key, null)
            return key
        }
    }

    /** EC key pairs on the spec's curve, stored under the spec's alias with a certificate. */
    private class EcGenerator : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }

        override fun initialize(keysize: Int, random: SecureRandom?) = unsupported()

        override fun generateKeyPair(): KeyPair {
            val spec = checkNotNull(spec) { "initialize with a KeyGenParameterSpec first" }
            val pair = KeyPairGenerator.getInstance("EC").apply { initialize(spec.algorithmParameterSpec) }.generateKeyPair()
            entries[spec.keystoreAlias] = Entry(pair.private, PublicKeyCertificate(pair.public))
            return pair
        }
    }

    private companion object {
        val entries = ConcurrentHashMap<String, Entry>()

        fun unsupported(): Nothing = throw UnsupportedOperationException("not used by the app")
    }
}
