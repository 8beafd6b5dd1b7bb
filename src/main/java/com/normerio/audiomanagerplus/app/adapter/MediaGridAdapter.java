/*
 * Binds the hidden image or video list of HidePhotoVideoActivity to a RecyclerView, using the row
 * layout chosen once from isGridView. Each view holder routes taps. In selection mode a tap goes
 * to toggleItem, which flips RecordingData.selected, keeps the static
 * HidePhotoVideoActivity.selectedCount in step and updates the activity's title and select-all
 * control. Otherwise openImage or openVideo launches the preview or the player with the whole list
 * and the tapped position. A long press switches selection mode on first.
 */
package com.normerio.audiomanagerplus.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.activities.ExitActivity;
import com.normerio.audiomanagerplus.activities.HidePhotoVideoActivity;
import com.normerio.audiomanagerplus.activities.ImagePreviewActivity;
import com.normerio.audiomanagerplus.activities.VideoPlayerActivity;

import java.util.ArrayList;

import app.audiomanager.FileUtils;
import app.data.model.RecordingData;

/**
 * The hidden images or videos of HidePhotoVideoActivity, as a grid of thumbnails or as a list of
 * rows with name and size (fixed when the adapter is built). Outside selection mode a tap opens the
 * item (an image in the preview pager, a video in the player) and a long press starts selection
 * mode; in selection mode a tap toggles the item and updates the count, title and select-all button.
 */
public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.MediaViewHolder> {

    public HidePhotoVideoActivity activity;
    /**
     * Not copied: selection flags are written onto these items, and this same list object is
     * passed to the preview and the player.
     */
    public ArrayList<RecordingData> mediaItems;
    /**
     * Compared without regard to case against Image and Video; any other value makes taps outside
     * selection mode do nothing.
     */
    public String mediaType;
    public boolean isGridView;
    /**
     * Selection mode flag, set by the first long press; nothing in this class clears it.
     */
    public boolean selectable = false;

    public MediaGridAdapter(HidePhotoVideoActivity activity, ArrayList<RecordingData> mediaItems, String mediaType, boolean isGridView) {
        this.activity = activity;
        this.mediaItems = mediaItems;
        this.mediaType = mediaType;
        this.isGridView = isGridView;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, playIcon, selectTick;
        public TextView nameText, sizeText;

        public MediaViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ivMediaThumb);
            playIcon = view.findViewById(R.id.ivMediaPlay);
            selectTick = view.findViewById(R.id.ivMediaTick);
            nameText = view.findViewById(R.id.tvMediaName);
            sizeText = view.findViewById(R.id.tvMediaSize);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays right after items move.
                    int position = getAdapterPosition();
                    if (selectable) toggleItem(position);
                    else if (mediaType.equalsIgnoreCase("Image")) openImage(position);
                    else if (mediaType.equalsIgnoreCase("Video")) openVideo(position);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The shared count is reset to 0 before the toggle, so the first long-pressed
                    // item ends selected with a count of 1; later long presses just toggle, like
                    // taps.
                    if (!selectable) {
                        activity.enterSelectionMode();
                        HidePhotoVideoActivity.selectedCount = 0;
                        selectable = true;
                    }
                    toggleItem(getAdapterPosition());
                    return true;
                }
            });
        }
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is fixed by isGridView; the list layout adds the name and size bound below.
        int layout = isGridView ? R.layout.photos_media_grid_item : R.layout.photos_media_list_item;
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        RecordingData item = mediaItems.get(position);
        boolean video = mediaType.equalsIgnoreCase("Video");
        // The hidden files hold the plain picture/video bytes, so Glide reads them as they are.
        Glide.with(activity).load(item.file)
                .placeholder(video ? R.drawable.ic_video_holder : R.drawable.ic_image_holder)
                .thumbnail(0.5f)
                .into(holder.thumbnail);
        holder.playIcon.setVisibility(video ? View.VISIBLE : View.GONE);
        // Selected items show the tick and a thumbnail at 30% opacity. Unselected items are set
        // back explicitly because recycled holders may carry an earlier item's state.
        holder.selectTick.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        holder.thumbnail.setAlpha(item.selected ? 0.3f : 1.0f);
        if (!isGridView) {
            String name = item.name;
            // Cuts the name at the first .enc_md5, dropping it and anything after it; e.g.
            // clip.mp4.enc_md5 shows as clip.mp4.
            if (name.contains(".enc_md5")) name = name.substring(0, name.indexOf(".enc_md5"));
            holder.nameText.setText(name);
            holder.sizeText.setText(FileUtils.formatFileSize(item.location));
        }
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    /** Flips one item's selection; the count stays within 0..N and the title reads "n/N". */
    public void toggleItem(int position) {
        RecordingData item = mediaItems.get(position);
        if (item.selected) {
            item.selected = false;
            if (--HidePhotoVideoActivity.selectedCount < 0) HidePhotoVideoActivity.selectedCount = 0;
        } else {
            item.selected = true;
            if (++HidePhotoVideoActivity.selectedCount > mediaItems.size()) HidePhotoVideoActivity.selectedCount = mediaItems.size();
        }
        // Example: with 5 items and 4 selected, selecting one more gives 5, the title 5/5, and
        // ic_select_all with Unselect; deselecting one goes back to 4/5 and Select.
        activity.showTitle(HidePhotoVideoActivity.selectedCount + "/" + mediaItems.size());
        if (HidePhotoVideoActivity.selectedCount < mediaItems.size()) {
            Glide.with(activity).load(R.drawable.ic_deselect_all).into(activity.selectAllIcon);
            activity.selectAllText.setText("Select");
        } else {
            Glide.with(activity).load(R.drawable.ic_select_all).into(activity.selectAllIcon);
            activity.selectAllText.setText("Unselect");
        }
        // Rebinds only this row, which redraws its tick and opacity.
        notifyItemChanged(position);
    }

    /** The preview pages through the whole list from the tapped image; this list closes behind it. */
    public void openImage(int position) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CurrentPosition", position);
        bundle.putBoolean("IsFromCam", false);
        // hideRootDir carries the activity's hidden directory path, and IsFromCam false marks the
        // list as coming from this grid, not the camera.
        bundle.putString("hideRootDir", activity.directory.getAbsolutePath());
        bundle.putSerializable("ArrayParcel", mediaItems);
        intent.putExtra("ArrYBundle", bundle);
        activity.startActivity(intent);
        activity.finish();
    }

    /** The player gets the whole list and the tapped index in the "video_info" bundle. */
    public void openVideo(int position) {
        // The grid stays open behind the player; the player's back button reopens
        // HidePhotoVideoActivity with CLEAR_TOP and Type Video.
        ExitActivity.beforeNavigation();
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("video_index", position);
        bundle.putSerializable("video_list", mediaItems);
        intent.putExtra("video_info", bundle);
        activity.startActivity(intent);
    }
}
