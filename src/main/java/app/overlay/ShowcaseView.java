/*
 * A FrameLayout added over the activity's decor view. It paints translucent black, clears a hole
 * drawn by the Shape around the Bounds target, and places the tip box on the half of the screen
 * away from the target. setTarget, setShape and setAnimationFactory must all be called before
 * show, because the posted layout step, onDraw and dismiss use them without checks. The pluggable
 * AnimationFactory runs the entry and exit, and the exit removes the view from its parent.
 */
package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.normerio.audiomanagerplus.R;

import app.overlay.bounds.Bounds;
import app.overlay.shape.Shape;

/**
 * A one-time tip laid over the whole window: the screen is dimmed except for a hole in the shape
 * of the target, the tip text sits on the other half of the screen, and the dismiss button
 * removes the overlay. Touches do not reach the screen below while it shows.
 */
public class ShowcaseView extends FrameLayout {

    public Bounds target;
    public Shape shape;
    public AnimationFactory animationFactory;
    public boolean useFadeAnimation;
    public int shapePadding;

    private final LinearLayout textBox;
    private final TextView contentView, dismissView;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShowcaseView(Activity activity) {
        super(activity);
        // FrameLayout skips onDraw by default; this call turns drawing back on so the dim and the
        // hole get painted.
        setWillNotDraw(false);
        // A clickable root consumes every touch, so nothing under the overlay reacts.
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        // 10 dp in pixels: at density 3 this is 30 px. Nothing in this class reads it.
        shapePadding = (int) (10 * density);
        // CLEAR makes whatever the shape draws with this paint fully transparent, which cuts the
        // hole.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        int padding = (int) (24 * density);
        textBox = new LinearLayout(activity);
        textBox.setOrientation(LinearLayout.VERTICAL);
        textBox.setPadding(padding, padding, padding, padding);
        contentView = new TextView(activity);
        contentView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        contentView.setTextSize(18);
        dismissView = new TextView(activity);
        dismissView.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        dismissView.setTextSize(18);
        dismissView.setPadding(0, padding, 0, 0);
        // The dismiss text is the only control wired here that closes the overlay.
        dismissView.setOnClickListener(v -> dismiss());
        textBox.addView(contentView);
        textBox.addView(dismissView);
        addView(textBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTarget(Bounds target) {
        this.target = target;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setDismissText(String text) {
        dismissView.setText(text);
    }

    public void setAnimationFactory(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    public void show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Kept invisible until the posted step has placed the shape and the text box, so no frame
        // is drawn out of place.
        setVisibility(View.INVISIBLE);
        // The target has its place only after the layout pass.
        post(() -> {
            shape.updateBounds(target);
            LayoutParams params = (LayoutParams) textBox.getLayoutParams();
            // For example, with a height of 2000 and a target centre at y=400, 400 < 1000, so the
            // text goes to the bottom, opposite the target.
            params.gravity = target.getCenter().y < getHeight() / 2 ? Gravity.BOTTOM : Gravity.TOP;
            textBox.setLayoutParams(params);
            animationFactory.animateIn(this);
        });
    }

    public void dismiss() {
        animationFactory.animateOut(this, () -> {
            // The parent check makes a second dismiss, or one after the view was removed, do
            // nothing.
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer makes CLEAR punch through only the dim drawn here, not the window
        // content beneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // The alpha byte DD is 221 of 255, so the black is about 87% opaque.
        canvas.drawColor(0xDD000000);
        Point center = target.getCenter();
        shape.draw(canvas, holePaint, center.x, center.y);
        canvas.restoreToCount(layer);
    }

    public interface AnimationFactory {
        void animateIn(ShowcaseView view);

        void animateOut(ShowcaseView view, Runnable onEnd);
    }

    public static class FadeAnimationFactory implements AnimationFactory {
        @Override
        public void animateIn(ShowcaseView view) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(300);
        }

        @Override
        public void animateOut(ShowcaseView view, Runnable onEnd) {
            // withEndAction removes the view only after the 300 ms fade finishes.
            view.animate().alpha(0f).setDuration(300).withEndAction(onEnd);
        }
    }

    /** Opens and closes the overlay as a circle growing from, and shrinking to, the target. */
    public static class RevealAnimationFactory implements AnimationFactory {
        @Override
        public void animateIn(ShowcaseView view) {
            view.setVisibility(View.VISIBLE);
            // The circle grows from radius 0 at the target centre to a radius that covers the
            // whole view.
            reveal(view, 0, radius(view)).start();
        }

        @Override
        public void animateOut(ShowcaseView view, Runnable onEnd) {
            Animator animator = reveal(view, radius(view), 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
            animator.start();
        }

        static float radius(View view) {
            // The diagonal reaches every corner from any centre inside the view: a 1080 × 1920
            // view gives about 2203.
            return (float) Math.hypot(view.getWidth(), view.getHeight());
        }

        static Animator reveal(ShowcaseView view, float from, float to) {
            Point center = view.target.getCenter();
            // The target centre is read at animation time, so it must already be set when this
            // runs.
            return ViewAnimationUtils.createCircularReveal(view, center.x, center.y, from, to).setDuration(300);
        }
    }
}
