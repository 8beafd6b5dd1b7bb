/*
 * Loads typefaces from assets once per file name and serves them from a static cache. applyFont
 * sets the regular face on a TextView, and createTitle wraps a whole string in FontSpan so it
 * draws in the medium face wherever a CharSequence is accepted.
 */
package titlefactory;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** The app's fonts (from assets, loaded once) and titles styled with them. */
public final class FontLoader {

    /**
     * Keyed by asset file name; entries are never removed, so each font is created at most once
     * per process.
     */
    private static final Map<String, Typeface> cache = new HashMap<>();

    private FontLoader() {
    }

    /**
     * synchronized, so two threads can't both miss and create the same typeface or change the
     * HashMap at the same time.
     */
    public static synchronized Typeface loadTypeface(Context context, String assetFile) {
        Typeface typeface = cache.get(assetFile);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetFile);
            cache.put(assetFile, typeface);
        }
        return typeface;
    }

    public static void applyFont(TextView view, Context context) {
        view.setTypeface(loadTypeface(context, "googlesans_regular.ttf"));
    }

    /** The text in the app's medium font, for an action-bar title. */
    public static CharSequence createTitle(Context context, String text) {
        SpannableString title = new SpannableString(text);
        // Spans the whole text from 0 to its length; with EXCLUSIVE_EXCLUSIVE, text inserted at
        // either edge is not styled.
        title.setSpan(new FontSpan(loadTypeface(context, "google_sans_medium.ttf")), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return title;
    }

    static final class FontSpan extends MetricAffectingSpan {
        final Typeface typeface;

        FontSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
            // Adds subpixel positioning to the existing flags instead of replacing them.
            paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Drawing uses the same settings as measuring, so the text is laid out and painted
            // with one font.
            updateMeasureState(paint);
        }
    }
}
