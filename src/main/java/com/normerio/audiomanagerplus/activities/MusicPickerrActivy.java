/*
 * Audio picker that lists device audio folders and then a chosen folder's files. onCreate sets up
 * two recycler lists and the player dialog, then starts MusicFolderLoadTask through ProgressTask
 * with this activity and does not wait for it. Tapping a row toggles its selection and a long
 * press previews it in the player. The bottom menu either hides the selected audios after a
 * confirm dialog or selects or clears all of them. Back closes an open folder before it closes the
 * screen, and showInfoMenu controls the toolbar's help item.
 */
package com.normerio.audiomanagerplus.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normerio.audiomanagerplus.R;

import java.io.File;
import java.util.ArrayList;

import app.audiomanager.FileUtils;
import app.audiomanager.ProgressTask;
import app.data.model.ImageModel;
import app.dialog.CaptureActivity;
import app.dialog.InfoDialog;
import app.preview.AudioPlayerDialog;
import app.ui.listeners.FolderClickListener;
import app.ui.listeners.ItemSelectClickListener;
import app.ui.listeners.MoveToHiddenListener;
import app.ui.listeners.MusicFolderLoadTask;
import app.ui.listeners.AudioPreviewLongClickListener;
import app.ui.listeners.PickerDialogListener;

/**
 * Device audio by folder (with counts) from the media store: open a folder, select audios,
 * preview one on long press, and hide the selected ones into the vault.
 */
public class MusicPickerrActivy extends CaptureActivity {

    /**
     * Folder rows; the folder adapter is built around a list of these.
     */
    public ArrayList<MusicFolder> folders = new ArrayList<>();
    public RecyclerView folderList, audioList;
    public View folderLayout, bottomMenu;
    public ImageView selectAllIcon;
    public TextView selectAllLabel;

    /**
     * How many of the open folder's audios are selected; Select All compares it with audios.size()
     * to decide which way to toggle.
     */
    public int selectedCount;
    /**
     * Path of the open folder; its last name part becomes the title when a selection is cleared.
     */
    public String currentFolder;
    /**
     * The open folder's audios; AudioAdapter is built over this same list object, so it must be
     * changed in place and followed by a notify.
     */
    public ArrayList<ImageModel> audios = new ArrayList<>();
    /**
     * Rebuilt from the selected flags each time Hide is pressed, just before the confirm dialog.
     */
    public ArrayList<ImageModel> selectedAudios = new ArrayList<>();
    // true while a folder's audios are shown: the info item is offered then
    public boolean showInfoMenu;

