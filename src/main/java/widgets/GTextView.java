/*
 * Text view, with the inherited font swap, that paints its text with a horizontal gradient between
 * two color resources spanning its full width.
 */
package widgets;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.normerio.audiomanagerplus.R;

public class GTextView extends FontTextView {


    public GTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


        // The gradient is rebuilt only when layout changed, since its end point depends on the
        // current width; pixels past it keep the end color under CLAMP.
        if (changed) {
            Shader textShader = new LinearGradient(0, 0, getWidth(), 0,
                    ContextCompat.getColor(getContext(), R.color.tab_indicator_color),
                    ContextCompat.getColor(getContext(), R.color.colorAccent),
                    Shader.TileMode.CLAMP);
            getPaint().setShader(textShader);
        }
    }
}
