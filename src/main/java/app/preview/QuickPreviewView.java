package app.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.normerio.audiomanagerplus.R;

import d.c.a.e_2;
import d.c.a.q.c_2;

/**
 * Inflates quick_preview into itself and loads an image by file name, showing the progress bar
 * until the load succeeds.
 */
public class QuickPreviewView extends RelativeLayout{
	public ImageView image;
	public Context context;
	public ProgressBar progressBar;

	public QuickPreviewView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		// With a null root the layout_ attributes of the inflated root are not applied, and
		// addView gives it default params.
		View mainview = mInflater.inflate(R.layout.quick_preview, null);
		addView(mainview);
		
		image = (ImageView) mainview.findViewById(R.id.quickimage);
		progressBar = (ProgressBar) mainview.findViewById(R.id.pbar);
	}
	
	public void setImagePreview(String filename) {	
		// findViewById returns null when an id is absent from the layout, and then nothing is
		// loaded.
		if (image==null ||progressBar==null )
		 return;
		progressBar.setVisibility(View.VISIBLE);
		image.setOnTouchListener(new d.b.a.b_2(context,new d.b.a.b_2.b_3() {
			@Override
			public void a() {

			}
		}));
		d.c.a.b_2 request = e_2.e(context).d(String.class);
		request.h = filename;
		request.j = true;
		// hides the progress bar once the image is ready
		request.l = new c_2() {
			@Override
			public boolean a(Exception e, Object model, d.c.a.q.g.a target, boolean isFirstResource) {
				// The failure path does not touch the progress bar, so it stays visible when
				// loading fails.
				return false;
			}

			@Override
			public boolean b(Object resource, Object model, d.c.a.q.g.a target, boolean isFromMemoryCache, boolean isFirstResource) {
				progressBar.setVisibility(View.GONE);
				return false;
			}
		};
		request.j(image);
	}
}
