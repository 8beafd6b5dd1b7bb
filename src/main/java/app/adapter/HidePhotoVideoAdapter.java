package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.activities.HiddenCamPhotosActivity;

import java.util.ArrayList;

import app.data.model.RecordingData;

/**
 * Grid of the photos taken with the hidden camera: a thumbnail per file, dimmed with a tick when
 * selected. The selection count is shared through the static selectedCount.
 */
public class HidePhotoVideoAdapter extends BaseAdapter {

    public static int selectedCount;

    public HiddenCamPhotosActivity activity;
    public ArrayList<RecordingData> items;

    public HidePhotoVideoAdapter(HiddenCamPhotosActivity activity, ArrayList<RecordingData> items, String type) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.camera_grid_item, parent, false);
        }
        RecordingData item = items.get(position);
        ImageView thumb = convertView.findViewById(R.id.ivCameraThumb);
        Glide.with(activity).load(item.file).placeholder(R.drawable.ic_image_holder).centerCrop().into(thumb);
        boolean selected = item.selected;
        thumb.setAlpha(selected ? 0.3f : 1f);
        convertView.findViewById(R.id.ivCameraTick).setVisibility(selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