    public AudioAdapter audioAdapter;
    /**
     * One player dialog for the screen, shared by every row's long-press preview.
     */
    public AudioPlayerDialog audioPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_music_picker);
        setToolbar(findViewById(R.id.toolbarMusicPicker));
        showTitle("Music");

        folderList = findViewById(R.id.rvMusicFolders);
        audioList = findViewById(R.id.rvMusicAudios);
        folderLayout = findViewById(R.id.rlMusicFolderLayout);
        bottomMenu = findViewById(R.id.llMusicBottomMenu);
        selectAllIcon = findViewById(R.id.ivMusicSelectAll);
        selectAllLabel = findViewById(R.id.tvMusicSelectAll);
        audioPlayer = new AudioPlayerDialog(this);

        folderList.setLayoutManager(new LinearLayoutManager(this));
        audioList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created once, around the audios list.
        audioAdapter = new AudioAdapter(audios);
        audioList.setAdapter(audioAdapter);

        // Folder loading is started here through ProgressTask, and onCreate returns without
        // waiting for it.
        new ProgressTask(this, new MusicFolderLoadTask(this)).execute();
    }

    // android:onClick of the bottom menu's buttons
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llMusicHide:
                // Selection is read from the row flags at press time, so it includes every
                // single-row toggle made since the last Hide.
                selectedAudios.clear();
                for (ImageModel audio : audios) {
                    if (audio.selected) selectedAudios.add(audio);
                }
                // With nothing selected the user gets a toast and no dialog opens.
                if (selectedAudios.size() > 0) {
                    InfoDialog dialog = new InfoDialog(this);
                    dialog.show();
                    dialog.titleView.setText("Hide Audio");
                    dialog.setMessage("Do you want to hide selected audios ?");
                    dialog.okButton.setText("Hide");
                    dialog.listener = new MoveToHiddenListener(this, dialog);
                } else showToast("No audio selected");
                break;
            case R.id.llMusicSelectAll:
                // With an empty folder the user gets a toast and nothing changes.
                if (audios.size() > 0) {
                    // toggle: all selected clears all, otherwise selects all
                    boolean select = selectedCount < audios.size();
                    // With 3 of 5 selected, select is true, so all 5 flags are set, the count
                    // becomes 5 and the title reads 5/5; with 5 of 5 selected, all are cleared and
                    // the count becomes 0.
                    for (ImageModel audio : audios) audio.selected = select;
                    selectedCount = select ? audios.size() : 0;
                    if (select) {
                        Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
                        selectAllLabel.setText("Unselect");
                        showTitle(selectedCount + "/" + audios.size());
                    } else {
                        resetSelectIcon();
                        // The title goes back to the folder's last name part, so a path ending in
                        // /Music/Rock shows Rock; currentFolder must be set, because new
                        // File(null) throws.
                        showTitle(new File(currentFolder).getName());
                    }
                    // Every row's flag changed, so the whole list is rebound.
                    audioAdapter.notifyDataSetChanged();
                } else showToast("There is no audios");
                break;
        }
    }

    public void resetSelectIcon() {
        Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
        selectAllLabel.setText("Select");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        // The menu comes from the image picker: its done item is always hidden here, and the info
        // item follows showInfoMenu each time invalidateOptionsMenu rebuilds the menu.
        menu.findItem(R.id.item_hide_image_done).setVisible(false);
        menu.findItem(R.id.item_hide_image_info).setVisible(showInfoMenu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.item_hide_image_info) {
            InfoDialog dialog = new InfoDialog(this);
            dialog.show();
            dialog.titleView.setText("Audio Preview");
            dialog.setMessage("Long Press on audio for preview");
            dialog.okButton.setText("Got It");
            dialog.hideCancel();
            dialog.listener = new PickerDialogListener(this, dialog);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Back leaves an open folder first, then the screen.
    @Override
    public void onBackPressed() {
        // Closing a folder hides the info item and restores the Music title; the audios' selected
        // flags are left as they were.
        if (folderLayout.getVisibility() == View.VISIBLE) {
            folderLayout.setVisibility(View.GONE);
            folderList.setVisibility(View.VISIBLE);
            showInfoMenu = false;
            invalidateOptionsMenu();
            showTitle("Music");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One folder row, showing its name and the count of audios in it.
     */
    public class MusicFolder {
        public String name;
        public int count;
        // a file in the folder
        public String path;

        public MusicFolder(String name, int count, String path) {
            this.name = name;
            this.count = count;
            this.path = path;
        }
    }

    public class MusicFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Points at the enclosing screen, so listeners given this adapter can reach the activity.
         */
        public MusicPickerrActivy activity = MusicPickerrActivy.this;
        public ArrayList<MusicFolder> folders;

        public MusicFolderAdapter(ArrayList<MusicFolder> folders) {
            this.folders = folders;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract; each bind
            // looks up the row's views again.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_folder_raw, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tvAudioFolderName)).setText(folders.get(position).name);
            ((TextView) holder.itemView.findViewById(R.id.tvAudioCount)).setText(String.valueOf(folders.get(position).count));
            // A new listener on every bind carries the row's current position.
            holder.itemView.setOnClickListener(new FolderClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }

    public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Lets the row listeners built from this adapter reach the screen and its player.
         */
        public MusicPickerrActivy activity = MusicPickerrActivy.this;
        public ArrayList<ImageModel> audios;

        public AudioAdapter(ArrayList<ImageModel> audios) {
            this.audios = audios;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_raw, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageModel audio = audios.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tvAudioFolderName)).setText(audio.name);
            ((TextView) holder.itemView.findViewById(R.id.tvAudioCount)).setText(FileUtils.formatFileSize(audio.path));
            RelativeLayout row = holder.itemView.findViewById(R.id.rlrawmain);
            // Both branches set a background because rows are recycled: a row that last showed a
            // selected audio must be reset when it shows an unselected one.
            if (audio.selected)
                row.setBackgroundColor(ContextCompat.getColor(MusicPickerrActivy.this, R.color.colorAccentLite));
            else
                row.setBackground(ContextCompat.getDrawable(MusicPickerrActivy.this, R.drawable.ripple));
            // A tap toggles selection and a long press previews; both listeners keep the position
            // the row had when it was bound.
            holder.itemView.setOnClickListener(new ItemSelectClickListener(this, position));
            holder.itemView.setOnLongClickListener(new AudioPreviewLongClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return audios.size();
        }
    }
}
