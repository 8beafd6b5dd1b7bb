/*
 * Once external storage permission is held, copies vault folders from an old location under
 * Android/data into the app path, then moves to the next screen. onCreate, onResume (when
 * pendingCheck is 1) and a granted permission result each call MyApplication.initialize and then
 * migrateVaultFolders. When the old folder exists, ChangeDirTask copies three subfolders in the
 * background, deletes the old folder only if every copy succeeded, and requests a media scan.
 * After that it navigates; without the old folder, navigation happens at once or after a
 * one-second delay. Permission requests use code 801 and set the inherited exiting flag until
 * permission is granted.
 */
package com.normerio.audiomanagerplus.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import app.dialog.CaptureActivity;
import app.ui.listeners.ChangeDirRestartTask;
import app.ui.listeners.ChangeDirScanListener;
import app.ui.listeners.ChangeDirSettingsClickListener;
import app.ui.listeners.ExitDialogListener;
import app.audiomanager.AppDirectories;
import app.audiomanager.FileUtils;

import com.normerio.audiomanagerplus.MyApplication;
import com.normerio.audiomanagerplus.R;

import java.io.File;

public class ChangeDirActivity extends CaptureActivity {
    /**
     * When 1, the next onResume rechecks storage permission. It is reset to 0 before the check, so
     * each setting triggers one check.
     */
    public int pendingCheck = 0;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute after it; false
     * means at least one copy failed.
     */
    public boolean copySucceeded = false;

    /** The migration task; its listeners reach the screen through activity. */
    public abstract class ChangeDirTask extends AsyncTask<Object, Object, Object> {
        public final ChangeDirActivity activity = ChangeDirActivity.this;
    }

    // copies the vault folders from the old storage location into the app directory
    public final void migrateVaultFolders() {
        // Fixed old location under external storage; the anonymous task captures it and rebuilds
        // it as a File at each step.
        String dirPath = Environment.getExternalStorageDirectory() + "/Android/data/.audiomanagerplus";
        if (new File(dirPath).exists()) {
           new ChangeDirTask() {

                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                public void onPostExecute(Object aVoid) {
                    super.onPostExecute(aVoid);
                    File oldDir = new File(dirPath);
                    // The old folder is deleted only when all three copies succeeded; after any
                    // failure it stays in place with its data.
                    if (oldDir.exists() && copySucceeded) {
                        FileUtils.deleteRecursive(oldDir);
                    }

                    // The scan runs on the old path whether or not it was deleted.
                    // ChangeDirScanListener receives the task, and through it the activity.
                    MediaScannerConnection.scanFile(ChangeDirActivity.this, new String[]{oldDir.getAbsolutePath()}, null, new ChangeDirScanListener(this));

                    // With no stored security answer, the user goes to SecurityQuestionActivity.
                    // Otherwise the AlertDialog flag is cleared and ChangeDirRestartTask runs 1000
                    // ms later on a Handler bound to the main thread, where onPostExecute runs.
                    if (appState.prefs.getString("SecurityAnswer", null) == null) {
                        ExitActivity.beforeNavigation();
                        startActivity(new Intent(getApplicationContext(), SecurityQuestionActivity.class));
                        finish();
                    } else {
                        SharedPreferences.Editor edit = appState.prefs.edit();
                        edit.putBoolean("AlertDialog", false);
                        edit.apply();
                        new Handler().postDelayed(new ChangeDirRestartTask(this), 1000);
                    }

                }

                @Override
                public void onProgressUpdate(Object[] aVoid) {
                    super.onProgressUpdate(aVoid);
                }

                @Override
                public Object doInBackground(Object[] voids) {
                    // Creates the app directories before any copy writes into them.
                    AppDirectories.createDirectories();

                    // AudioManagerPlus, FakeVault and DB are copied in that order into the same
                    // destination. Each copy has its own try, so one failure doesn't stop the
                    // next. Only the first sets copySucceeded true, so any failed copy leaves
                    // it false.
                    String src = new File(dirPath).getAbsolutePath() + File.separator + "AudioManagerPlus";
                    String dest = AppDirectories.getAppPath();
                    try {
                        copySucceeded = true;
                        AppDirectories.copyRecursively(src, dest);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        copySucceeded = false;
                    }

                    src = new File(dirPath).getAbsolutePath() + File.separator + "FakeVault";
                    dest = AppDirectories.getAppPath();
                    try {
                        AppDirectories.copyRecursively(src, dest);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        copySucceeded = false;
                    }

                    src = new File(dirPath).getAbsolutePath() + File.separator + "DB";
                    dest = AppDirectories.getAppPath();
                    try {
                        AppDirectories.copyRecursively(src, dest);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        copySucceeded = false;
                    }

                    return null;
                }
            }.execute();
        } else {
            // No old folder, so nothing is copied. The same security-answer check decides the next
            // screen, and HomeActivity opens after a 1000 ms delay.
            if (appState.prefs.getString("SecurityAnswer", null) == null) {
                startActivity(new Intent(getApplicationContext(), SecurityQuestionActivity.class));
                finish();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ExitActivity.beforeNavigation();
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                        finish();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_dir);
        // Without permission, exiting is set and permission is requested with code 801; the answer
        // arrives in onRequestPermissionsResult.
        if (FileUtils.hasStoragePermissions(this)) {
            MyApplication.initialize();
            migrateVaultFolders();
        } else {
            exiting = true;
            FileUtils.requestStoragePermissions(this, 801);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pendingCheck == 1) {
            pendingCheck = 0;
            if (FileUtils.hasStoragePermissions(this)) {
                MyApplication.initialize();
                migrateVaultFolders();
            } else {
                exiting = true;
                FileUtils.requestStoragePermissions(this, 801);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 801: {
                // An empty result, as when the request is interrupted, does nothing; only the
                // first permission's result is checked.
                if (grantResults.length > 0) {
                    boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (storageAccepted) {
                        exiting = false;
                        MyApplication.initialize();
                        migrateVaultFolders();
                    } else {

                        // If a rationale should be shown, a non-cancelable dialog offers Settings
                        // or Exit; otherwise permission is requested again at once.
                        if (FileUtils.needsStoragePermissionRationale(this)) {
                            new AlertDialog.Builder(this)
                                    .setTitle(new StringBuilder()
                                            .append("Permission needed")
                                            .toString())
                                    .setMessage("Grant permission to access storage")
                                    .setCancelable(false)
                                    .setPositiveButton("Settings", new ChangeDirSettingsClickListener(this))
                                    .setNegativeButton("Exit", new ExitDialogListener(this))
                                    .create()
                                    .show();
                        } else {
                            exiting = true;
                            FileUtils.requestStoragePermissions(this, 801);
                        }

                    }
                }
                break;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request 1112 clears exiting; other codes and results leave it
        // unchanged.
        if (resultCode == Activity.RESULT_OK ) {
            switch (requestCode) {
                case 1112: {
                    exiting = false;
                    break;
                }
            }
        }
    }
}
