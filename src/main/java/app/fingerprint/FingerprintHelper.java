/*
 * Wraps the M-era FingerprintManager. Static lookups answer whether a sensor and an enrolled
 * finger exist. initCipher makes a fresh keystore AES key that requires user authentication and
 * prepares a cipher on it for a CryptoObject. AuthCallback turns the sensor's answers into calls
 * on the FingerprintCallback given to the constructor. The cancelled flag, set by the caller,
 * decides whether a closing error counts as a cancel or a failure.
 */
package app.fingerprint;

import android.annotation.TargetApi;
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

/**
 * Fingerprint unlock over the platform FingerprintManager: whether a finger can be used, the
 * cipher (AES key in the Android keystore) for the CryptoObject, and the authentication callback
 * that reports to a FingerprintCallback.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHelper {

    /**
     * The alias under which initCipher stores its key in the Android keystore.
     */
    public static final String KEY_NAME = "audiomanagerplus_fingerprint_key";

    public Context context;
    public FingerprintCallback callback;
    public CancellationSignal cancellationSignal;
    /** True when this app cancelled the listen itself (the error that follows is not a failure). */
    public boolean cancelled;
    /**
     * Valid only after initCipher has returned true.
     */
    public Cipher cipher;

    public FingerprintHelper(Context context, FingerprintCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static FingerprintHelper create(Context context, FingerprintCallback callback) {
        return new FingerprintHelper(context, callback);
    }

    public static FingerprintManager getManager(Context context) {
        // Below API M this returns null, so the checks below also answer false on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /** A sensor is there and a finger is enrolled. */
    public boolean isFingerprintAuthAvailable(Context context) {
        FingerprintManager manager = getManager(context);
        // All three conditions must hold: a service, sensor hardware and at least one enrolled
        // finger.
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public boolean hasEnrolledFingerprint(Context context) {
        FingerprintManager manager = getManager(context);
        return manager != null && manager.hasEnrolledFingerprints();
    }

    /** Creates the keystore key and an AES/CBC/PKCS7 cipher on it in encrypt mode; false on any failure. */
    public boolean initCipher() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded, with a null parameter, before any key can be
            // read from it.
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Because of setUserAuthenticationRequired, the key can be used only after a
            // successful fingerprint check, which is why the cipher goes through a CryptoObject.
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // The key is read back by its alias. Any failure here or above, keystore or cipher,
            // makes this method return false, not throw.
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(KEY_NAME, null));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Hands the sensor's answers to the callback. */
    public class AuthCallback extends FingerprintManager.AuthenticationCallback {

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // The result's CryptoObject carries the cipher, now unlocked for use by the
            // authentication.
            callback.onSuccess(result.getCryptoObject());
        }

        @Override
        public void onAuthenticationFailed() {
            // Reached when a finger is read but does not match, while the sensor is still
            // listening. The code and text are passed to the callback as they are.
            callback.onError(100, "Fingerprint not recognized");
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // The platform also reports its own cancellation as an error, so the cancelled flag
            // separates a stop the app asked for from a real failure.
            if (cancelled) {
                callback.onCancel();
            } else {
                callback.onFailure();
            }
        }
    }
}
