/*
 * A Dialog with three buttons, each wired in the constructor either to the matching RateListener
 * method or to dismiss. The window is transparent and 90% of the screen wide, as in InfoDialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.normerio.audiomanagerplus.R;

/**
 * The rate prompt: Rate now, Not now and Never. With a listener set, each button calls it and the
 * listener dismisses; without one a button just dismisses.
 */
public class RateDialog extends Dialog {

    public TextView positiveButton, negativeButton, thirdButton;
    public RateListener listener;

    public RateDialog(Context context) {
        super(context);
        // Must come before setContentView, which is why it is the first call after super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lockhome_dialog_rate);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // For example, a 720 px wide screen gives a 648 px wide dialog. The height wraps the
        // content.
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        positiveButton = findViewById(R.id.btnRatePositive);
        negativeButton = findViewById(R.id.btnRateNegative);
        thirdButton = findViewById(R.id.btnRateNever);
        positiveButton.setOnClickListener(v -> {
            // listener is read when the button is clicked, so it can be set after construction.
            // When it is set, the dialog stays open until the listener dismisses it.
            if (listener != null) listener.onPositive(); else dismiss();
        });
        negativeButton.setOnClickListener(v -> {
            if (listener != null) listener.onNegative(); else dismiss();
        });
        thirdButton.setOnClickListener(v -> {
            if (listener != null) listener.onThird(); else dismiss();
        });
    }

    public interface RateListener {
        void onPositive();

        void onNegative();

        void onThird();
    }
}
