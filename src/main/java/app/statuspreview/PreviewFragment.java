/*
 * Shows one status image inside the status preview screen. The image path arrives in the fragment
 * arguments under param1. onCreateView inflates the layout, and Glide loads the image into it from
 * a runnable posted to the ImageView. onAttach casts the host context to StatusPreviewActivity, so
 * any other host throws ClassCastException.
 */
package app.statuspreview;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.normerio.audiomanagerplus.R;
import com.brilalor.audiomanagervault.secretvault.activities.StatusPreviewActivity;

import com.bumptech.glide.Glide;

public final class PreviewFragment extends Fragment {
    public String imagePath;
    public ImageView imageView;
    public StatusPreviewActivity activity;

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.activity = (StatusPreviewActivity)context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image, container,false);
        this.imageView = root.findViewById(R.id.imgPreview);
        // load the image once the view is laid out
        imageView.post(() -> {
            // Arguments are read inside the runnable. With no arguments, nothing is loaded and the
            // ImageView stays empty.
            Bundle arguments = PreviewFragment.this.getArguments();
            if (arguments != null) {
                imagePath = arguments.getString("param1");
                Log.i("mParam1", imagePath + " : ");
                // thumbnail(0.5f) first shows a half-resolution copy while the full image loads.
                // The request is tied to the host activity's lifecycle.
                Glide.with(PreviewFragment.this.getActivity()).load(imagePath)
                        .thumbnail(0.5f)
                        .into(imageView);
            }
        });
        return root;
    }

}
