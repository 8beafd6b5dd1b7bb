/*
 * Lists the files found in the app's audio directory, newest first, and lets the user select rows
 * to unhide, permanently delete or share them. loadFiles fills the shared audioItems list, which
 * the inner AudioListAdapter reads directly; it runs on create, on every resume and after each
 * unhide or delete. Selection is held in each FileInfo's selected flag plus the separate
 * selectedCount counter, and toggleItem, the select-all button, exitSelectionMode and
 * onActivityResult keep the two in step, showing them in the toolbar as "count/total". The
 * bottom-menu buttons are handled by id in onClick. The menu items captured in onCreateOptionsMenu
 * must exist before selection mode is entered or left.
 */
package com.normerio.audiomanagerplus.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.normerio.audiomanagerplus.R;

import app.ads.nativead.AdHelper;
import app.audiomanager.AppDirectories;
import app.audiomanager.FileUtils;
import app.dialog.AudioPlayerView;
import app.dialog.CaptureActivity;
import app.dialog.InfoDialog;
import app.ui.listeners.HiddenAudioItemClickListener;
import app.ui.listeners.HiddenAudioItemLongClickListener;
import app.ui.listeners.HiddenAudioListener;
import app.data.model.FileInfo;
import app.data.model.RecordingData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Also acts as the click handler for the bottom selection menu, switching on the clicked view's
 * id.
 */
public class HiddenAudioActivity extends CaptureActivity implements View.OnClickListener {
   /**
    * Static, and reassigned on every loadFiles call to the directory returned by
    * AppDirectories.getAudioDir().
    */
   public static File audioDir;

   /**
    * Backing list for the list view. The adapter, toggleItem and the bottom-menu actions all index
    * into it by row position, so it must match what the list shows.
    */
   public ArrayList<FileInfo> audioItems;
   public ListView listView;

   public RelativeLayout noFilesLayout;
   public TextView hideAudioButton;
   public Toolbar audioToolbar;

   public AdView adView;

   public MenuItem hideAddMenuItem;
   public LinearLayout bottomMenu;

   /**
    * Number of rows with selected set. toggleItem clamps it to the range 0 to audioItems.size(),
    * and bulk actions set it directly to 0 or to the full size.
    */
   public int selectedCount;
   public AudioListAdapter audioAdapter;

   /**
    * Scratch list, rebuilt from the selected rows each time an unhide is confirmed.
    */
   public ArrayList<RecordingData> hiddenItems;
   public Boolean selectionMode = Boolean.FALSE;
   public ImageView selectAllIcon;
   public TextView selectAllText;

   public AudioPlayerView playerController;
   public FrameLayout playerLayout;
   public AudioPlayerView.PlayerListener playerCallback;
   public Boolean playbackEnabled = Boolean.TRUE;
   public MenuItem optionsMenuItem;

   /**
    * Temporary copies made for the last share; onActivityResult deletes them when the chooser
    * returns.
    */
   public ArrayList<File> sharedFiles = new ArrayList<File>();
   /**
    * Toolbar title shown whenever no selection count is displayed.
    */
   public String folderTitle = "Music";


