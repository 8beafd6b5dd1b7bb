/*
 * Drives the vault settings screen. onCreate binds every row, labels the fake-passcode and
 * security-question rows from the saved preferences, and routes taps to onClick. onClick either
 * opens an InfoDialog and hands its Save action to a separate listener object, flips the stored
 * fingerprint flag, slides between the main, login and more panels, or starts an outside intent.
 * onBackPressed reverses a panel slide or returns to the home screen. Fake mode shows only the
 * more panel, and back there always goes home. The banner and interstitial are loaded in onCreate,
 * and the banner follows pause, resume and destroy.
 */
package com.normerio.audiomanagerplus.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdView;
import com.normerio.audiomanagerplus.MyApplication;
import com.normerio.audiomanagerplus.R;

import app.ads.nativead.AdHelper;
import app.fingerprint.FingerprintCallback;
import app.fingerprint.FingerprintHelper;
import app.ui.listeners.FakePasscodeDialogListener;
import app.ui.listeners.PasscodeChangeDialogListener;
import app.ui.listeners.SecurityAnswerListener;
import app.ui.listeners.SetFakePasscodeListener;
import app.ui.listeners.VaultLocationClickListener;
import app.ui.listeners.VaultSettingAdListener;
import app.ui.listeners.VaultSettingRateListener;
import app.dialog.CaptureActivity;
import app.dialog.InfoDialog;
import app.dialog.RateDialog;
import app.audiomanager.AppDirectories;
import app.audiomanager.FileUtils;
import app.audiomanager.PrefsHolder;
import titlefactory.FontLoader;

/**
 * Serves as the click handler for every row registered in onCreate and as the fingerprint
 * callback. The callback methods are all empty, so FingerprintHelper is used only to check
 * enrollment.
 */
public class VaultSettingActivity extends CaptureActivity implements View.OnClickListener, FingerprintCallback
{
  /**
   * Banner loaded in onCreate; paused, resumed and destroyed with the activity so it does not
   * outlive the screen.
   */
  public AdView adView;
  public InterstitialAd interstitialAd;
  /**
   * Created and passed to AdHelper in onCreate; onDestroy only drops this reference.
   */
  public com.google.android.gms.ads.InterstitialAd interstitialLoader;
  public RelativeLayout changeFakePasscodeLayout;
  public RelativeLayout changePasscodeLayout;
  public TextView fakePasscodeLabel;
  public RelativeLayout fingerprintLayout;
  public Switch fingerprintSwitch;
  public RelativeLayout loginLayout;
  /**
   * Login detail panel. The login row shows it and back hides it; its visibility is what
   * onBackPressed tests second.
   */
  public LinearLayout loginMoreLayout;
  /**
   * Top-level list of rows. It is hidden while either detail panel is showing and hidden from the
   * start in fake mode.
   */
  public LinearLayout mainSettingsLayout;
  public RelativeLayout moreLayout;
  /**
   * More detail panel. The more row shows it, it is the only panel visible in fake mode, and
   * onBackPressed tests its visibility first.
   */
  public LinearLayout moreDetailsLayout;
  public RelativeLayout privacyPolicyLayout;
  public RelativeLayout rateUsLayout;
  public RelativeLayout securityQuestionLayout;
  public TextView securityQuestionLabel;
  public RelativeLayout shareUsLayout;
  public Toolbar settingsToolbar;
  public RelativeLayout termsLayout;
  
