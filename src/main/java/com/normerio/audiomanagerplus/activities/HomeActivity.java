/*
 * Runs the vault's home screen. It blocks entry until a security answer is stored, then sets up a
 * navigation drawer, a toolbar menu and a native ad. Once storage permission is held, it shows a
 * horizontal strip of saved status media. onCreate, onResume and onRequestPermissionsResult share
 * one sequence: initialize the application, fill StatusRepository's static path list if it is
 * empty, then bind StatusAdapter to that list through loadStatuses. Counters kept in appState and
 * in the shared PrefsHolder decide when a return from the passcode screen shows an interstitial ad
 * or the rate dialog. Most feature buttons start another screen and finish this one, and
 * InfoDialog and RateDialog instances handle the exit, rating, info and permission prompts.
 */
package com.normerio.audiomanagerplus.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.nativead.AdHelper;
import app.audiomanager.AudioManagerPrefs;
import app.audiomanager.CircleCropTransformation;
import app.audiomanager.FileUtils;
import app.audiomanager.PrefsHolder;
import app.dialog.CaptureActivity;
import app.dialog.InfoDialog;
import app.dialog.RateDialog;
import app.dialog.SpacingDecoration;
import app.statusscan.StatusRepository;
import app.ui.listeners.HomeAlertDialogListener;
import app.ui.listeners.HomeDrawerToggle;
import app.ui.listeners.HomePermissionDialogListener;
import app.ui.listeners.HomeRateDialogListener;
import app.ui.listeners.StatusItemClickListener;
import titlefactory.FontLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.navigation.NavigationView;
import com.normerio.audiomanagerplus.MyApplication;
import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.admanager.googleads.TemplateView;
import com.normerio.audiomanagerplus.notes.ListNotesActivity;
import com.normerio.audiomanagerplus.utils.EmptyRecyclerView;
import com.brilalor.audiomanagervault.secretvault.activities.MyCreation;
import com.brilalor.audiomanagervault.secretvault.activities.ViewAllActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * appState is not declared here, so it comes from the superclass chain. This activity is also the
 * click listener for all six drawer rows.
 */
public class HomeActivity extends CaptureActivity implements View.OnClickListener{
    /**
     * Set to the process-wide PrefsHolder.instance, backed by the "app_rater" preferences, only
     * after the security check in onCreate. It stays null if onCreate returns early.
     */
    public PrefsHolder appRater;
    /**
     * Set false while a storage permission request or prompt is outstanding. onPause,
     * onBackPressed and the onResume recheck set it back to true.
     */
    public boolean permissionGranted = true;
    /**
     * A value of 1 makes the next onResume recheck storage permission. The recheck resets it to 0,
     * so it runs once for each time it is set.
     */
    public int pendingState;
    public EmptyRecyclerView emptyStatusView;
    public StatusAdapter statusAdapter;
    public RelativeLayout rateLayout;
    public RelativeLayout shareLayout;
    public RelativeLayout contactLayout;
    public RelativeLayout termsLayout;
    public RelativeLayout settingsLayout;
    public RelativeLayout privacyLayout;
    public Toolbar homeToolbar;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    public Intent launchIntent;
    public RelativeLayout contentLayout;


    /**
     * Shows each media path from the list it is given as a circular thumbnail. The adapter keeps
     * that list object rather than a copy, so changes made to it by its owner appear once the
     * adapter is notified.
     */
    public class StatusAdapter extends RecyclerView.Adapter<HomeActivity.StatusAdapter.StatusViewHolder> {
        public ArrayList<String> items;
        public final HomeActivity activity = HomeActivity.this;

        public class StatusViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView playIcon;

