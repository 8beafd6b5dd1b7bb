/*
 * Shows a non-cancelable dialog that plays one audio file with a MediaPlayer, a seek bar, elapsed
 * and total times and a play/pause button. play starts a new player and schedules progressUpdater,
 * which once a second copies the playback position into the time label and seek bar. The play
 * button and seek-bar touches pause and resume the player, keeping the resume point in position
 * and removing or re-posting the updater. Completion and the close button both go to stopPlayback,
 * which frees the player, cancels the updater and dismisses. play writes to views that are found
 * in onCreate.
 */
package app.preview;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.normerio.audiomanagerplus.MyApplication;
import com.normerio.audiomanagerplus.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AudioPlayerDialog extends AlertDialog implements MediaPlayer.OnCompletionListener
{
 /**
  * The updater reposts itself every 1000 ms even while player is null, so it keeps running until
  * removeCallbacks is called on handler.
  */
 public Runnable progressUpdater=new Runnable() {
	@Override
	public void run() {
		if (player != null) {
			startTimeView.setText(formatTime(player.getCurrentPosition()));
			seekBar.setProgress(player.getCurrentPosition());
		}
		handler.postDelayed(progressUpdater, 1000);



	}
};

	public Context context;
	public MediaPlayer player;
	public TextView startTimeView,songNameView,endTimeView,closeButton;
	public SeekBar seekBar;
	public ImageView playButton;
	/**
	 * Holds the resume point in milliseconds. It is set on pause and on every seek-bar change, and
	 * later passed to seekTo.
	 */
	public int position;
	public Handler handler = new Handler();


	public void play(String filepath) {
	   player = new MediaPlayer(); 
        try { 
        	if(player.isPlaying()){
        		player.stop();
        		player.release();
        	}else{
        	
                // Loading and preparing run synchronously. Any failure falls to the catch, which
                // releases the player and closes the dialog.
                player.setDataSource(filepath);
                player.prepare();
                player.start(); 
                player.setOnCompletionListener(this);
                endTimeView.setText(formatTime(player.getDuration()));
                // The seek bar range is the duration in milliseconds, which matches the positions
                // the updater writes.
                seekBar.setMax(player.getDuration());
				Glide.with(context).load(R.drawable.ic_pause_audio)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(playButton);

                // Removing callbacks before posting keeps a single updater chain running.
                handler.removeCallbacks(progressUpdater);
                handler.postDelayed(progressUpdater, 1000);
                File f = new File(filepath);
                String filename = f.getName();
                songNameView.setText(filename);
               
			}} catch (Throwable e) { 
				MyApplication.showMessage("audio might be currepted"); 
                e.printStackTrace();
                player.release();
                this.dismiss();;
             } 
       
	}
	public AudioPlayerDialog(final Context context)
	{
		super(context);
		this.context=context;
		


	}
	/**
	 * Uses hours, minutes and seconds only from one full hour up. For example, 3725000 ms gives
	 * 01:02:05, while 65000 ms gives 01:05.
	 */
	public final String formatTime(long mil){
		String time="";
		if (TimeUnit.MILLISECONDS.toHours(mil) > 0) {
			time=String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(mil),
				TimeUnit.MILLISECONDS.toMinutes(mil)-TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mil)),
				TimeUnit.MILLISECONDS.toSeconds(mil)-TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mil)));
		} else {
			time= String.format("%02d:%02d",TimeUnit.MILLISECONDS.toMinutes(mil),TimeUnit.MILLISECONDS.toSeconds(mil)-TimeUnit.MINUTES.toSeconds(
				TimeUnit.MILLISECONDS.toMinutes(mil)));
		}
		return time;
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_quick_preview);
		// Back press cannot close the dialog, so it closes only through the close button,
		// completion or a failed play.
		setCancelable(false);



		seekBar=findViewById(R.id.sbpreviewsong);
		playButton=findViewById(R.id.ivpp);
		songNameView=findViewById(R.id.ttsongname);
		startTimeView=findViewById(R.id.tvpstart);
		endTimeView=findViewById(R.id.tvend);
		closeButton=findViewById(R.id.ttcls);

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					if (player != null) {
						if (player.isPlaying()) {
							player.pause();
							position = player.getCurrentPosition();
							Glide.with(context).load(R.drawable.ic_play_audio)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(playButton);
							handler.removeCallbacks(progressUpdater);
						} else {
							player.start();
							// Playback restarts first and then jumps to the stored position.
							player.seekTo(position);
							Glide.with(context).load(R.drawable.ic_pause_audio)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(playButton);
							handler.postDelayed(progressUpdater, 1000);


						}
					}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				stopPlayback();
				dismiss();
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// fromUser is not checked, so updater-driven progress also moves position and
					// the label.
					position = progress;
					startTimeView.setText(formatTime(progress));

				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					// The try absorbs errors from a player that is null or already released.
					try {
						if (player.isPlaying()) {
							player.pause();
							position = player.getCurrentPosition();
							Glide.with(context).load(R.drawable.ic_play_audio)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(playButton);
							handler.removeCallbacks(progressUpdater);
						}
					}catch (Exception e){
						e.printStackTrace();
					}

				}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Resumes at the dragged position whether or not audio was playing before the
					// touch.
					player.start();
					player.seekTo(position);
					Glide.with(context).load(R.drawable.ic_pause_audio)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(playButton);
					handler.postDelayed(progressUpdater, 1000);



				}
			});
}



	@Override
	public void onCompletion(MediaPlayer mp) {
		// Reaching the end of the track closes the whole dialog.
		stopPlayback();
		
	}
		
	public void stopPlayback()
	{
		try
		{

			if (player != null)
			{
				player.stop();
				player.release();
			
				
				
			}
			// The updater is cancelled and the dialog dismissed even when no player exists.
			handler.removeCallbacks(progressUpdater);
			dismiss();
			
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
}
