package app.ui.listeners;

import android.view.View;

import com.normerio.audiomanagerplus.activities.AudioGalleryActivity;

// AudioItemLongClickListener — 오디오 아이템 롱클릭
// hideDialog를 띄우고 해당 파일 경로 전달
public class AudioItemLongClickListener implements View.OnLongClickListener {

    public final AudioGalleryActivity.AudioAdapter adapter;
    public final int position;

    public AudioItemLongClickListener(AudioGalleryActivity.AudioAdapter adapter, int position) {
        this.adapter = adapter; this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        AudioGalleryActivity activity = adapter.activity;
        // The dialog is shown first, then given the path of the item at this position.
        activity.hideDialog.show();
        activity.hideDialog.hideFile(adapter.items.get(this.position).path);
        // True consumes the press, so no click selection toggle follows.
        return true;
    }
}
