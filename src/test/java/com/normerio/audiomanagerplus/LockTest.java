/*
 * Robolectric tests of the app's start path: the splash and cover screens, the passcode lock,
 * first-time setup (passcode entered twice, security question, agreement), the fake passcode,
 * forgotten-passcode recovery, migration of the old folder, and the fingerprint unlock. Its static
 * helpers are shared with the other test classes: prefs and advance reach the preferences and the
 * paused main looper, setUpVault stores a ready vault, and openLock then type or unlockToHome walk
 * the screens in the order the app starts them. Background tasks run inline, so their results are
 * there as soon as a click returns. The fingerprint test installs a test "AndroidKeyStore"
 * provider whose keys live in a static map, and the @After method removes that provider again.
 */
package com.normerio.audiomanagerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Environment;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.normerio.audiomanagerplus.activities.*;
import com.normerio.galleryvault.activities.AgreementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.security.*;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.*;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** Issue 3: the lock screen and the first-time setup, from the app's start. */
public class LockTest extends RobolectricBase {

    static SharedPreferences prefs() {
        // This preferences file holds the passcodes, the security answer and every routing flag
        // the lock checks.
        return RuntimeEnvironment.getApplication().getSharedPreferences("audio_manager_plus", 0);
    }

    static void advance(long millis) {
        // Moves the paused main looper's clock forward and runs every task that falls due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void setUpVault(String passcode, String fake) {
        // A null fake leaves no FakePasscode, because SharedPreferences treats putString with null
        // as a remove. The answer, the question and the agreement are also set, so an unlock goes
        // straight to home.
        prefs().edit().putString("Passcode", passcode).putString("FakePasscode", fake)
                .putString("SecurityAnswer", "Blue").putInt("SecurityQuestionNumber", 1).putBoolean("agreement", true).apply();
    }

