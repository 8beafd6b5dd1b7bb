/*
 * Feeds the video grid of VideoListActivity with ImageModel items. Each cell shows a Glide
 * thumbnail of the video path, plus a tick overlay when the item is selected. A tap toggles
 * selection through VideoSelectListener, and a long press plays the video through
 * VideoLongClickListener. Selection lives in each ImageModel's selected flag, and the running
 * total lives in the activity's selectedCount.
 */
package app.videofolder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.vidgallary.VideoListActivity;

import app.data.model.ImageModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter {

    public VideoListActivity activity;
    public ArrayList<ImageModel> videos;

    public VideoListAdapter(VideoListActivity activity, ArrayList<ImageModel> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoHolder videoHolder = (VideoHolder) holder;

        // Both branches set visibility and alpha because a recycled holder keeps whatever state
        // the previous item left on it.
        if (videos.get(position).selected) {
            videoHolder.tickIcon.setVisibility(View.VISIBLE);
            videoHolder.thumb.setAlpha(.3f);
        } else {
            videoHolder.tickIcon.setVisibility(View.GONE);
            videoHolder.thumb.setAlpha(1f);
        }

        // load the video thumbnail with a placeholder
        RequestBuilder<Drawable> request = Glide.with(this.activity).load(videos.get(position).path);
        request = request.thumbnail(0.5f);
        request = request.centerCrop();
        request = request.placeholder(R.drawable.ic_video_holder);
        request.into(videoHolder.thumb);

        // Listeners are replaced on every bind so that each one captures the position this holder
        // currently shows.
        videoHolder.mainLayout.setOnClickListener(new VideoSelectListener(VideoListAdapter.this, position));
        videoHolder.mainLayout.setOnLongClickListener(new VideoLongClickListener(VideoListAdapter.this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity's LayoutInflater rather than one taken from the parent's
        // context.
        return new VideoHolder(activity.getLayoutInflater()
                .inflate(R.layout.video_list_raw, parent, false));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumb, tickIcon;
        public RelativeLayout mainLayout;

        public VideoHolder(View v) {
            super(v);
            thumb = v.findViewById(R.id.ivVideoThumb);
            tickIcon = v.findViewById(R.id.ivTick);
            mainLayout = v.findViewById(R.id.rlVideoMain);
        }
    }

}