            public StatusViewHolder(View i) {
                super(i);
                thumbnail = (ImageView)i.findViewById(R.id.ivStatusSave);
                playIcon  = (ImageView)i.findViewById(R.id.playpause);
            }
        }
        public StatusAdapter(ArrayList<String> statuses) {
            items = statuses;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
        @Override
        public HomeActivity.StatusAdapter.StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_status, null);
            return new HomeActivity.StatusAdapter.StatusViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(HomeActivity.StatusAdapter.StatusViewHolder holder, int position) {
            // Only the exact suffixes .mp4 and .MP4 count as video. A path such as clip.Mp4 gets
            // no play icon.
            if(items.get(position).endsWith(".mp4") || items.get(position).endsWith(".MP4")){
                holder.playIcon.setVisibility(View.VISIBLE);
            }
            else{
                // Hiding the icon explicitly matters because holders are recycled: a holder that
                // last showed a video would otherwise keep its play icon.
                holder.playIcon.setVisibility(View.GONE);
            }
            // Passing the activity to Glide ties the image load to the activity's lifecycle.
            RequestBuilder<Drawable> request = Glide.with(HomeActivity.this)
                    .load(items.get(position));

            // A quick half-resolution preview is loaded first, then replaced by the full image,
            // which the circle-crop transformation is applied to.
            request = request.thumbnail(0.5f);
            request = request.transform(new CircleCropTransformation(HomeActivity.this));
            request.into(holder.thumbnail);
            // A fresh listener carrying the bound position is attached on every bind, so a
            // recycled view always opens the item it currently shows.
            holder.itemView.setOnClickListener(new StatusItemClickListener(this, position));
        }
    }
    // The status strip is only shown when WhatsApp is installed.
    public final void loadStatuses(){
        if (isWhatsAppInstalled()){
            findViewById(R.id.RelativeLayouts).setVisibility(View.VISIBLE);
            emptyStatusView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
            emptyStatusView.addItemDecoration(new SpacingDecoration(8));
            // Any Throwable raised while clearing old child views is swallowed, so the rebinding
            // below still runs.
            try {
                emptyStatusView.removeAllViews();
            } catch (Throwable e) {
            }
            statusAdapter = new StatusAdapter(StatusRepository.imagePaths);
            emptyStatusView.setAdapter(statusAdapter);
            // The adapter is published in a static field so StatusRepository code can reach the
            // same instance bound to the list.
            StatusRepository.statusAdapter = statusAdapter;
            findViewById(R.id.btnViewAll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both buttons start their target with CLEAR_TOP and then finish the home
                    // screen, so it is not left underneath.
                    startActivity(new Intent(HomeActivity.this, ViewAllActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            });
            findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HomeActivity.this, MyCreation.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            });
        }
    }
    /**
     * Acts only when the launching intent carries FROM_PASSCODE equal to YES, ignoring case. Each
     * such return either shows an ad or advances the rate counter, never both.
     */
    public final void handlePasscodeReturn() {
        String fromPasscode = getIntent().getStringExtra("FROM_PASSCODE");
        if (null != fromPasscode && fromPasscode.equalsIgnoreCase("YES")) {
            // Every other return from the passcode screen shows an ad; the others count towards the rate prompt.
            int openCount = appState.prefs.getInt("show_ad", 0);
            // A stored 1 means the previous return skipped the ad. The counter goes back to 0 and
            // an interstitial is shown, from AdHelper if MyApplication reports one ready,
            // otherwise from the application's ad holder.
            if (1 == openCount) {
                MyApplication.prefsHolder.prefs.edit()
                        .putInt("show_ad", 0)
                        .apply();
                if (MyApplication.interstitialReady) {
                    AdHelper.showInterstitial();
                } else {
                    MyApplication.interstitialAdHolder.showAd();
                }
                return;
            }
            // Trace: a stored 0 becomes 1, so the next return takes the ad branch above. Any
            // larger value is capped at 1.
            if ((openCount + 1) > 1) {
                openCount = 1;
            } else {
                openCount++;
            }
            appState.prefs.edit()
                    .putInt("show_ad", openCount)
                    .apply();
            // The rate counter stops at 3, which is when the rate dialog appears.
            int raterCount = appRater.prefs.getInt("key_rate_counter", 0);
            // Trace: 0 becomes 1, then 2, then 3, and further increments stay at 3. While the
            // value remains 3, every return that skips the ad shows the dialog again.
            if ((raterCount + 1) > 3) {
                raterCount = 3;
            } else {
                raterCount++;
            }
            appRater.prefs.edit()
                    .putInt("key_rate_counter", raterCount)
                    .apply();
            // The value is read back right after the write. SharedPreferences apply updates the
            // in-memory copy at once, so this read sees the new count.
            boolean showRateDialog = appRater.prefs.getInt("key_rate_counter", 0) == 3;
            if (showRateDialog) {
                RateDialog d = new RateDialog(this);
                d.setCancelable(false);
                d.show();
                d.listener = new HomeRateDialogListener(this, d);
            }
        }
    }
    /**
     * Sends a plain-text share intent through the system chooser: the app name plus its store link
     * built from this package name. shareApp builds the same text.
     */
    public void launchShareChooser() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        String link = "Check out " + getResources().getString(R.string.app_name) + ", free app for hide media."
                + " https://play.google.com/store/apps/details?id=" + getPackageName();
        share.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(share, "Share " + getResources().getString(R.string.app_name)));
    }
    /**
     * The rate dialog opened from the drawer and the menu: it relabels the negative button and
     * hides the third. Every choice resets key_rate_counter to 0, so the counting in
     * handlePasscodeReturn starts over.
     */
    public void showRateDialog() {
        final RateDialog d = new RateDialog(this);

        d.setCancelable(false);
        d.show();

        // Failures while adjusting the dialog's buttons are ignored, so the dialog stays usable
        // even if a button is not present.
        try {
            d.negativeButton.setText("Cancel");
        } catch (Throwable e) {
            // ignore
        }

        try {
            d.thirdButton.setVisibility(View.GONE);
        } catch (Throwable e) {
            // ignore
        }

        d.listener = new RateDialog.RateListener() {
            @Override
            public void onPositive() {
                appRater.prefs.edit()
                        .putInt("key_rate_counter", 0)
                        .apply();
                Activity context = HomeActivity.this;
                try {
                    String appId = context.getPackageName();
                    // The market scheme opens an installed store app. If starting it throws, for
                    // example because nothing handles that scheme, the web listing is opened
                    // instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
                } catch (Exception e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                d.dismiss();
            }

            @Override
            public void onNegative() {
                appRater.prefs.edit()
                        .putInt("key_rate_counter", 0)
                        .apply();
                d.dismiss();
            }

            @Override
            public void onThird() {
                appRater.prefs.edit()
                        .putInt("key_rate_counter", 0)
                        .apply();
                d.dismiss();
            }
        };
    }
    /**
     * Opens the hidden audio screen and finishes the home screen. The intent is kept in the
     * launchIntent field.
     */
    public void OpenHiddenAudio(View view){
        launchIntent= new Intent(getApplicationContext(), HiddenAudioActivity.class);
        startActivity(launchIntent);
        finish();
    }
    /**
     * The Type extra "Image" or "Video" tells the shared photo/video screen which kind of media to
     * list. Exceptions are only printed.
     */
    public void OpenHiddenImages(View view){
        try{
            Intent launchIntent = new Intent(getApplicationContext(), HidePhotoVideoActivity.class);
            launchIntent.putExtra("Type","Image");
            startActivity(launchIntent);
            finish();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void OpenHiddenVideos(View view){
        Intent launchIntent= new Intent(getApplicationContext(), HidePhotoVideoActivity.class);
        launchIntent.putExtra("Type","Video");
        startActivity(launchIntent);
        finish();
    }
    /**
     * Unlike the drawer's settings row, this finishes the home screen after starting settings.
     */
    public void OpenSettings(View view){
        startActivity(new Intent(this, VaultSettingActivity.class));
        finish();
    }
    /**
     * Promotes another app identified by a fixed package name. OK dismisses the dialog and opens
     * its store page, using the same market-then-web fallback as the rate dialog.
     */
    public void downloadApp(View view){
        final InfoDialog d = new InfoDialog(this);
        d.show();
        d.titleView.setText("Blue Light Filter");
        d.messageView.setText("Blue Light Filter will protect your eyes from blue light.\n" +
                "Download Blue Light Filter from play Store");
        d.messageView.setVisibility(View.VISIBLE);
        d.okButton.setText("GetApp");
        String cancelText = this.getString(R.string.cancel_btn_text);
        d.cancelButton.setText(cancelText);

        d.listener = new InfoDialog.ButtonListener() {
            @Override
            public void onOk() {
                d.dismiss();
                String packgeName = "com.example.nightmode.eyecure.bluelighteyeprotector";
                Activity context = HomeActivity.this;

                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packgeName)));
                } catch (Exception e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packgeName)));
                }


            }

            @Override
            public void onCancel() {
                d.dismiss();
            }
        };
    }
    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only shows the exit confirmation when the drawer
        // is already shut.
        if(drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else {
            permissionGranted = true;
            final InfoDialog d = new InfoDialog(HomeActivity.this);
            d.show();
            d.titleView.setText("Close App");
            d.messageView.setText("Do you really want to close app");
            d.messageView.setVisibility(View.VISIBLE);
            d.okButton.setText("Close");
            d.listener = new InfoDialog.ButtonListener() {
                @Override
                public void onOk() {
                    d.dismiss();
                    try {
                        // finishAffinity closes this activity and every activity below it in the
                        // task with the same affinity. If that throws, only this screen is
                        // finished.
                        finishAffinity();
                    } catch (Throwable e) {
                        finish();
                    }
                }

                @Override
                public void onCancel() {
                    d.dismiss();
                }
            };

        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlDrawerRateApp:
                showRateDialog();
                break;
            case R.id.rlDrawerShareApp:
                launchShareChooser();
                break;
            case R.id.rlDrawerTerms: {
                String str = FileUtils.termsUrl;
                str = "https://vaultapp.example/audiomanagerterms";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
            }
            break;
            case R.id.rlDrawerPrivacyPolicy:
                String str = FileUtils.appUrl;
                str = "https://vaultapp.example/audiomanagerplus";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
                break;
            case R.id.rlDrawerContactUs: {
                // Uri.fromParts builds the mailto address with proper encoding, and ACTION_SENDTO
                // with that scheme limits the chooser to apps that handle email.
                Uri uri = Uri.fromParts("mailto", "support@vaultapp.example", null);
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback / Suggestion / Issue");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "How many stars gave you to AudioManagerPlus(v1.0.27) ?\n\nAns : \n\nDescription : \n");
                startActivity(Intent.createChooser(sendIntent, "Send email..."));
                break;
            }
            case R.id.rlDrawerSEttings:{
                // Settings opened from the drawer keeps the home screen alive and just closes the
                // drawer.
                startActivity(new Intent(this, VaultSettingActivity.class));
                if(drawerLayout.isDrawerOpen(GravityCompat.START))
                    drawerLayout.closeDrawer(GravityCompat.START);
            }
            break;
            default:
                break;
        }
    }
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drawer);
        // appState must be assigned before the SecurityAnswer lookup below reads its prefs.
        appState = AudioManagerPrefs.getInstance(this);
        emptyStatusView = findViewById(R.id.empStatus);
        homeToolbar = findViewById(R.id.tool_bar);
        navigationView = findViewById(R.id.nav_view);
        contentLayout = findViewById(R.id.rsr);


        setSupportActionBar(homeToolbar);

        getSupportActionBar().setTitle(FontLoader.createTitle(this, "Vault"));
        // finish() does not stop this method, so it returns here once the security question
        // screen is started.
        if (null == appState.prefs.getString("SecurityAnswer", null)) {
            startActivity(new Intent(getApplicationContext(), SecurityQuestionActivity.class));
            finish();
            return;
        }
        // The rater holder is created lazily once per process and shared with any later screen
        // that reads PrefsHolder.instance.
        if (null == PrefsHolder.instance) {
            PrefsHolder.instance = new PrefsHolder(this, "app_rater", 0);
        }
        appRater = PrefsHolder.instance;
        boolean firstTimeToOpen = appState.prefs.getBoolean("AlertDialog", false);

        if (FileUtils.hasStoragePermissions(this)){
            MyApplication.initialize();
            // The static path list survives across activity instances, so the folder is created
            // and scanned only while the list is still empty.
            if(StatusRepository.imagePaths.size() <=0){
                StatusRepository.createStatusFolder();
                StatusRepository.loadStatuses();
            }
            loadStatuses();
        }
        else {
            permissionGranted = false;
            // Request code 101 is the one onRequestPermissionsResult checks for.
            FileUtils.requestStoragePermissions(this, 101);
        }
        // The very first launch only records the flag. Later launches run the ad and rate logic,
        // and any Throwable from it is swallowed so setup still finishes.
        if (appState.prefs.getBoolean("first_time_open", false)) {
            try {
                handlePasscodeReturn();
            } catch (Throwable e) {
            }
        } else {
            appState.prefs.edit().putBoolean("first_time_open", true).apply();
        }
        // The install time is written only once, guarded by the first_time_added flag in the same
        // rater preferences.
        if (!appRater.prefs.getBoolean("first_time_added", false)) {
            appRater.prefs.edit()
                    .putLong("install_date", new Date().getTime())
                    .apply();
            appRater.prefs.edit()
                    .putBoolean("first_time_added", true)
                    .apply();
        }
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new HomeDrawerToggle(
                HomeActivity.this, HomeActivity.this,
                drawerLayout, homeToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toggle's indicator to the drawer's current state. The custom icon
        // set next replaces that indicator.
        drawerToggle.syncState();
        homeToolbar.setNavigationIcon(R.drawable.ic_drawer);
        rateLayout = drawerLayout.findViewById(R.id.rlDrawerRateApp);
        shareLayout = drawerLayout.findViewById(R.id.rlDrawerShareApp);
        privacyLayout = drawerLayout.findViewById(R.id.rlDrawerPrivacyPolicy);
        contactLayout = drawerLayout.findViewById(R.id.rlDrawerContactUs);
        settingsLayout = drawerLayout.findViewById(R.id.rlDrawerSEttings);
        termsLayout = drawerLayout.findViewById(R.id.rlDrawerTerms);
        // All six drawer rows route to onClick, which dispatches on the view id.
        termsLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(HomeActivity.this);
        shareLayout.setOnClickListener(HomeActivity.this);
        privacyLayout.setOnClickListener(HomeActivity.this);
        contactLayout.setOnClickListener(HomeActivity.this);
        settingsLayout.setOnClickListener(HomeActivity.this);
        // Loads a native ad into the template view included in the layout.
        AdHelper.loadNativeAd(this, (TemplateView) findViewById(R.id.tmp));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.item_info:
                // The info dialog cannot be cancelled and hides its cancel button, so OK is the
                // only way out.
                final InfoDialog d = new InfoDialog(HomeActivity.this);
                d.show();
                d.setCancelable(false);
                d.titleView.setText("Very Important");
                d.messageView.setText("[1] Don't delete any file under the folder named  \".android_audiomanagerplus\" which is located at your device's root directory. Hidden files are located in that folder\n\n" +
                        "[2] If app is uninstalled or password is forgotten then re-install app and create new password. you can recover password by security question also.\n\n" +
                        "[3] Hidden files are stored only on your device, so please make sure backup of your files before Reset or changing to new device.");
                d.messageView.setVisibility(View.VISIBLE);
                d.okButton.setText(d.context.getString(R.string.got_it));
                d.cancelButton.setVisibility(View.GONE);
                d.listener = new HomeAlertDialogListener(this, d);
                break;
            case R.id.item_info_star:
                showRateDialog();
                break;

            case R.id.item_info_share:
                launchShareChooser();
                break;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 101 && grantResults.length > 0) {
            int grantResult = grantResults[0];
            // Permission is rechecked through FileUtils rather than read from grantResults, then
            // the same status-loading sequence as onCreate runs.
            if (FileUtils.hasStoragePermissions(this)) {
                MyApplication.initialize();
                if (StatusRepository.imagePaths.size() <= 0) {
                    StatusRepository.createStatusFolder();
                    StatusRepository.loadStatuses();
                }
                loadStatuses();
            }
            else if (FileUtils.needsStoragePermissionRationale(this)) {
                permissionGranted = false;
                final InfoDialog d = new InfoDialog(HomeActivity.this);
                d.show();
                d.okButton.setText("Settings");
                d.cancelButton.setText("Exit App");
                d.titleView.setText("Permission needed");
                d.setCancelable(false);
                d.messageView.setText("Write storage permission needed to access storage and camera permission required for capture photo and record video.\n Go to settings and allow permissions");
                d.messageView.setVisibility(View.VISIBLE);
                d.listener = new HomePermissionDialogListener(this, d);
            } else {
                FileUtils.requestStoragePermissions(this, 101);
                permissionGranted = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingState == 1) {
            permissionGranted = true;
            pendingState = 0;
            if (FileUtils.hasStoragePermissions(this)) {
                MyApplication.initialize();
                if (StatusRepository.imagePaths.size() <= 0) {
                    StatusRepository.createStatusFolder();
                    StatusRepository.loadStatuses();
                }
                loadStatuses();
            }
            else {
                permissionGranted = false;
                FileUtils.requestStoragePermissions(this, 101);
            }
        }
    }

    /**
     * Both camera entries start their screen with CLEAR_TOP and finish the home screen.
     */
    public void openCamcoder(View view){
        startActivity(new Intent(this, HiddenCamCoderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
    public void openCameraActivity(View view){
        startActivity(new Intent(this, HiddenCamPhotosActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Opens the notes list and finishes the home screen. Exceptions are only printed.
     */
    public void openNotes(View view){
        try{
            Intent intent=new Intent(getApplicationContext(), ListNotesActivity.class);
            startActivity(intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void shareApp(View view){
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        String link = "Check out " + getResources().getString(R.string.app_name) + ", free app for hide media."
                + " https://play.google.com/store/apps/details?id=" + getPackageName();
        share.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(share, "Share " + getResources().getString(R.string.app_name)));
    }
    /**
     * Scans the full list of installed packages for an exact package name match. It returns false
     * when the name is not found.
     */
    public boolean isWhatsAppInstalled(){
        List<PackageInfo> packages = getApplicationContext().getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (packageInfo.packageName.equals("com.whatsapp")) return true;
        }
        return false;
    }
    public void contactUs(View view){
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@vaultapp.example", null));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback / Suggestion / Issue");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "How many stars gave you to AudioManagerPlus(v1.0.27) ?\n\nAns : \n\nDescription : \n");
        startActivity(Intent.createChooser(sendIntent, "Send email..."));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        boolean premium_unlock = MyApplication.premiumUnlocked;
        MenuItem item = menu.findItem(R.id.item_info);
        if(premium_unlock){
            item.setVisible(false);
        }
        else{
            item.setVisible(true);
        }
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        if (!permissionGranted) {
            permissionGranted = true;
        }
    }
}
