/*
 * A custom Dialog with a fixed layout. The constructor finds the views and wires OK and Cancel
 * either to a ButtonListener or to dismiss. The setters fill in the title and the message or
 * custom view after construction, and listener can be set at any time before a button is pressed.
 * InfoListener is declared here but is not called by the dialog itself.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.normerio.audiomanagerplus.R;

/**
 * The app's dialog: a title, an optional message, an optional custom view, and Cancel and OK.
 * With a listener set, the buttons call it and the listener decides whether to dismiss; without
 * one they dismiss the dialog.
 */
public class InfoDialog extends Dialog {

    public Context context;
    public TextView titleView, messageView, okButton, cancelButton;
    public FrameLayout customContainer;
    public ButtonListener listener;

    public InfoDialog(Context context) {
        super(context);
        this.context = context;
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info);
        // A transparent window background lets the layout's own background show through.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 90% of the screen width: for example, 1080 px gives 972 px. The height follows the
        // content.
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = findViewById(R.id.tvDialogTitle);
        messageView = findViewById(R.id.tvDialogMessage);
        customContainer = findViewById(R.id.flDialogCustom);
        okButton = findViewById(R.id.btnDialogOk);
        cancelButton = findViewById(R.id.btnDialogCancel);
        okButton.setOnClickListener(v -> {
            // The listener is read when the button is clicked, not when it is wired, so setting it
            // after construction still takes effect; the listener must dismiss the dialog itself.
            if (listener != null) listener.onOk(); else dismiss();
        });
        cancelButton.setOnClickListener(v -> {
            if (listener != null) listener.onCancel(); else dismiss();
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // The message view is made visible here, so the dialog shows it only when a message has
        // been set.
        messageView.setVisibility(View.VISIBLE);
    }

    public void setCustomView(View view) {
        // Existing children are removed first, so a second call replaces the custom view instead
        // of stacking under it.
        customContainer.removeAllViews();
        customContainer.addView(view);
        customContainer.setVisibility(View.VISIBLE);
    }

    public void hideCancel() {
        // GONE, so the remaining OK button takes the freed space in the layout.
        cancelButton.setVisibility(View.GONE);
    }

    public interface ButtonListener {
        void onOk();

        void onCancel();
    }

    /** Answer of the folder chooser: the folder picked, or a close. */
    public interface InfoListener {
        void onMessage(String message);

        void onClose();
    }
}
