package app.ui.listeners;

import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.AudioGalleryActivity;

// AudioGalleryDialogListener — 액션 다이얼로그 콜백
// onOk(OK)/onCancel(취소) 모두 다이얼로그 닫기
public class AudioGalleryDialogListener implements InfoDialog.ButtonListener {

    public final AudioGalleryActivity activity;
    public final InfoDialog dialog;

    public AudioGalleryDialogListener(AudioGalleryActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Neither button changes activity state, so a caller cannot tell OK from cancel through this
     * listener.
     */
    @Override
    public void onOk() {
        this.dialog.dismiss();
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