   // Toggles the selection of one row and updates the counter in the title and the select-all button.
   public static void toggleItem(HiddenAudioActivity activity, int position) {
      AudioListAdapter adapter = activity.audioAdapter;
      if (activity.audioItems.get(position).selected) {
         activity.audioItems.get(position).selected = Boolean.FALSE;
         if (--activity.selectedCount < 0) {
            activity.selectedCount = 0;
         }
      } else {
         activity.audioItems.get(position).selected = Boolean.TRUE;
         if (++activity.selectedCount > activity.audioItems.size()) {
            activity.selectedCount = activity.audioItems.size();
         }
      }
      adapter.notifyDataSetChanged();
      // Both branches show the count, but only a non-zero count also enters selection mode.
      // Deselecting the last row therefore leaves the bottom menu shown, with a title such as 0/5.
      if (activity.selectedCount > 0) {
         activity.showTitle(activity.selectedCount + "/" + activity.audioItems.size());
         activity.enterSelectionMode();
      } else {
         activity.showTitle(activity.selectedCount + "/" + activity.audioItems.size());
      }
      // Example: with 3 items and 2 selected, selecting the third gives 3/3, the select-all icon
      // and the label Unselect. Deselecting one again gives 2/3 and Select.
      if (activity.selectedCount < activity.audioItems.size()) {
         Glide.with(activity).load(R.drawable.ic_deselect_all).into(activity.selectAllIcon);
         activity.selectAllText.setText("Select");
      } else {
         Glide.with(activity).load(R.drawable.ic_select_all).into(activity.selectAllIcon);
         activity.selectAllText.setText("Unselect");
      }
   }


   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Installs a VM policy built with no checks enabled, replacing the process's previous one.
      StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

      setContentView(R.layout.activity_audio_hide);
      this.audioToolbar = findViewById(R.id.toolbar);
      this.listView = (ListView) findViewById(R.id.listview);
      this.noFilesLayout = (RelativeLayout) findViewById(R.id.lout_no_files);
      this.bottomMenu = (LinearLayout) findViewById(R.id.llBottomMenu);
      this.selectAllIcon = (ImageView) findViewById(R.id.ivSelectAll);
      this.selectAllText = (TextView) findViewById(R.id.tvSelectAll);
      this.playerLayout = (FrameLayout) findViewById(R.id.fmPLayerLayout);
      // Listener handed to the audio player view, created once per activity.
      this.playerCallback = new HiddenAudioListener(this);

