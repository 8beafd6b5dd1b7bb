/*
 * Receives the outcomes of a fingerprint check, and the success case carries the platform crypto
 * object.
 */
package app.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

public interface FingerprintCallback {
    void onSuccess(FingerprintManager.CryptoObject cryptoObject);

    void onError(int errorCode, String message);

    void onFailure();

    void onCancel();

    void onReset();
}