  /**
   * Tries the market: scheme first. When no app handles that intent, startActivity throws, and the
   * catch retries with a web address for the same package id, so the app's store page is reached
   * either way.
   */
  public static void openPlayStore(VaultSettingActivity activity)
  {
    try
    {
      String str = activity.getPackageName();
      activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + str)));
    }
    catch (Exception localException)
    {
      // No market app available, open the store page in the browser instead
      activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
  }
  
  @Override
  public void onClick(View view)
  {
    Intent intent;
    // Cases ending in break fall through to startActivity below with intent set. Every other
    // case returns after handling itself, and default returns, so intent is always assigned
    // before use.
    switch (view.getId())
    {
    case R.id.rlChangeFakePasscode:
      {
        // A null stored fake passcode means none exists yet. The dialog is then titled for
        // creation and SetFakePasscodeListener handles Save; otherwise FakePasscodeDialogListener
        // handles the change. onCreate makes the same test for the row label, so the two agree.
        if (appState.prefs.getString("FakePasscode", null) == null)
        {
          InfoDialog dialog = new InfoDialog(this);
          dialog.show();
          dialog.titleView.setText("Create Fake Passcode");
          // Both fake-passcode branches reuse the change_passcode layout. In this create branch
          // the current-passcode field and its label are looked up but left as the layout defines
          // them.
          View localView = LayoutInflater.from(this).inflate(R.layout.change_passcode, null);
          dialog.setCustomView(localView);
          EditText localEditText1 = (EditText)localView.findViewById(R.id.edtPassCode);
          EditText localEditText2 = (EditText)localView.findViewById(R.id.edtConfirmPassCode);
          TextView localTextView = (TextView)localView.findViewById(R.id.tvNewPasscode);
          TextView localTextView1 = (TextView)localView.findViewById(R.id.tvConfirmpasscode);
          EditText localEditText3 = (EditText)localView.findViewById(R.id.edtCurrentPasscode);
          TextView localTextView2 = (TextView)localView.findViewById(R.id.tvCurrentPasscode);
          localTextView.setText("Enter  Fake Passcode");
          localTextView1.setText("Re-Enter  Fake Passcode");
          dialog.okButton.setText("Save");
          // The listener gets the current, new and confirm fields in that order, plus the dialog
          // so it can close it.
          dialog.listener = new SetFakePasscodeListener(this, localEditText3, localEditText1, localEditText2, dialog);
          return;
        }
        InfoDialog dialog = new InfoDialog(this);
        dialog.show();
        dialog.titleView.setText("Change Fake Passcode");
        View localView = LayoutInflater.from(this).inflate(R.layout.change_passcode, null);
        dialog.setCustomView(localView);
        EditText localEditText1 = (EditText)localView.findViewById(R.id.edtPassCode);
        EditText localEditText2 = (EditText)localView.findViewById(R.id.edtConfirmPassCode);
        TextView localTextView = (TextView)localView.findViewById(R.id.tvNewPasscode);
        TextView localTextView1 = (TextView)localView.findViewById(R.id.tvConfirmpasscode);
        EditText localEditText3 = (EditText)localView.findViewById(R.id.edtCurrentPasscode);
        ((TextView)localView.findViewById(R.id.tvCurrentPasscode)).setText("Enter old fake passcode");
        localTextView.setText("Enter New Fake Passcode");
        localTextView1.setText("Re-Enter New Fake Passcode");
        dialog.okButton.setText("Save");
        dialog.listener = new FakePasscodeDialogListener(this, localEditText3, localEditText1, localEditText2, dialog);
        return;
      }
    case R.id.rlChangePasscode:
      {
        // Changing the real passcode keeps the layout's own labels. PasscodeChangeDialogListener
        // receives the same three fields in the same order as the fake-passcode listeners.
        InfoDialog dialog = new InfoDialog(this);
        dialog.show();
        dialog.titleView.setText("Change Passcode");
        View localView = LayoutInflater.from(this).inflate(R.layout.change_passcode, null);
        dialog.setCustomView(localView);
        EditText localEditText1 = (EditText)localView.findViewById(R.id.edtPassCode);
        EditText localEditText2 = (EditText)localView.findViewById(R.id.edtConfirmPassCode);
        EditText localEditText3 = (EditText)localView.findViewById(R.id.edtCurrentPasscode);
        TextView localTextView = (TextView)localView.findViewById(R.id.tvCurrentPasscode);
        dialog.okButton.setText("Save");
        dialog.listener = new PasscodeChangeDialogListener(this, localEditText3, localEditText1, localEditText2, dialog);
        return;
      }
    case R.id.rlFingure:
      {
        // A fresh helper is built on each tap only to ask whether any fingerprint is enrolled.
        // With none, the stored flag is forced to false even if it was true, and the dialog offers
        // the system Settings screen instead of toggling.
        if (!FingerprintHelper.create(this, this).hasEnrolledFingerprint(this))
        {
          SharedPreferences.Editor localEditor = appState.prefs.edit();
          localEditor.putBoolean("useFingerPrint", false);
          localEditor.apply();
          final InfoDialog infoDialog = new InfoDialog(this);
          infoDialog.show();
          infoDialog.titleView.setText("No Registered FingerPrint Found");
          infoDialog.messageView.setText("Register first from Settings");
          infoDialog.messageView.setVisibility(View.VISIBLE);
          infoDialog.okButton.setText("Settings");
          infoDialog.listener = new InfoDialog.ButtonListener()
          {
            @Override
            public void onCancel()
            {
              infoDialog.dismiss();
            }
            
            @Override
            public void onOk()
            {
              // Opens the general Settings screen by its action string, and the dialog closes once
              // it is launched.
              VaultSettingActivity.this.startActivity(new Intent("android.settings.SETTINGS"));
              infoDialog.dismiss();
            }
          };
          return;
        }
        // The switch's current state decides the new value: each branch sets the switch and the
        // stored flag to the opposite of what the switch showed. apply writes the preference
        // asynchronously.
        if (this.fingerprintSwitch.isChecked())
        {
          this.fingerprintSwitch.setChecked(false);
          SharedPreferences.Editor localEditor = appState.prefs.edit();
          localEditor.putBoolean("useFingerPrint", false);
          localEditor.apply();
          return;
        }
        this.fingerprintSwitch.setChecked(true);
        SharedPreferences.Editor localEditor = appState.prefs.edit();
        localEditor.putBoolean("useFingerPrint", true);
        localEditor.apply();
        return;
      }
    case R.id.rlLogin:
      {
        // Hiding the more panel first keeps the two detail panels from being visible together.
        this.moreDetailsLayout.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_out_left);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
          @Override
          public void onAnimationEnd(Animation paramAnonymousAnimation)
          {
            // The main list goes GONE and the title changes only when the slide-out ends, so the
            // list stays drawn while it slides away.
            VaultSettingActivity.this.mainSettingsLayout.setVisibility(View.GONE);
            VaultSettingActivity.this.getSupportActionBar().setTitle(FontLoader.createTitle(VaultSettingActivity.this, "Login Settings"));
          }
          
          @Override
          public void onAnimationRepeat(Animation paramAnonymousAnimation) {}
          
          @Override
          public void onAnimationStart(Animation paramAnonymousAnimation) {}
        });
        this.mainSettingsLayout.setAnimation(animation);
        // The variable is reused for the slide-in. Its listener does nothing, so this animation
        // only moves the login panel.
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
          @Override
          public void onAnimationEnd(Animation paramAnonymousAnimation) {}
          
          @Override
          public void onAnimationRepeat(Animation paramAnonymousAnimation) {}
          
          @Override
          public void onAnimationStart(Animation paramAnonymousAnimation) {}
        });
        this.loginMoreLayout.setAnimation(animation);
        // Made visible at once, unlike the main list, so both are on screen during the slide.
        this.loginMoreLayout.setVisibility(View.VISIBLE);
        return;
      }
    case R.id.rlPrivacyPolicy:
      {
        String privacyUrl = FileUtils.appUrl;
        intent = new Intent("android.intent.action.VIEW", Uri.parse("https://vault.example/privacy"));
        break;
      }
    case R.id.rlRateUs:
      {
        // PrefsHolder.instance is created on first use, with the name app_rater and mode 0. Later
        // taps reuse it, and the rate listener receives the same instance.
        if (PrefsHolder.instance == null) {
          PrefsHolder.instance = new PrefsHolder(this, "app_rater", 0);
        }
        PrefsHolder prefsHolder = PrefsHolder.instance;
        RateDialog rateDialog = new RateDialog(this);
        // Not cancelable, so the dialog closes only through its buttons and the listener.
        rateDialog.setCancelable(false);
        rateDialog.show();
        // Each button tweak has its own try, so a failure on one button does not stop the other or
        // the listener assignment below.
        try
        {
          rateDialog.negativeButton.setText("Cancel");
        }
        catch (Throwable localThrowable) {}
        try
        {
          rateDialog.thirdButton.setVisibility(View.GONE);
        }
        catch (Throwable localThrowable) {}
        rateDialog.listener = new VaultSettingRateListener(this, prefsHolder, rateDialog);
        return;
      }
    case R.id.rlSequrityQuestion:
      {
        InfoDialog dialog = new InfoDialog(this);
        dialog.show();
        dialog.titleView.setText("Security Question");
        View localView = LayoutInflater.from(this).inflate(R.layout.security_question_layout, null);
        dialog.setCustomView(localView);
        TextView localTextView2 = (TextView)localView.findViewById(R.id.tvSecQuestion);
        Spinner localSpinner = (Spinner)localView.findViewById(R.id.spQuestions);
        String[] arrayOfString = getResources().getStringArray(R.array.sec_question);
        ArrayAdapter<String> localArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_text_dialog, arrayOfString);
        localArrayAdapter.setDropDownViewResource(R.layout.spinner_text_dialog);
        localSpinner.setAdapter(localArrayAdapter);
        EditText localEditText1 = (EditText)localView.findViewById(R.id.edtAnswer);
        // A stored SecurityQuestionNumber of -1 marks that no question is set. Any other value,
        // including the default 0 when the key is missing, is used as a spinner index, and the
        // saved answer is filled in. For example, a stored 2 starts the spinner on the third entry
        // of sec_question.
        if (appState.prefs.getInt("SecurityQuestionNumber", 0) == -1)
        {
          dialog.setTitle("Add security question");
        }
        else
        {
          dialog.setTitle("Change security question");
          localSpinner.setSelection(appState.prefs.getInt("SecurityQuestionNumber", 0));
          localEditText1.setText(appState.prefs.getString("SecurityAnswer", null));
        }
        dialog.okButton.setText("Save");
        // SecurityAnswerListener reads the chosen spinner position and the answer field when Save
        // is pressed.
        dialog.listener = new SecurityAnswerListener(this, localEditText1, localSpinner, dialog);
        return;
      }
    case R.id.rlShareUs:
      {
        Intent shareIntent = new Intent();
        shareIntent.setAction("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        // The shared text is the app name from resources plus a store link for this package id.
        shareIntent.putExtra("android.intent.extra.TEXT", "Check out " + getResources().getString(R.string.app_name) + ", free app for hide media. https://play.google.com/store/apps/details?id=" + getPackageName());
        // The chooser is titled with the app name. The break hands it to the shared startActivity
        // at the end.
        intent = Intent.createChooser(shareIntent, "Share " + getResources().getString(R.string.app_name));
        break;
      }
    case R.id.rlTerms:
      {
        String termsUrl = FileUtils.termsUrl;
        intent = new Intent("android.intent.action.VIEW", Uri.parse("https://vault.example/terms"));
        break;
      }
    case R.id.rlmore:
      {
        // Mirror of the login case with the panels swapped: the login panel is hidden first, and
        // here the more panel is made visible before its slide-in is attached.
        this.loginMoreLayout.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_out_left);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
          @Override
          public void onAnimationEnd(Animation paramAnonymousAnimation)
          {
            VaultSettingActivity.this.mainSettingsLayout.setVisibility(View.GONE);
            VaultSettingActivity.this.getSupportActionBar().setTitle(FontLoader.createTitle(VaultSettingActivity.this, "More Settings"));
          }
          
          @Override
          public void onAnimationRepeat(Animation paramAnonymousAnimation) {}
          
          @Override
          public void onAnimationStart(Animation paramAnonymousAnimation) {}
        });
        this.mainSettingsLayout.setAnimation(animation);
        this.moreDetailsLayout.setVisibility(View.VISIBLE);
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
          @Override
          public void onAnimationEnd(Animation paramAnonymousAnimation) {}
          
          @Override
          public void onAnimationRepeat(Animation paramAnonymousAnimation) {}
          
          @Override
          public void onAnimationStart(Animation paramAnonymousAnimation) {}
        });
        this.moreDetailsLayout.setAnimation(animation);
        return;
      }
    default:
      return;
    }
    startActivity(intent);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The layout must be set before any findViewById below, or every lookup returns null.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vault_setting);
    this.adView = ((AdView)findViewById(R.id.adView1));
    this.fingerprintSwitch = ((Switch)findViewById(R.id.switchfingure));
    this.fingerprintLayout = ((RelativeLayout)findViewById(R.id.rlFingure));
    this.settingsToolbar = ((Toolbar)findViewById(R.id.settingsToolbar));
    this.changePasscodeLayout = ((RelativeLayout)findViewById(R.id.rlChangePasscode));
    this.changeFakePasscodeLayout = ((RelativeLayout)findViewById(R.id.rlChangeFakePasscode));
    this.securityQuestionLayout = ((RelativeLayout)findViewById(R.id.rlSequrityQuestion));
    this.termsLayout = ((RelativeLayout)findViewById(R.id.rlTerms));
    this.rateUsLayout = ((RelativeLayout)findViewById(R.id.rlRateUs));
    this.shareUsLayout = ((RelativeLayout)findViewById(R.id.rlShareUs));
    this.privacyPolicyLayout = ((RelativeLayout)findViewById(R.id.rlPrivacyPolicy));
    this.fakePasscodeLabel = ((TextView)findViewById(R.id.tvChangeFakepPasscodeone));
    this.securityQuestionLabel = ((TextView)findViewById(R.id.tvSequrityQuestionone));
    this.loginLayout = ((RelativeLayout)findViewById(R.id.rlLogin));
    this.moreLayout = ((RelativeLayout)findViewById(R.id.rlmore));
    this.loginMoreLayout = ((LinearLayout)findViewById(R.id.llLoginMoreSettings));
    this.moreDetailsLayout = ((LinearLayout)findViewById(R.id.llmoreDetailssettings));
    this.mainSettingsLayout = ((LinearLayout)findViewById(R.id.iiHidethis));
    String fakeLabel;
    // The same null test on FakePasscode that onClick uses picks the row label.
    if (appState.prefs.getString("FakePasscode", null) == null) {
      fakeLabel = "Create Fake Passcode";
    } else {
      fakeLabel = "Change Fake Passcode";
    }
    this.fakePasscodeLabel.setText(fakeLabel);
    // -1 is the no-question marker. A missing key reads as 0 and so counts as a set question,
    // matching onClick.
    if (appState.prefs.getInt("SecurityQuestionNumber", 0) == -1) {
      this.securityQuestionLabel.setText("Add Security Question");
    } else {
      this.securityQuestionLabel.setText("Change Security Question");
    }
    // The switch starts from the stored flag and defaults to off when nothing is saved.
    this.fingerprintSwitch.setChecked(appState.prefs.getBoolean("useFingerPrint", false));
    getString(R.string.root_dir_name);
    if (MyApplication.isFakeMode) {
      getString(R.string.fake_root_dir_name);
    }
    ((TextView)findViewById(R.id.tvhideMediaPaths)).setText(AppDirectories.appDir.getAbsolutePath());
    setToolbar(this.settingsToolbar);
    showTitle(getString(R.string.vault_settings));
    this.termsLayout.setOnClickListener(this);
    this.fingerprintLayout.setOnClickListener(this);
    this.changePasscodeLayout.setOnClickListener(this);
    this.changeFakePasscodeLayout.setOnClickListener(this);
    this.securityQuestionLayout.setOnClickListener(this);
    this.rateUsLayout.setOnClickListener(this);
    this.shareUsLayout.setOnClickListener(this);
    this.privacyPolicyLayout.setOnClickListener(this);
    this.loginMoreLayout.setOnClickListener(this);
    this.moreDetailsLayout.setOnClickListener(this);
    this.loginLayout.setOnClickListener(this);
    this.moreLayout.setOnClickListener(this);
    // The media-path row has its own listener object rather than a case in onClick.
    findViewById(R.id.rlHideMediaPath).setOnClickListener(new VaultLocationClickListener(this));
    // Fingerprint unlock needs API 23 or newer
    if (((Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) && (Build.VERSION.SDK_INT < 23)) || (Build.VERSION.SDK_INT < 23)) {
      this.fingerprintLayout.setVisibility(View.GONE);
    }
    // Ad setup catches Throwable, so any ad failure, errors included, only prints a trace and the
    // rest of onCreate still runs.
    try
    {
      AdHelper.loadBanner(this.adView);
      // The interstitial is stored in interstitialLoader in the same expression, so onDestroy can
      // release the reference.
      AdHelper.loadInterstitial(this.interstitialLoader = new com.google.android.gms.ads.InterstitialAd(this), new VaultSettingAdListener(this));
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    // In fake mode the screen opens straight on the more panel; with the login panel hidden, back
    // goes directly home.
    if (MyApplication.isFakeMode)
    {
      this.mainSettingsLayout.setVisibility(View.GONE);
      this.moreDetailsLayout.setVisibility(View.VISIBLE);
      this.loginMoreLayout.setVisibility(View.GONE);
    }
    ((TextView)findViewById(R.id.tvAppVersion)).setText("v1.0.27");
    // The action row has its own listener, which shows the protected-file notice from FileUtils.
    findViewById(R.id.rlAction).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        FileUtils.showProtectedFileNotice(VaultSettingActivity.this);
      }
    });
  }
  
  /**
   * All FingerprintCallback methods are empty, because this screen never starts an authentication;
   * it only checks enrollment in onClick.
   */
  @Override
  public void onError(int errorCode, String message) {}
  
  @Override
  public void onFailure() {}
  
  @Override
  public void onReset() {}
  
  @Override
  public void onSuccess(FingerprintManager.CryptoObject cryptoObject) {}
  
  @Override
  public void onCancel() {}
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // super runs first so CaptureActivity sees every result before this check.
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 123 is acted on, whatever the result code. The screen finishes and starts
    // a new copy of itself with FLAG_ACTIVITY_NO_ANIMATION (65536) and FLAG_ACTIVITY_NO_HISTORY
    // (1073741824), so labels and the switch are rebuilt from the current preferences without a
    // transition.
    if (requestCode == 123)
    {
      finish();
      startActivity(new Intent(getApplicationContext(), VaultSettingActivity.class).addFlags(65536).addFlags(1073741824));
    }
  }
  
  @Override
  public void onBackPressed()
  {
    if (!MyApplication.isFakeMode)
    {
      // Visibility 0 is View.VISIBLE. The more panel is checked before the login panel; with
      // neither visible, back leaves for home.
      if (this.moreDetailsLayout.getVisibility() == 0)
      {
        // The other detail panel is hidden at once and the main list is made visible before it
        // slides in. The title returns to Settings when the slide-in ends, and the departing panel
        // goes GONE only when its slide-out ends.
        this.loginMoreLayout.setVisibility(View.GONE);
        this.mainSettingsLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_right);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
          @Override
          public void onAnimationEnd(Animation paramAnonymousAnimation)
          {
            VaultSettingActivity.this.getSupportActionBar().setTitle(FontLoader.createTitle(VaultSettingActivity.this, "Settings"));
          }
          
          @Override
          public void onAnimationRepeat(Animation paramAnonymousAnimation) {}
          
          @Override
          public void onAnimationStart(Animation paramAnonymousAnimation) {}
        });
        this.mainSettingsLayout.setAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_out_right);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
          @Override
          public void onAnimationEnd(Animation paramAnonymousAnimation)
          {
            VaultSettingActivity.this.moreDetailsLayout.setVisibility(View.GONE);
          }
          
          @Override
          public void onAnimationRepeat(Animation paramAnonymousAnimation) {}
          
          @Override
          public void onAnimationStart(Animation paramAnonymousAnimation) {}
        });
        this.moreDetailsLayout.setAnimation(animation);
        return;
      }
      if (this.loginMoreLayout.getVisibility() == 0)
      {
        // Same reversal as above for the login panel, with the more panel hidden first.
        this.moreDetailsLayout.setVisibility(View.GONE);
        this.mainSettingsLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_right);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
          @Override
          public void onAnimationEnd(Animation paramAnonymousAnimation)
          {
            VaultSettingActivity.this.getSupportActionBar().setTitle(FontLoader.createTitle(VaultSettingActivity.this, "Settings"));
          }
          
          @Override
          public void onAnimationRepeat(Animation paramAnonymousAnimation) {}
          
          @Override
          public void onAnimationStart(Animation paramAnonymousAnimation) {}
        });
        this.mainSettingsLayout.setAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_out_right);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
          @Override
          public void onAnimationEnd(Animation paramAnonymousAnimation)
          {
            VaultSettingActivity.this.loginMoreLayout.setVisibility(View.GONE);
          }
          
          @Override
          public void onAnimationRepeat(Animation paramAnonymousAnimation) {}
          
          @Override
          public void onAnimationStart(Animation paramAnonymousAnimation) {}
        });
        this.loginMoreLayout.setAnimation(animation);
        return;
      }
      // FLAG_ACTIVITY_CLEAR_TOP (67108864) returns to an existing HomeActivity on the stack,
      // clearing what sits above it, and this screen then finishes.
      startActivity(new Intent(this, HomeActivity.class).setFlags(67108864));
      finish();
      return;
    }
    // In fake mode there is no panel to step back from, so back always goes home.
    startActivity(new Intent(this, HomeActivity.class).setFlags(67108864));
    finish();
  }
  
  @Override
  public void onDestroy()
  {
    // The banner and interstitial are released after super.onDestroy. The null checks cover an
    // onCreate whose ad setup failed partway.
    super.onDestroy();
    if (this.adView != null) {
      this.adView.destroy();
    }
    if (this.interstitialAd != null) {
      this.interstitialAd.destroy();
    }
    if (this.interstitialLoader != null) {
      this.interstitialLoader = null;
    }
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The toolbar's home arrow acts like back, so it leaves a detail panel before it leaves the
    // screen.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public void onPause()
  {
    // The banner is paused while the screen is not in the foreground.
    super.onPause();
    if (this.adView != null) {
      this.adView.pause();
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // The banner paused in onPause runs again.
    if (this.adView != null) {
      this.adView.resume();
    }
  }
}
