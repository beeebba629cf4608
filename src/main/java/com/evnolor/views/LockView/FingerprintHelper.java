/*
 * Sets up a fingerprint check backed by an Android Keystore AES key and passes the system's scan
 * results to a caller. The constructor runs init, which creates the key, builds a cipher tied to
 * it and fetches the FingerprintManager. authenticate then wraps that cipher in a CryptoObject and
 * starts a scan, so it relies on init having filled these fields first. Each setup step catches
 * and prints its own exceptions, so a failure leaves a field null or unprepared instead of
 * throwing to the caller.
 */
package com.evnolor.views.LockView;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class FingerprintHelper {

    private final Context context;
    private FingerprintManager fingerprintManager;

    private KeyGenerator keyGenerator;
    private KeyStore keyStore;
    private Cipher cipher;

    /**
     * Receives the four outcomes of a scan; authenticate forwards each system callback to the
     * matching method here, after the base class call.
     */
    protected interface AuthCallback {

        void onError(int errorCode, CharSequence errString);

        void onSucceeded(FingerprintManager.AuthenticationResult result);

        void onFailed();

        void onHelp(int helpCode, CharSequence helpString);
    }

    public FingerprintHelper(Context context) {
        this.context = context;

        init ();
    }

    /**
     * Builds an AES/CBC/PKCS7 cipher for encryption with the key stored under the alias
     * galleryLockKey, using the same modes initKeyStore gives that key. If getInstance throws,
     * null is returned; if only init throws, the cipher is returned uninitialized. It reads
     * keyStore, so initKeyStore must run first.
     */
    private Cipher createCipher() {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance ( KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7 );

            cipher.init ( Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey ( "galleryLockKey", null ) );
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return cipher;
    }

    /**
     * Generates a new AES key under the alias galleryLockKey each time it runs, so every new
     * helper works with a freshly generated key.
     */
    private void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance ( "AndroidKeyStore" );
            keyGenerator = KeyGenerator.getInstance ( KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore" );
            // The keystore must be loaded before keys can be read from it; AndroidKeyStore takes a
            // null parameter here.
            keyStore.load ( null );

            // The key requires user authentication, so operations with it are allowed only after
            // the user authenticates, here through the fingerprint scan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyGenerator.init ( new KeyGenParameterSpec.Builder ( "galleryLockKey",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT )
                        .setBlockModes ( KeyProperties.BLOCK_MODE_CBC )
                        .setUserAuthenticationRequired ( true )
                        .setEncryptionPaddings (
                                KeyProperties.ENCRYPTION_PADDING_PKCS7 )
                        .build () );
            }

            keyGenerator.generateKey ();

        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * Order matters: the key must exist before createCipher looks it up.
     */
    private void init() {
        initKeyStore ();
        cipher = createCipher ();
        fingerprintManager = (FingerprintManager) context.getSystemService ( Context.FINGERPRINT_SERVICE );
    }

    /**
     * Starts a scan with no flags and a fresh CancellationSignal; a null handler makes the
     * framework deliver callbacks on the main looper. If starting the scan throws, the exception
     * is printed and authCallback is not told.
     */
    public void authenticate(final AuthCallback authCallback) {

        try {

            fingerprintManager.authenticate ( new FingerprintManager.CryptoObject ( cipher ), new CancellationSignal (), 0,
                    new FingerprintManager.AuthenticationCallback () {
                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            super.onAuthenticationError ( errorCode, errString );
                            authCallback.onError ( errorCode, errString );
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed ();
                            authCallback.onFailed ();
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            super.onAuthenticationHelp ( helpCode, helpString );
                            authCallback.onHelp ( helpCode, helpString );
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            super.onAuthenticationSucceeded ( result );
                            authCallback.onSucceeded ( result );
                        }
                    }, null );
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }
}
