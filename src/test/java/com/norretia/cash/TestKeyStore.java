/*
 * Registers a JCA provider named AndroidKeyStore that offers a KeyStore type and an AES
 * KeyGenerator, so the app's Keystore calls work on the JVM. Generator and Store share one static
 * map from alias to key. A key made through KeyGenerator is therefore the one that a later
 * containsAlias and getKey return. The keys are plain AES SecretKeySpecs, so the JDK's AES/GCM
 * cipher accepts them.
 */
package com.norretia.cash;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test-only stand-in for the device's "AndroidKeyStore" provider, which the JVM lacks: AES keys
 * generated for an alias are kept in memory, and the JDK's own ciphers use them.
 */
public final class TestKeyStore extends Provider {
    /**
     * Static because JCA makes a new SPI object for each getInstance call, so per-instance fields
     * would not carry a key from the generator to the store.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private TestKeyStore() {
        // The name must be AndroidKeyStore, since the app asks for both the KeyStore and the
        // KeyGenerator by that provider name.
        super("AndroidKeyStore", "1.0", "in-memory test keystore");
        // Each entry maps a service type and algorithm to a class name that JCA instantiates
        // through its public no-argument constructor, which is why both nested classes are public
        // static.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Puts this sandbox's copy in place of any earlier one. */
    static void install() {
        // addProvider does nothing when a provider with that name is already installed, so the
        // earlier copy is removed first.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new TestKeyStore());
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String mAlias;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            try {
                // android.security.keystore.KeyGenParameterSpec of the test's sandbox
                mAlias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // This form carries no alias, so a key could not be stored; the app initialises with a
            // KeyGenParameterSpec.
            throw new UnsupportedOperationException("needs a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("needs a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Always 32 random bytes, an AES-256 key, whatever size the spec asks for.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Stored under the alias, replacing any earlier key, so Store lookups find it.
            KEYS.put(mAlias, key);
            return key;
        }
    }

    /**
     * Reads and writes the shared map and ignores every password.
     */
    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        /**
         * There is nothing to read, but KeyStore still needs load called before use, and the app
         * calls load(null).
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(KeyStore.LoadStoreParameter param) {
        }

        @Override
        public Enumeration<String> engineAliases() {
            // A view over the live key set, so it reflects keys added later.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a key entry; this store holds no certificates, so the certificate
            // methods below return null or false.
            return KEYS.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            // Encoded key bytes are not accepted; only Key objects can be stored.
            throw new UnsupportedOperationException();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            // Keys live only in memory and cannot be written out.
            throw new UnsupportedOperationException();
        }
    }
}