      setToolbar(this.audioToolbar);
      showTitle(folderTitle);
      hiddenItems = new ArrayList<RecordingData>();
      audioItems = new ArrayList<FileInfo>();
      if (audioItems.size() > 0) {
         audioItems.clear();
      }
      // Created here so audioAdapter is not null for later notifyDataSetChanged calls, even when
      // loadFiles finds no files and makes no adapter of its own.
      audioAdapter = new AudioListAdapter(getApplicationContext(), 0);
      loadFiles();
      // Row taps and long presses go to separate listener classes, each of which receives this
      // activity.
      listView.setOnItemClickListener(new HiddenAudioItemClickListener(this));
      listView.setOnItemLongClickListener(new HiddenAudioItemLongClickListener(this));
      hideAudioButton = (TextView) findViewById(R.id.btnHideAudio);
      // The click listener is attached inside post, so it only takes effect once the main thread
      // runs the queued runnable.
      hideAudioButton.post(new Runnable() {
         @Override
         public void run() {
            hideAudioButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                  ExitActivity.beforeNavigation();
                  Intent hideAudiosIntent = new Intent(HiddenAudioActivity.this, AudioGalleryActivity.class);
                  startActivity(hideAudiosIntent);
               }
            });
         }
      });

      // Loads a banner into the ad view with id adView3.
      adView = (AdView) findViewById(R.id.adView3);
      AdHelper.loadBanner(adView);
   }


   @Override
   public void onClick(View v) {
      String message;
      switch (v.getId()) {
         // Unhide proceeds only if at least one row is selected. It asks for a target folder,
         // passing the path of AppDirectories.getAudioManagerMediaDir() to the dialog.
         case R.id.llUnhidesPhoto:
            if (selectedCount > 0) {
               FileUtils.showFolderDialog(HiddenAudioActivity.this, "Unhide Music",
                  "Do you want to unhide music? ", AppDirectories.getAudioManagerMediaDir().getAbsolutePath(), "Unhide",
                  new InfoDialog.InfoListener() {
                     @Override
                     public void onMessage(String folderPath) {
                        hiddenItems.clear();

                        for (int i = 0; i < audioItems.size(); i++) {
                           if (audioItems.get(i).selected) {
                              // The flag is cleared before it is copied, so every RecordingData
                              // sent carries selected false.
                              audioItems.get(i).selected = Boolean.FALSE;
                              RecordingData rData = new RecordingData();
                              rData.file = audioItems.get(i).file;
                              rData.name = audioItems.get(i).title;
                              rData.location = audioItems.get(i).path;
                              rData.selected = audioItems.get(i).selected;
                              hiddenItems.add(rData);
                           }
                        }
                        // The list is reloaded, and selection mode left, only in the completion
                        // callback, after unhideFiles reports it is done.
                        FileUtils.unhideFiles(HiddenAudioActivity.this, folderPath, hiddenItems, new FileUtils.CompletionListener() {
                           @Override
                           public void onFinished() {
                              HiddenAudioActivity.reload(HiddenAudioActivity.this);
                              exitSelectionMode();
                           }
                        });
                     }

                     @Override
                     public void onClose() {
                     }
                  });
            } else {
               message = "Please select audio first";
               showToast(message);
            }

            break;
         // Select-all toggles. If every row is already selected (selectedCount >= size), it clears
         // all flags and shows 0/N; otherwise it selects all and shows N/N. Either way
         // selectionMode stays true.
         case R.id.llSelectAllPhoto:

            if (audioItems.size() > 0) {
               if (selectedCount >= audioItems.size()) {
                  for (FileInfo info : audioItems) {
                     info.selected = Boolean.FALSE;
                  }
                  selectionMode = true;
                  selectedCount = 0;
                  Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
                  selectAllText.setText("Select");
               } else {
                  for (FileInfo info : audioItems) {
                     info.selected = Boolean.TRUE;
                  }
                  selectedCount = audioItems.size();
                  selectionMode = true;
                  Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
                  selectAllText.setText("Unselect");
               }
               showTitle(selectedCount + "/" + audioItems.size());
               audioAdapter.notifyDataSetChanged();
            } else {
               message = "Please select item first.";
               showToast(message);
            }

            break;
         case R.id.llDEleteAPhoto:
            if (selectedCount > 0) {
               // The confirmation dialog's texts are set through its public views after show();
               // onOk does the deleting.
               final InfoDialog iDialog = new InfoDialog(HiddenAudioActivity.this);
               iDialog.show();
               iDialog.titleView.setText("Delete");
               iDialog.messageView.setText("Audio file will delete for permanently.\nDo you want to delete audio file?");
               iDialog.messageView.setVisibility(View.VISIBLE);
               iDialog.okButton.setText("Delete");
               String cancel = iDialog.context.getString(R.string.cancel_btn_text);
               iDialog.cancelButton.setText(cancel);
               iDialog.listener = new InfoDialog.ButtonListener() {
                  @Override
                  public void onOk() {
                     // Deletes the file behind every selected row. The list is then rebuilt from
                     // disk by loadFiles rather than edited in place, and selection is reset.
                     for (int i = audioItems.size() - 1; i >= 0; i--) {
                        if (audioItems.get(i).selected) {
                           audioItems.get(i).file.delete();
                        }
                     }

                     loadFiles();
                     exitSelectionMode();
                     iDialog.dismiss();
                  }

                  @Override
                  public void onCancel() {
                     iDialog.dismiss();
                  }
               };
            } else {
               message = "Please select audio first";
               showToast(message);
            }

            break;

         case R.id.llSharePhoto:
            // Old temporary share copies are cleared before new ones are made, even when nothing
            // is selected.
            AppDirectories.clearTmpShare();
            if (sharedFiles.size() > 0) sharedFiles.clear();
            if (selectedCount > 0) {
               // exiting is false while copies are made and is set true just before the chooser
               // opens; onActivityResult sets it false again.
               exiting = false;
               Uri uri;
               ArrayList<Uri> files = new ArrayList<Uri>();
               for (int i = audioItems.size() - 1; i >= 0; i--) {
                  if (audioItems.get(i).selected) {
                     Context context = getApplicationContext();
                     // Authority is the package name plus ".provider". The URI is built for the
                     // copy in tmpShareDir, not for the listed file itself.
                     String authority = context.getPackageName() + ".provider";
                     String filename = audioItems.get(i).file.getName();
                     // shared copies lose the hidden-file suffix
                     if (filename.contains(".enc_md5"))
                        filename = filename.substring(0, filename.lastIndexOf("."));
                     // Example: a file named song.mp3.enc_md5 is copied as song.mp3, while other
                     // names are kept whole.
                     String shareFilePath = AppDirectories.tmpShareDir + "/" + filename;
                     File shareFile = new File(shareFilePath);
                     // A copy or URI failure is only logged. That file is left out of the shared
                     // stream and the others are still sent.
                     try {
                        AppDirectories.copyFile(audioItems.get(i).file.getAbsolutePath(), shareFile.getAbsolutePath());
                        // Scans the new copy so the media store knows it; the completion callback
                        // does nothing.
                        MediaScannerConnection.scanFile(HiddenAudioActivity.this, new String[]{shareFile.getAbsolutePath()}, null,
                           new MediaScannerConnection.OnScanCompletedListener() {
                              public void onScanCompleted(String path, Uri uri) {
                              }
                           });
                        sharedFiles.add(shareFile);
                        uri = FileProvider.getUriForFile(context, authority, shareFile);
                        files.add(uri);
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }
               }
               Intent shareIntent = new Intent();
               shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
               shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared from " + getResources().getString(R.string.app_name));
               shareIntent.setType("audio/*");
               // Read and write grants let the receiving app open the content URIs.
               shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
               shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
               exiting = true;
               // Request code 200 is the value onActivityResult checks before it cleans up the
               // copies.
               startActivityForResult(Intent.createChooser(shareIntent, "Share with"), 200);
            } else {
               message = "Please select audio first";
               showToast(message);
            }
            break;
      }

   }


   /**
    * Rebuilds audioItems from the audio directory. Every listed entry becomes an unselected
    * FileInfo holding the file, its name and its absolute path, and the list is then sorted by
    * last-modified time.
    */
   public final void loadFiles() {
      if (audioItems.size() > 0) {
         audioItems.clear();
      }

      final String audiodir = AppDirectories.getAudioDir().getAbsolutePath();
      audioDir = new File(audiodir);
      if (audioDir.exists()) {
         audioDir.isDirectory();
      }

      // If the directory does not exist or is not a directory, the list stays empty and the
      // no-files layout is shown.
      if (audioDir.isDirectory()) {
         for (int i = 0; i < audioDir.listFiles().length; i++) {
            FileInfo finfo = new FileInfo();
            finfo.file = audioDir.listFiles()[i];
            finfo.title = audioDir.listFiles()[i].getName();
            finfo.path = audioDir.listFiles()[i].getAbsolutePath();
            finfo.selected = Boolean.FALSE;
            audioItems.add(finfo);

         }
         // newest files first
         Collections.sort(audioItems, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
               FileInfo left = (FileInfo) lhs;
               FileInfo right = (FileInfo) rhs;
               // Example: a file modified at time 200 compared with one at 100 returns -1, so the
               // 200 file comes first; equal times give 0.
               return left.file.lastModified() > right.file.lastModified() ? -1 : (left.file.lastModified() < right.file.lastModified() ? 1 : 0);

            }
         });
      }

      // A fresh adapter is created and attached only when files were found. With none, any
      // previously attached adapter stays, and its count reads the same, now empty, audioItems.
      if (audioItems != null && audioItems.size() > 0) {
         audioAdapter = new AudioListAdapter(getApplicationContext(), 0);
         listView.setAdapter(audioAdapter);
         noFilesLayout.setVisibility(View.GONE);

      } else {
         noFilesLayout.setVisibility(View.VISIBLE);
      }

   }


   /**
    * Rows come straight from the outer audioItems, not from ArrayAdapter's own storage, which is
    * never filled. The resource id 0 passed to super is not used by this getView.
    */
   public class AudioListAdapter extends ArrayAdapter {
      public AudioListAdapter(Context context, int resource) {
         super(context, resource);
      }

      @Override
      public int getCount() {
         return audioItems.size();

      }

      /**
       * getItem and getItemId give null and 0 for every row, so row data has to be taken from
       * audioItems by position.
       */
      @Override
      public Object getItem(int position) {
         return null;
      }

      @Override
      public long getItemId(int position) {
         return 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {

         // A new row view is inflated on every call; convertView is not reused.
         LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View rowView = inflater.inflate(R.layout.item_audiorow, parent, false);
         TextView audionameTextView = rowView.findViewById(R.id.txtaudio);
         String audio = (audioItems.get(position).title);
         // Example: a title "dir/track.mp3" shows as "track", and "song.mp3.enc_md5" shows as
         // "song.mp3". A name with no dot is shown whole.
         audio = audio.substring(audio.lastIndexOf("/") + 1);
         audionameTextView.setText(audio.contains(".") ? audio.substring(0, audio.lastIndexOf(".")) : audio);

         RelativeLayout layout = null;
         layout = rowView.findViewById(R.id.layoverlay);
         int visibility = View.INVISIBLE;
         RelativeLayout rowLayout = rowView.findViewById(R.id.ll);
         int color;
         // Selected rows get the rOverlay background and a visible overlay view. Other rows get a
         // transparent background with the overlay invisible.
         if (audioItems.get(position).selected) {
            visibility = View.VISIBLE;
            color = getResources().getColor(R.color.rOverlay);
         } else {
            color = getResources().getColor(android.R.color.transparent);
         }
         rowLayout.setBackgroundColor(color);
         layout.setVisibility(visibility);


         TextView durationTextView = rowView.findViewById(R.id.tvAudioDuration);
         TextView sizeTextView = rowView.findViewById(R.id.tvAudiosize);
         // Duration is always hidden; only the size text, from FileUtils.formatFileSize for the
         // file path, is shown.
         durationTextView.setVisibility(View.GONE);
         String size = FileUtils.formatFileSize(audioItems.get(position).path);
         sizeTextView.setText(size);
         return rowView;
      }


   }


   /**
    * Restores both menu items and the back icon, hides the bottom menu, shows folderTitle, and
    * clears every flag and the counter. It dereferences the menu items from onCreateOptionsMenu,
    * so it must run only after the menu was created.
    */
   public final void exitSelectionMode() {
      hideAddMenuItem.setVisible(true);
      optionsMenuItem.setVisible(true);
      bottomMenu.setVisibility(View.GONE);
      selectionMode = false;
      selectedCount = 0;
      showTitle(folderTitle);
      selectAllText.setText("Select");
      Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
      // Failures while clearing flags or refreshing are caught and logged, so the navigation icon
      // is still set afterwards.
      try {
         for (FileInfo info : audioItems) {
            info.selected = Boolean.FALSE;
         }
         audioAdapter.notifyDataSetChanged();
      } catch (Throwable e) {
         e.printStackTrace();
      }
      toolbar.setNavigationIcon(R.drawable.back_btn);
   }

   /**
    * Shows the bottom menu and the cross icon and hides both menu items. It does not change
    * selectedCount, selectionMode or the title, so callers set those.
    */
   public final void enterSelectionMode() {
      hideAddMenuItem.setVisible(false);
      optionsMenuItem.setVisible(false);
      bottomMenu.setVisibility(View.VISIBLE);
      toolbar.setNavigationIcon(R.drawable.cross);
      selectAllText.setText("Select");
      Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
   }


   /**
    * Static entry point used by the unhide completion callback; it reruns loadFiles.
    */
   public static void reload(HiddenAudioActivity activity) {
      activity.loadFiles();

   }


   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Runs when the share chooser returns, whatever the result code. It deletes every temporary
      // copy and rescans its path, then clears all selections while staying in selection mode with
      // a title such as 0/N.
      if (requestCode == 200) {
         exiting = false;
         for (int i = 0; i < sharedFiles.size(); i++) {
            sharedFiles.get(i).delete();
            MediaScannerConnection.scanFile(HiddenAudioActivity.this, new String[]{sharedFiles.get(i).getAbsolutePath()}, null,
               new MediaScannerConnection.OnScanCompletedListener() {
                  public void onScanCompleted(String path, Uri uri) {
                  }
               });
         }
         if (sharedFiles.size() > 0) sharedFiles.clear();

         selectedCount = 0;
         selectionMode = true;
         for (FileInfo info : audioItems) {
            info.selected = Boolean.FALSE;
         }
         audioAdapter.notifyDataSetChanged();
         showTitle(selectedCount + "/" + audioItems.size());
      }
   }

   /**
    * Brings back both menu items and stops playback through playerController. Callers wrap it in a
    * catch of Throwable, so a failure here is logged rather than thrown on.
    */
   public final void resetPlayerState() {

      optionsMenuItem.setVisible(true);
      hideAddMenuItem.setVisible(true);
      playerController.stopPlayback();
      playbackEnabled = true;
   }

   @Override
   public void onBackPressed() {

      // Back steps out one layer at a time: an open player first, then selection mode (bottom menu
      // visible), and only then home.
      if (playerLayout.getVisibility() == View.VISIBLE) {
         playerLayout.setVisibility(View.GONE);
         playbackEnabled = true;
         try {
            resetPlayerState();
         } catch (Throwable e) {
            e.printStackTrace();
         }
      } else if (bottomMenu.getVisibility() == View.VISIBLE) {
         exitSelectionMode();
      } else {

         // With CLEAR_TOP, an existing HomeActivity instance is brought to the top and the
         // activities above it are closed; this one also finishes.
         Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(homeIntent);
         finish();
      }
   }


   public boolean onCreateOptionsMenu(Menu menu) {


      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.abc, menu);

      // These two items are kept in fields because selection mode shows and hides them; the
      // grid/list item is hidden on this screen.
      hideAddMenuItem = menu.findItem(R.id.item_hide_add);
      optionsMenuItem = menu.findItem(R.id.item_options);
      MenuItem item = menu.findItem(R.id.item_grid_list);
      item.setVisible(false);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public void onResume() {

      super.onResume();
      // Reloading on every resume picks up any change in the directory since the last load. All
      // selections and the counter are then cleared, while selectionMode and the bottom menu are
      // left as they were.
      loadFiles();

      try {
         selectedCount = 0;
         for (FileInfo info : audioItems) {
            info.selected = Boolean.FALSE;
         }

         audioAdapter.notifyDataSetChanged();

      } catch (Exception e) {
         e.printStackTrace();
      }
   }


   public void onPause() {
      super.onPause();


   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      try {
         // The player is hidden and stopped on destroy; any failure is only logged.
         playerLayout.setVisibility(View.GONE);
         resetPlayerState();
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == android.R.id.home) {
         onBackPressed();
         return true;
      } else if (item.getItemId() == R.id.item_options) {
         // The options item enters selection mode with nothing selected, showing 0/N. With no
         // files it only shows a toast.
         if (audioItems.size() > 0) {
            enterSelectionMode();
            selectedCount = 0;
            selectionMode = true;
            showTitle(selectedCount + "/" + audioItems.size());
         } else {
            showToast("There are no audio files ");
         }

         return true;
      } else if (item.getItemId() == R.id.item_hide_add) {
         // Same destination as the hide button in onCreate, but without the
         // ExitActivity.beforeNavigation call made there.
         Intent hideAudiosIntent = new Intent(this, AudioGalleryActivity.class);
         startActivity(hideAudiosIntent);

         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }


}
