/*
 * A BaseAdapter for a grid of RecordingData items. It loads each file's thumbnail with Glide, uses
 * a placeholder chosen by the type string, and dims and ticks items whose selected flag is set.
 * The list is held by reference, so the caller changes it and then tells the adapter about the
 * change.
 */
package app.media.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.normerio.audiomanagerplus.R;

import java.util.ArrayList;

import app.data.model.RecordingData;

/**
 * Grid of the hidden-camera screens (photos, and recordings with type "Video"): a thumbnail per
 * file, dimmed with a tick when selected. The selection count is shared through the static
 * selectedCount.
 */
public class HideMediaAdapter<A extends Activity> extends BaseAdapter {

    /**
     * Static, so one count is shared by every instance and outlives any single grid; this adapter
     * never updates it.
     */
    public static int selectedCount;

    public A activity;
    public ArrayList<RecordingData> mediaItems;
    /**
     * Chosen once in the constructor. Any type other than exactly "Video" gets the image
     * placeholder.
     */
    private final int placeholder;

    public HideMediaAdapter(A activity, ArrayList<RecordingData> mediaItems, String type) {
        this.activity = activity;
        this.mediaItems = mediaItems;
        this.placeholder = "Video".equals(type) ? R.drawable.ic_video_holder : R.drawable.ic_image_holder;
    }

    @Override
    public int getCount() {
        return mediaItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mediaItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused; only a missing one is inflated.
            convertView = LayoutInflater.from(activity).inflate(R.layout.camera_grid_item, parent, false);
        }
        RecordingData item = mediaItems.get(position);
        ImageView thumb = convertView.findViewById(R.id.ivCameraThumb);
        // Glide cancels any earlier load into this recycled ImageView, so a thumbnail from an
        // older row cannot arrive late and overwrite it.
        Glide.with(activity).load(item.file).placeholder(placeholder).centerCrop().into(thumb);
        boolean selected = item.selected;
        // Both states are set on every bind, because a recycled row may still carry the alpha and
        // tick of the item it showed before.
        thumb.setAlpha(selected ? 0.3f : 1f);
        convertView.findViewById(R.id.ivCameraTick).setVisibility(selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
