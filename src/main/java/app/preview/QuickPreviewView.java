/*
 * A layout that inflates quick_preview and shows an image file in it using Glide, with a loading
 * spinner. The constructor finds the image view and the progress bar. setImagePreview then shows
 * the bar, attaches a ZoomTouchListener, starts the load and hides the bar once the image is
 * ready.
 */
package app.preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.normerio.audiomanagerplus.R;

import imagezoom.ZoomTouchListener;

public class QuickPreviewView extends RelativeLayout{
	public ImageView image;
	public Context context;
	public ProgressBar progressBar;

	public QuickPreviewView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		View mainview = mInflater.inflate(R.layout.quick_preview, null);
		addView(mainview);
		
		image = mainview.findViewById(R.id.quickimage);
		progressBar = mainview.findViewById(R.id.pbar);
	}
	
	public void setImagePreview(String filename) {	
		// Returns without loading if either view was not found in the inflated layout.
		if (image==null ||progressBar==null )
		 return;
		progressBar.setVisibility(View.VISIBLE);
		// Each call attaches a new touch listener in place of the last one, and its gesture-end
		// callback does nothing.
		image.setOnTouchListener(new ZoomTouchListener(context,new ZoomTouchListener.Callback() {
			@Override
			public void onGestureEnd() {

			}
		}));
		RequestBuilder<Drawable> request = Glide.with(context).load(filename);
		// hides the progress bar once the image is ready
		request = request.listener(new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				// Returning false lets Glide continue its default failure handling, and the
				// progress bar stays visible after a failed load.
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				progressBar.setVisibility(View.GONE);
				// Returning false lets Glide still put the drawable into the image view.
				return false;
			}
		});
		request.into(image);
	}
}
