/*
 * Background and completion halves of a music-picker folder scan. onWorkerRun queries audio in the
 * activity's current folder and rebuilds the shared audios list. onComplete reads that list to
 * refresh the title, list, folder views and bottom menu.
 */
package app.ui.listeners;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import app.audiomanager.AudioQuery;
import app.audiomanager.ProgressTask;
import app.audiomanager.FormHelpers;
import app.data.model.ImageModel;
import com.normerio.audiomanagerplus.activities.MusicPickerrActivy;

import java.io.File;
import java.text.DecimalFormat;

public class FolderScanCallback implements ProgressTask.Callback {
  private final MusicPickerrActivy activity;
  private final String path;

  public FolderScanCallback(MusicPickerrActivy activity, String path) {
    this.activity = activity;
    this.path = path;
  }

  @Override
  public void onWorkerRun() {
    try {
      Cursor cursor = AudioQuery.queryAudioInFolder(activity, activity.currentFolder);
      // The list is cleared only after the query returns, so a query that throws leaves the
      // previous results in place.
      activity.audios.clear();
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        do {
          String dir = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
          String name = dir.substring(dir.lastIndexOf("/") + 1);
          long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
          float sizeInMb = new File(dir).length();
          DecimalFormat df = new DecimalFormat();
          df.setMaximumFractionDigits(2);
          // Files missing on disk or of zero length (File.length() returns 0) are skipped;
          // continue in a do-while still advances through moveToNext().
          if (sizeInMb <= 0) continue;
          ImageModel audioModel = new ImageModel();
          audioModel.name = name;
          audioModel.path = dir;
          audioModel.selected = false;
          activity.audios.add(audioModel);
        } while (cursor.moveToNext());
      }
      cursor.close();
    } catch (Exception e) {
      // Any failure, including a null cursor, is only logged; the list then keeps whatever was
      // added before it.
      e.printStackTrace();
    }
  }

  @Override
  public void onComplete() {
    activity.showInfoMenu = true;
    activity.invalidateOptionsMenu();
    // quick_audio defaults to true and is switched off the first time a folder scan completes.
    if (activity.appState.prefs.getBoolean("quick_audio", true)) {
      FormHelpers.putBoolean(activity.appState.prefs, "quick_audio", false);
    }
    activity.audioList.invalidate();
    activity.audioList.removeAllViews();
    activity.showTitle(new File(path).getParentFile().getName());
    activity.audioAdapter.notifyDataSetChanged();
    activity.folderLayout.setVisibility(View.VISIBLE);
    activity.folderList.setVisibility(View.GONE);
    // The bottom menu is shown only when at least one entry survived the scan.
    if (activity.audios.size() > 0) {
      activity.bottomMenu.setVisibility(View.VISIBLE);
    } else {
      activity.bottomMenu.setVisibility(View.GONE);
    }
  }
}
