package app.ui.listeners;

import android.content.DialogInterface;

import app.player.VideoPlayerController;
import com.normerio.audiomanagerplus.activities.VideoPlayerActivity;

//VideoSeekDialogListener — 시크 확인 다이얼로그 OK 핸들러
//OK 버튼 클릭 시 선택된 위치로 seek 실행 후 컨트롤러 UI 갱신
public class VideoSeekDialogListener implements DialogInterface.OnClickListener {
    public final VideoPlayerActivity activity;
    public final long position; // 사용자 선택 시크 위치

    public VideoSeekDialogListener(VideoPlayerActivity activity, long position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VideoPlayerController ctrl = activity.playerController;
        // The long position is cast to int for seekTo; values above Integer.MAX_VALUE would wrap.
        long pos = this.position;
        ((VideoPlayerActivity) ctrl.playerHost).seekTo((int) pos);
        // refresh follows the seek so the controller shows the new position.
        ctrl.refresh();
    }
}