    /** Splash, cover screen, long press on the title: the lock. */
    static NewPassCode openLock() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The splash is started with the launcher intent, as at app start, and needs 1200 ms of
        // looper time before the cover screen is started.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        advance(1200);
        AudioManagerSettingsActivity cover = follow(splash, AudioManagerSettingsActivity.class);
        // performLongClick returns true only when a listener handled the press, and the handled
        // press finishes the cover screen.
        assertTrue(cover.findViewById(R.id.imgl).performLongClick());
        assertTrue(cover.isFinishing());
        return follow(cover, NewPassCode.class);
    }

    static void press(Activity lock, String digits) {
        int[] keys = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
                R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9};
        // Each character picks a key by c - '0', so only digits are valid; for example, "1234"
        // clicks number1 to number4.
        for (char c : digits.toCharArray()) lock.findViewById(keys[c - '0']).performClick();
    }

    /** Digits on the keypad, OK, and the check's animation. */
    static void type(Activity lock, String digits) {
        press(lock, digits);
        lock.findViewById(R.id.numberOK).performClick();
        // Two seconds let the check's animation and whatever it starts run to the end.
        advance(2000);
    }

    static int dots(Activity lock) {
        // One child per entered digit, so this counts the digits typed so far.
        return ((ViewGroup) lock.findViewById(R.id.layout_psd)).getChildCount();
    }

    static String tip(Activity lock) {
        return ((TextView) lock.findViewById(R.id.tv_input_tip)).getText().toString();
    }

    static HomeActivity unlockToHome(String passcode) {
        NewPassCode lock = openLock();
        type(lock, passcode);
        assertTrue(lock.isFinishing());
        // peek leaves the intent queued, so the following screen can still be taken from it.
        assertEquals("YES", shadowOf(lock).peekNextStartedActivity().getStringExtra("FROM_PASSCODE"));
        return follow(lock, HomeActivity.class);
    }

    static File oldFolder() {
        // The lock routes to migration when this folder exists, and migration empties it.
        return new File(Environment.getExternalStorageDirectory(), "Android/data/.audiomanagerplus");
    }

    @Before
    public void runTasksInline() {
        // Async tasks run on the calling thread, so they are finished by the time a click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void removeKeystore() {
        // removeProvider does nothing when the provider is absent, so tests that never added it
        // are unaffected.
        Security.removeProvider("AndroidKeyStore");
    }

    @Test
    public void firstRunSetsThePasscodeThenTheQuestionAndTheAgreement() {
        NewPassCode lock = openLock();
        type(lock, "1234");
        // The first entry asks for a re-entry and clears the dots.
        assertEquals("Re-enter passcode", tip(lock));
        assertEquals(0, dots(lock));
        // A mismatched re-entry saves nothing, but the first entry is kept: the next matching
        // entry alone saves "1234".
        type(lock, "1243");
        assertEquals("Try again", tip(lock));
        assertNull(prefs().getString("Passcode", null));
        type(lock, "1234");
        assertEquals("1234", prefs().getString("Passcode", null));

        SecurityQuestionActivity question = follow(lock, SecurityQuestionActivity.class);
        EditText answer = question.findViewById(R.id.txtbx_security_question);
        question.findViewById(R.id.btn_security_question).performClick();
        assertEquals("Enter answer of question", answer.getError().toString());
        ((Spinner) question.findViewById(R.id.security_question_spinner)).setSelection(2);
        // The spinner's selection is handled through the looper, and it stores question number 2
        // before anything is submitted.
        advance(10);
        assertEquals(2, prefs().getInt("SecurityQuestionNumber", -1));
        // Leading and trailing spaces are trimmed before the answer is saved.
        answer.setText("  Paris ");
        ((EditText) question.findViewById(R.id.edtRecoveryMail)).setText("me@example.com");
        question.findViewById(R.id.btn_security_question).performClick();
        assertEquals("Paris", prefs().getString("SecurityAnswer", null));
        assertEquals("me@example.com", prefs().getString("recovery_email", null));

        AgreementActivity agreement = follow(question, AgreementActivity.class);
        agreement.findViewById(R.id.btnAgreementAccept).performClick();
        assertTrue(prefs().getBoolean("agreement", false) && agreement.isFinishing());
        follow(agreement, HomeActivity.class);
    }

    @Test
    public void realPasscodeOpensTheVaultAndTheFakeOneTheDecoy() {
        setUpVault("1234", "5678");
        // The fake passcode sets the static fake-mode flag, and the real one clears it again.
        unlockToHome("5678");
        assertTrue(MyApplication.isFakeMode);
        unlockToHome("1234");
        assertFalse(MyApplication.isFakeMode);
    }

    @Test
    public void keypadEditsAndAWrongPasscodeResets() {
        setUpVault("1234", null);
        NewPassCode lock = openLock();
        assertTrue(shown(lock.findViewById(R.id.numberOK)) && shown(lock.findViewById(R.id.tvForgetPasscode)));
        // After a short entry and OK, a tip shows; "12" and then "345" give four dots, so the
        // short entry was kept and input stops at four digits.
        type(lock, "12");
        assertEquals("Enter 4 digit passcode", tip(lock));
        press(lock, "345");
        assertEquals(4, dots(lock));
        // A click on B deletes one digit, and a long press clears all of them.
        lock.findViewById(R.id.numberB).performClick();
        assertEquals(3, dots(lock));
        lock.findViewById(R.id.numberB).performLongClick();
        assertEquals(0, dots(lock));
        // A wrong passcode clears the dots, shows a toast, and keeps the lock open.
        type(lock, "9999");
        assertEquals("Try again", tip(lock));
        assertEquals(0, dots(lock));
        assertEquals("Wrong!!", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void unlockRoutesToTheQuestionTheAgreementOrTheMigration() {
        // Only the passcode is stored, so unlocking must first go to the security question.
        prefs().edit().putString("Passcode", "1234").apply();
        NewPassCode lock = openLock();
        type(lock, "1234");
        follow(lock, SecurityQuestionActivity.class);
        // With an answer but no agreement, unlocking goes to the agreement; once the old folder
        // exists, it goes to migration.
        prefs().edit().putString("SecurityAnswer", "Blue").apply();
        lock = openLock();
        type(lock, "1234");
        follow(lock, AgreementActivity.class);
        assertTrue(new File(oldFolder(), "AudioManagerPlus").mkdirs());
        lock = openLock();
        type(lock, "1234");
        follow(lock, ChangeDirActivity.class);
    }

    @Test
    public void crossAndBackCloseTheApp() {
        NewPassCode lock = openLock();
        // Both the cross and the back key finish the lock.
        lock.findViewById(R.id.cross).performClick();
        assertTrue(lock.isFinishing());
        lock = openLock();
        lock.onBackPressed();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgotPasscodeChecksTheAnswerThenResetsThePasscode() {
        setUpVault("1234", null);
        NewPassCode lock = openLock();
        lock.findViewById(R.id.tvForgetPasscode).performClick();
        ForgetPasscodeActivity forget = follow(lock, ForgetPasscodeActivity.class);
        // The question spinner opens on the stored question number, 1.
        assertEquals(1, ((Spinner) forget.findViewById(R.id.spQuestionsForget)).getSelectedItemPosition());
        EditText answer = forget.findViewById(R.id.txtbx_security_answer);
        View submit = forget.findViewById(R.id.btn_security_answer);
        submit.performClick();
        assertEquals("Please enter answer", answer.getError().toString());
        answer.setText("Red");
        submit.performClick();
        assertEquals("Enter valid answer", answer.getError().toString());
        // "bLUE" matches the stored "Blue", so the answer is compared without regard to case.
        answer.setText("bLUE");
        submit.performClick();

        ChangePasscode reset = follow(forget, ChangePasscode.class);
        EditText first = reset.findViewById(R.id.edtNewpasscode), second = reset.findViewById(R.id.edtReenterNewpasscode);
        View change = reset.findViewById(R.id.btnChangepasscode);
        // A new passcode shorter than four digits is refused on til1, and a mismatched confirm on
        // til2.
        first.setText("12");
        change.performClick();
        assertEquals("Enter new 4 digit passcode", ((TextInputLayout) reset.findViewById(R.id.til1)).getError().toString());
        first.setText("4321");
        second.setText("4312");
        change.performClick();
        assertEquals("Passcode and confirm passcode not match", ((TextInputLayout) reset.findViewById(R.id.til2)).getError().toString());
        second.setText("4321");
        change.performClick();
        // A valid change stores the passcode, shows a toast, and goes back to the lock.
        assertEquals("4321", prefs().getString("Passcode", null));
        assertEquals("Your passcode successfully changed", ShadowToast.getTextOfLatestToast());
        follow(reset, NewPassCode.class);
    }

    @Test
    public void migrationMovesTheOldFoldersThenOpensHome() throws Exception {
        setUpVault("1234", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Three files from the old layout, one byte each, with their paths relative to the old
        // folder.
        String[] kept = {"AudioManagerPlus/images/a.jpg.enc_md5", "FakeVault/video/b.mp4.enc_md5", "DB/notes.db"};
        for (String name : kept) {
            File file = new File(oldFolder(), name);
            assertTrue(file.getParentFile().mkdirs());
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(7);
            }
        }
        NewPassCode lock = openLock();
        type(lock, "1234");
        ChangeDirActivity move = follow(lock, ChangeDirActivity.class);
        // After 100 ms the old folder is gone, and each file sits under the new hidden folder at
        // the same relative path, still one byte long.
        advance(100);
        assertFalse(oldFolder().exists());
        for (String name : kept) {                          // moved under the same names
            assertEquals(name, 1, new File(Environment.getExternalStorageDirectory(), ".android_audiomanagerplus/" + name).length());
        }
        // Another second passes before migration finishes and starts home.
        advance(1000);
        assertTrue(move.isFinishing());
        follow(move, HomeActivity.class);
    }

    @Test
    public void migrationWithoutStorageAsksAgainOrOffersSettingsAndExit() {
        ChangeDirActivity move = launch(ChangeDirActivity.class);
        // Migration asks for storage when it is created, with request code 801.
        assertEquals(801, shadowOf(move).getLastRequestedPermission().requestCode);
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // While a rationale is due, a denial just asks again and shows no dialog.
        shadowOf(move.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        move.onRequestPermissionsResult(801, asked, denied);            // denied once: asked again, no dialog
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(move.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], false);
        // With no rationale due, the result is an AlertDialog whose positive button opens the
        // app's details settings with request code 1112 and sets pendingCheck to 1.
        move.onRequestPermissionsResult(801, asked, denied);            // "don't ask again": Settings or Exit
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(move).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.intent.getAction());
        assertEquals(1112, started.requestCode);
        assertEquals(1, move.pendingCheck);
        move.onRequestPermissionsResult(801, asked, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(move.isFinishing());
    }

    // Robolectric has no "AndroidKeyStore": this test provider stands in for the device's keystore.
    static final Map<String, Key> STORED = new HashMap<>();

    /**
     * Maps the "AndroidKeyStore" KeyStore type and the AES KeyGenerator to the nested classes by
     * class name; the provider framework creates them by reflection, which is why they are public,
     * static and have no-argument constructors.
     */
    public static class TestKeystore extends Provider {
        public TestKeystore() {
            super("AndroidKeyStore", 1.0, "test keystore");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }
    }

    /**
     * Remembers the alias given in the spec, and files each generated key under it in STORED,
     * where Store finds it later.
     */
    public static class Generator extends KeyGeneratorSpi {
        String alias;
        @Override protected void engineInit(SecureRandom r) { }
        /**
         * The spec is cast to KeyGenParameterSpec, so any other spec type throws; the other two
         * init overloads leave alias unset.
         */
        @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom r) { alias = ((KeyGenParameterSpec) spec).getKeystoreAlias(); }
        @Override protected void engineInit(int size, SecureRandom r) { }
        @Override protected SecretKey engineGenerateKey() {
            SecretKey key = new SecretKeySpec(new byte[16], "AES");
            STORED.put(alias, key);
            return key;
        }
    }

    /**
     * Only key lookup and the alias checks read STORED; writes, deletes, load and store do
     * nothing, no certificates are returned, and the alias list is empty.
     */
    public static class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String a, char[] p) { return STORED.get(a); }
        @Override public Certificate[] engineGetCertificateChain(String a) { return null; }
        @Override public Certificate engineGetCertificate(String a) { return null; }
        @Override public Date engineGetCreationDate(String a) { return null; }
        @Override public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { }
        @Override public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { }
        @Override public void engineSetCertificateEntry(String a, Certificate c) { }
        @Override public void engineDeleteEntry(String a) { }
        @Override public Enumeration<String> engineAliases() { return Collections.emptyEnumeration(); }
        @Override public boolean engineContainsAlias(String a) { return STORED.containsKey(a); }
        @Override public int engineSize() { return STORED.size(); }
        @Override public boolean engineIsKeyEntry(String a) { return STORED.containsKey(a); }
        @Override public boolean engineIsCertificateEntry(String a) { return false; }
        @Override public String engineGetCertificateAlias(Certificate c) { return null; }
        @Override public void engineStore(OutputStream s, char[] p) { }
        @Override public void engineLoad(InputStream s, char[] p) { }
    }

    @Test
    public void fingerprintUnlocksShakesOnAWrongFingerAndIsTurnedOffAfterAnError() {
        // The provider must be added before the lock opens, so that the lock's key setup finds a
        // keystore.
        Security.addProvider(new TestKeystore());
        setUpVault("1234", null);
        prefs().edit().putBoolean("useFingerPrint", true).apply();
        Context context = RuntimeEnvironment.getApplication();
        // The feature, the hardware and one enrolled finger are all needed before the lock listens
        // for a fingerprint.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(context.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        NewPassCode lock = openLock();
        // A failed finger turns the icon red, and after a second a toast shows and the icon is
        // restored.
        sensor.authenticationFails();
        assertEquals(R.drawable.red_fingure, shadowOf(lock.fingerImage.getDrawable()).getCreatedFromResId());
        advance(1000);
        assertEquals("Fingerprint can not recognize", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.setting_finger, shadowOf(lock.fingerImage.getDrawable()).getCreatedFromResId());
        // A good finger opens home after 500 ms.
        sensor.authenticationSucceeds();
        advance(500);
        follow(lock, HomeActivity.class);

        // After pause and resume, a success still unlocks, so the lock starts listening again when
        // it resumes.
        NewPassCode paused = Robolectric.buildActivity(NewPassCode.class).setup().pause().resume().get();
        sensor.authenticationSucceeds();                    // the listen cancelled on pause runs again
        advance(500);
        follow(paused, HomeActivity.class);

        openLock();
        // The shadow keeps the callback it is listening with in a static field, read here so that
        // an error can be sent to it.
        FingerprintManager.AuthenticationCallback listening = ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        // A lockout error turns the stored fingerprint option off.
        listening.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many attempts");
        assertFalse(prefs().getBoolean("useFingerPrint", true));
    }
}
