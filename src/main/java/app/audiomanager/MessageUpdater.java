/*
 * Runnable that UnhideTask posts with runOnUiThread to show the current file name in its progress
 * dialog, because the dialog must be changed on the UI thread.
 */
package app.audiomanager;

public class MessageUpdater implements Runnable {
    public final String message;
    public final FileUtils.UnhideTask task;

    public MessageUpdater(FileUtils.UnhideTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        task.progressDialog.setMessage(message);

    }
}
