package app.audiomanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class ProgressTask extends AsyncTask<Void, Void, Void> {
    public ProgressDialog progressDialog;
    public Context context;
    public Callback callback;

    @Override
    protected Void doInBackground(Void... params) {
        ((Activity) context).runOnUiThread(new ActivityRunnable(this));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        callback.onComplete();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public ProgressTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.setMessage("Please wait");
        progressDialog.show();
    }

    public interface Callback {
        void onWorkerRun();
        void onComplete();
    }
}
