// Stand-in for the device's AndroidKeyStore, which Robolectric lacks: a JCA provider named "AndroidKeyStore" whose
// KeyGenerator "AES" makes real AES keys (through the JDK) under a KeyGenParameterSpec's alias, and whose KeyStore
// keeps them in memory. As a device does, it refuses a key that requires user authentication while the application's
// FingerprintManager reports no enrolled finger. Never installed by the app: the tests and the start command call
// KeyStoreStandIn.install(application).
package host;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Generator puts each JDK AES key it makes into the static KEYS map under the spec's alias, and
 * Store reads, lists and deletes that same map. install must run before a key is generated, since
 * the authentication check reads the stored application.
 */
public final class KeyStoreStandIn extends Provider {
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();
    static volatile Context application;

    private KeyStoreStandIn() {
        super("AndroidKeyStore", "1", "AndroidKeyStore stand-in");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    // Also replaces a copy left by another class loader (another Robolectric sandbox).
    public static synchronized void install(Context application) {
        KeyStoreStandIn.application = application;
        if (!(Security.getProvider("AndroidKeyStore") instanceof KeyStoreStandIn)) {
            Security.removeProvider("AndroidKeyStore");
            Security.addProvider(new KeyStoreStandIn());
        }
    }

    public static final class Store extends KeyStoreSpi {
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        /**
         * This stub returns null for every alias, while the device's keystore gives the entry's
         * creation date.
         */
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, key);
        }

        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        public int engineSize() {
            return KEYS.size();
        }

        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        public void engineStore(OutputStream out, char[] password) {
            throw new UnsupportedOperationException();
        }

        public void engineLoad(InputStream in, char[] password) {
            // The keys live in memory: nothing to read.
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("A KeyGenParameterSpec is needed");
        }

        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("A KeyGenParameterSpec is needed");
        }

        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec))
                throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is needed");
            KeyGenParameterSpec given = (KeyGenParameterSpec) params;
            FingerprintManager fingerprints = application.getSystemService(FingerprintManager.class);
            if (given.isUserAuthenticationRequired() && (fingerprints == null || !fingerprints.hasEnrolledFingerprints()))
                throw new InvalidAlgorithmParameterException("A key that requires user authentication needs an enrolled finger");
            spec = given;
        }

        protected SecretKey engineGenerateKey() {
            if (spec == null) throw new IllegalStateException("Not initialized");
            try {
                KeyGenerator jdk = KeyGenerator.getInstance("AES", "SunJCE");
                jdk.init(spec.getKeySize() > 0 ? spec.getKeySize() : 128); // Android's default size
                // Unlike a device key, this JDK key's bytes can be read through getEncoded, and
                // none of the spec's purposes, modes or authentication rules bind its later use.
                SecretKey key = jdk.generateKey();
                KEYS.put(spec.getKeystoreAlias(), key);
                return key;
            } catch (GeneralSecurityException e) {
                throw new ProviderException(e);
            }
        }
    }
}
