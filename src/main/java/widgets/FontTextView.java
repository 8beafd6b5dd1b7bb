/*
 * Text view that, once constructed, swaps its typeface for a bundled Google Sans file chosen by
 * the style the inflated typeface already has, leaving the original on any failure.
 */
package widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import titlefactory.FontLoader;

public class FontTextView extends TextView {


    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace(context);
    }

    public void setTypeFace(Context context) {
        try {
            if (getTypeface() != null) {

                // Bold is checked first, so bold italic gets the bold file; plain italic maps to
                // the medium file.
                if (getTypeface().isBold())
                    setTypeface(FontLoader.loadTypeface(context, "google_sans_bold.ttf"));
                else if (getTypeface().isItalic())
                    setTypeface(FontLoader.loadTypeface(context, "google_sans_medium.ttf"));
                else
                    setTypeface(FontLoader.loadTypeface(context, "googlesans_regular.ttf"));

            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
