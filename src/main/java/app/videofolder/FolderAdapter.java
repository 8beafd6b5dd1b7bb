/*
 * Feeds the folder list in VideoFolderActivity. Each row shows the folder's thumbnail, name and
 * video count, and tapping a row opens that folder's videos through FolderClickListener. Rows are
 * inflated from video_folder_raw_item and wrapped in FolderHolder. The adapter keeps the caller's
 * ArrayList reference, so changes to that list show only after a notify call.
 */
package app.videofolder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.vidgallary.VideoFolderActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {

    public ArrayList<VideoFolder> folders;
    public VideoFolderActivity activity;

    public FolderAdapter(VideoFolderActivity activity, ArrayList<VideoFolder> folders) {
        this.activity = activity;
        this.folders = folders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderHolder folderHolder = (FolderHolder) holder;
        // load the folder thumbnail with a placeholder
        RequestBuilder<Drawable> request = Glide.with(this.activity).load(folders.get(position).thumbPath);
        request = request.placeholder(R.drawable.ic_video_holder);
        request = request.centerCrop();
        request.into(folderHolder.thumb);
        folderHolder.nameText.setText(folders.get(position).name);
        StringBuilder sb;
        String suffix;
        // videoCount is text, so only the exact string "1" takes the singular. For example, "1"
        // gives "1 Video", "3" gives "3 Videos" and "01" gives "01 Videos".
        if (folders.get(position).videoCount.equals("1")) {
            sb = new StringBuilder();
            sb.append((folders.get(position).videoCount));
            suffix = " Video";
        } else {
            sb = new StringBuilder();
            sb.append((folders.get(position).videoCount));
            suffix = " Videos";
        }
        sb.append(suffix);
        String count = sb.toString();
        folderHolder.countText.setText(count);
        // A fresh listener is created on each bind, capturing the position this recycled row now
        // shows.
        folderHolder.itemLayout.setOnClickListener(new FolderClickListener(FolderAdapter.this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_folder_raw_item, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so each bind avoids repeated findViewById
     * calls.
     */
    public class FolderHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public TextView nameText, countText;
        public ImageView thumb;

        public FolderHolder(View v) {
            super(v);
            itemLayout = v.findViewById(R.id.rlVideoFolderItemView);
            nameText = v.findViewById(R.id.tvVideoFolderName);
            countText = v.findViewById(R.id.tvTotalVideo);
            thumb = v.findViewById(R.id.ivVideoFolderThumb);
        }
    }
}
