/*
 * Provides static helpers for the app's storage screens: confirmation and folder dialogs built on
 * InfoDialog, a folder chooser, storage permission checks, media store cleanup, size formatting
 * and two background copy tasks. The folder chooser keeps its state in static fields (folderItems,
 * currentFolder, selectedFolder, folderPathView, folderAdapter), and FolderClickListener and
 * listSubfolders read and rewrite them as the user navigates, so each new chooser resets what the
 * previous one held. hideFiles copies each file into a destination folder with the .enc_md5 suffix
 * and drops the original's media store row. unhideFiles copies each file back out without the
 * suffix and deletes the hidden copy. Both tasks show a ProgressDialog and call a
 * CompletionListener on the UI thread when done.
 */
package app.audiomanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model.ImageModel;
import app.data.model.RecordingData;
import app.dialog.InfoDialog;
import app.dialog.SpacingDecoration;

import com.normerio.audiomanagerplus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FileUtils {




    /**
     * Shows an InfoDialog and routes both buttons to the listener, passing the dialog along.
     * Unlike the other dialogs here, these button handlers never dismiss it themselves, so the
     * caller's onConfirm and onCancel must do that.
     */
    public static void showConfirmDialog(Context context, String title, String message, String negativeLabel, String okLabel, ConfirmListener listener) {
        InfoDialog dialog = new InfoDialog(context);
        dialog.show();
        dialog.okButton.setText(okLabel);
        dialog.titleView.setText(title);
        dialog.messageView.setText(message);
        dialog.messageView.setVisibility(View.VISIBLE);
        TextView customView = new TextView(context);
        customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A blank or whitespace-only negativeLabel adds no custom view. Otherwise its trimmed text
        // appears as a single white line, cut with an ellipsis at the end, using the app font.
        if (negativeLabel.toString().trim().length() > 0) {

            customView.setText((negativeLabel).trim());
            customView.setTextColor(ContextCompat.getColor(context, R.color.white));
            customView.setEllipsize(TextUtils.TruncateAt.END);
            titlefactory.FontLoader.applyFont(customView, context);
            dialog.setCustomView(customView);


        }
        // The caller's listener is only reached when a button is tapped, not while the dialog is
        // being built.
        dialog.listener = new InfoDialog.ButtonListener() {
            @Override
            public void onCancel() {
                listener.onCancel(dialog);
            }

            @Override
            public void onOk() {
                listener.onConfirm(dialog);
            }
        };

    }


    /**
     * Shows an editable path field prefilled with path. OK dismisses the dialog and reports the
     * field's trimmed text through onMessage; cancel dismisses it and calls onClose.
     */
    public static void showFolderDialog(Context context, String title, String message, String path, String okLabel, InfoDialog.InfoListener listener) {
        InfoDialog dialog = new InfoDialog(context);
        dialog.show();
        dialog.okButton.setText(okLabel);
        dialog.titleView.setText(title);
        dialog.messageView.setText(message);
        dialog.messageView.setVisibility(View.VISIBLE);
        View layout = LayoutInflater.from(context).inflate(R.layout.folder_chooser_layout, null);
        TextView browse = layout.findViewById(R.id.tvBrowseFolder);
        TextView edt = layout.findViewById(R.id.edtff);
        edt.setText(path);
        // The browse link opens showFolderChooser and writes the folder chosen there into the
        // field. Its onClose is empty, so cancelling the chooser leaves the field as it was.
        browse.setOnClickListener(v -> {
            showFolderChooser(context, new InfoDialog.InfoListener() {
                @Override
                public void onClose() {

                }

                @Override
                public void onMessage(String message) {
                    edt.setText(message);
                }
            });
        });
        dialog.setCustomView(layout);
        dialog.listener = new InfoDialog.ButtonListener() {
            @Override
            public void onCancel() {

                dialog.dismiss();
                listener.onClose();
            }

            @Override
            public void onOk() {

                dialog.dismiss();
                listener.onMessage(edt.getText().toString().trim());
            }
        };
    }


    public static String appUrl = "https://pages.example/app-policy";
    public static String termsUrl = "https://pages.example/app-terms";

    /**
     * Shared counter for uniqueFile; it is reset to 0 before each call returns, so numbering
     * starts again at [1] on the next call.
     */
    public static int copyIndex = 0;

    // Prefixes the name with [1], [2], ... until no file of that name exists in base.
    public static File uniqueFile(String base, String name, String originalName) {

        File file = new File(base + "/" + name);
        // Example: with base /x and name a.mp3, where /x/a.mp3 and /x/[1]a.mp3 exist, the loop
        // tries [1]a.mp3, then [2]a.mp3, and returns /x/[2]a.mp3. Each prefix is built from
        // originalName, so prefixes never stack.
        while (file.exists()) {
            copyIndex++;
            name = new StringBuilder("[").append(copyIndex).append("]").append(originalName).toString();
            file = new File(base + "/" + name);
        }
        copyIndex = 0;
        return file;


    }

    /**
     * Builds an HTML notice naming AppDirectories.appDir in bold colour, followed by two string
     * resources. Html.fromHtml turns the tags into styled text for the message view.
     */
    public static void showProtectedFileNotice(Context context) {
        Spanned sp = Html.fromHtml(
                new StringBuilder("[1] Do not delete <b><font color=#04B0FD>").append(AppDirectories.appDir.getAbsolutePath()).append("</font></b>, The storage path of protected file is in that located folder.")
                        .append("<br><br>")
                        .append(context.getString(R.string.alertMessage2))
                        .append("<br><br>")
                        .append(context.getString(R.string.alertMessage3)).toString()


        );
        InfoDialog dialog = new InfoDialog(context);
        dialog.show();
        // Non-cancelable with the cancel button hidden, so OK is the only way to close the notice.
        dialog.setCancelable(false);
        dialog.okButton.setText("Got it".toUpperCase());
        dialog.titleView.setText("Read carefully");
        dialog.messageView.setVisibility(View.VISIBLE);
        dialog.messageView.setText(sp);
        dialog.hideCancel();
        dialog.listener = new InfoDialog.ButtonListener() {
            @Override
            public void onCancel() {

                dialog.dismiss();

            }

            @Override
            public void onOk() {

                dialog.dismiss();

            }
        };


    }

    /**
     * Chooser state shared with FolderClickListener: folderPathView shows the current path,
     * currentFolder is the folder being listed, and selectedFolder is what OK reports.
     */
    public static TextView folderPathView;
    public static FolderAdapter folderAdapter;
    public static String currentFolder;
    public static String selectedFolder = "";

    /**
     * Opens a chooser rooted at the external storage directory. The list's first item is the go-up
     * entry, and the rest are absolute paths of that directory's subfolders whose names don't
     * start with a dot.
     */
    public static void showFolderChooser(Context context, InfoDialog.InfoListener listener) {
        InfoDialog dialog = new InfoDialog(context);
        dialog.show();
        try {
            dialog.messageView.setVisibility(View.GONE);

        } catch (Throwable e) {
        }

        dialog.titleView.setText("Choose Folder");
        View layout = LayoutInflater.from(context).inflate(R.layout.raw_folders_listing, null);
        folderPathView = layout.findViewById(R.id.dddxx);
        RecyclerView recyclerView = layout.findViewById(R.id.rvFolders);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingDecoration(10));
        folderPathView.setText(Environment.getExternalStorageDirectory().getAbsolutePath());
        // selectedFolder starts at the root, so pressing Select without tapping a row returns the
        // storage root.
        selectedFolder = folderPathView.getText().toString().trim();
        try {
            recyclerView.removeAllViewsInLayout();
            recyclerView.removeAllViews();

        } catch (Throwable e) {
        }


        dialog.okButton.setText("Select");
        // folderItems is reused across choosers and is emptied in place. The adapter holds this
        // very list, and FolderClickListener later clears and refills it.
        if (folderItems.size() > 0) {
            folderItems.clear();

        }
        ArrayList<String> allItems = folderItems;
        ArrayList<String> items = new ArrayList<>();
        items.clear();
        String parent = Environment.getExternalStorageDirectory().getAbsolutePath();
        // First entry is the "go up" item
        items.add(". . . . . ");
        currentFolder = parent;

        File[] children = new File(parent).listFiles();
        // listFiles gives null when the folder can't be read; that case is treated as having no
        // children.
        for (File f : children == null ? new File[0] : children) {
            if (f.isDirectory()) {
                if (!f.getName().startsWith(".")) {
                    items.add(f.getAbsolutePath());
                }
            }

        }

        allItems.addAll(items);
        // The adapter is kept in a static field so FolderClickListener can call
        // notifyDataSetChanged on it after refilling the list.
        folderAdapter = new FolderAdapter(context, folderItems, new FolderListener() {


        });
        // Reset to false on opening; listSubfolders sets it to true once the user navigates.
        browsingFolders = false;
        recyclerView.setAdapter(folderAdapter);
        dialog.setCustomView(layout);
        dialog.listener = new InfoDialog.ButtonListener() {
            @Override
            public void onCancel() {

                dialog.dismiss();
                listener.onClose();

            }

            @Override
            public void onOk() {

                dialog.dismiss();
                // Reports selectedFolder as last set by taps in FolderClickListener, or the root
                // if there were none.
                listener.onMessage(selectedFolder);


            }
        };


    }

    public static boolean browsingFolders = false;

    public static ArrayList<String> folderItems = new ArrayList<>();

    /**
     * Shows each path's last name segment in a row. Row 0 gets the back icon and every other row
     * the folder icon. Each row's click goes to a FolderClickListener that holds that row's
     * position.
     */
    public static class FolderAdapter extends RecyclerView.Adapter {

        public Context context;
        /**
         * Held by reference, not copied, so in-place changes to the caller's list appear after
         * notifyDataSetChanged.
         */
        public ArrayList<String> paths;
        public FolderListener listener;

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView nameView;

            public FolderViewHolder(@NonNull View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.ivrer);
                nameView = itemView.findViewById(R.id.tttttv);
            }
        }
        public FolderAdapter(Context context, ArrayList<String> paths, FolderListener listener) {
            this.context = context;
            this.paths = paths;
            this.listener = listener;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.raw_folder_list_item, null);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            folderViewHolder.nameView.setText(new File(paths.get(position)).getName());
            com.bumptech.glide.Glide.with(context).load(position == 0 ? R.drawable.ic_chooser_back : R.drawable.ic_chooser).into(folderViewHolder.thumbnail);
            // A new click listener is made on every bind, so a recycled row always carries its
            // current position.
            folderViewHolder.itemView.setOnClickListener(new FolderClickListener(FolderAdapter.this, position));
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }

    /**
     * Both callbacks receive the dialog so the handler can dismiss it.
     */
    public interface ConfirmListener {
        public void onConfirm(InfoDialog dialog);

        public void onCancel(InfoDialog dialog);
    }

    /**
     * Declares no methods; FolderClickListener only requires the adapter's listener to be non-null
     * before entering a folder.
     */
    public interface FolderListener {


    }




    /**
     * True when the system would show no rationale for write storage and, on API 23 and up, none
     * for camera either. Below API 23 the camera part counts as true.
     */
    public static boolean needsStoragePermissionRationale(Activity activity) {
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")
                && (Build.VERSION.SDK_INT >= 23 ? !activity.shouldShowRequestPermissionRationale("android.permission.CAMERA") : true);
    }

    /**
     * Since && binds tighter than ||, this reads as: API below 23, or both write storage and
     * camera granted. Below 23, permissions are granted at install time.
     */
    public static boolean hasStoragePermissions(Context context) {
        return Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The context is cast to Activity, so passing any other context throws ClassCastException. The
     * result is delivered to that activity's onRequestPermissionsResult with requestCode.
     */
    public static void requestStoragePermissions(Context context, int requestCode) {
        ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.CAMERA"}, requestCode);
    }

    /**
     * Deletes contents depth first, then file itself. Returns false when file doesn't exist or its
     * own delete fails. A child that can't be removed leaves its folder non-empty, and that
     * folder's delete then fails.
     */
    public static boolean deleteRecursive(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null && children.length > 0) {
                    for (File child : children) {
                        if (child.isDirectory()) {
                            // The recursive call already removes the child folder, so the delete
                            // on the next line then simply returns false.
                            FileUtils.deleteRecursive(child);
                        }
                        child.delete();
                    }
                }
            }
            return file.delete();
        }
        return false;
    }

    /**
     * Deletes the MediaStore Files row whose _data column equals the file's canonical path. If
     * canonicalisation throws, it uses the absolute path instead.
     */
    public static void removeFromMediaStore(Activity activity, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (Exception e) {
            path = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // A second delete by absolute path runs only if the first removed no row and the two paths
        // differ.
        if (activity.getContentResolver().delete(uri, "_data=?", new String[]{path}) == 0 && !file.getAbsolutePath().equals(path)) {
            activity.getContentResolver().delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
        }
    }

    /**
     * label is a path; its size on disk is 0 when the file is missing. It is shown in KB below 1
     * MiB, MB below 1 GiB and GB above that, with at most two decimals. Examples: 500 bytes gives
     * 0.49 KB, and 1,572,864 bytes gives 1.5 MB.
     */
    public static String formatFileSize(String label) {
        float size = new File(label).length();
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);

        if (size < 1024 * 1024) {
            return df.format((size / (float) 1024)) + " KB";
        } else if (size < 1024 * 1024 * 1024) {

            return df.format((size / (float) 1024 / 1024)) + " MB";
        } else {
            return df.format((size / (float) 1024 / 1024 / 1024)) + " GB";

        }
    }

    /**
     * Builds the same list shape as the chooser: the go-up entry first, then absolute paths of
     * non-hidden subfolders. As a side effect it makes path the currentFolder. A missing or
     * unreadable folder yields only the go-up entry.
     */
    public static ArrayList<String> listSubfolders(String path) {
        browsingFolders = true;
        ArrayList<String> items = new ArrayList<>();
        items.clear();
        items.add(". . . . . ");
        currentFolder = new File(path).getAbsolutePath();
        File[] children = new File(path).listFiles();
        for (File f : children == null ? new File[0] : children) {
            if (f.isDirectory()) {
                if (!f.getName().startsWith(".")) {
                    items.add(f.getAbsolutePath());
                }
            }

        }
        return items;
    }

    /**
     * Used by HideTask; UnhideTask keeps its own dialog in a field of the same name.
     */
    public static ProgressDialog progressDialog;

    public interface CompletionListener {
        public void onFinished();
    }

    /**
     * AsyncTask.execute must be called from the UI thread; the task's onPreExecute creates the
     * dialog there.
     */
    public static void hideFiles(ArrayList<ImageModel> images, String destination, Activity activity, CompletionListener listener) {
        new HideTask(images, destination, activity, listener).execute(new String[0]);

    }

    public static void unhideFiles(Activity activity, String destination, ArrayList<RecordingData> files, CompletionListener listener) {
        new UnhideTask(activity, destination, files, listener).execute(new String[0]);
    }

    /**
     * Copies each hidden file to destPath under its name with the .enc_md5 part cut off. It
     * deletes the hidden file after a full copy and asks the media scanner to index the result.
     */
    public static class UnhideTask extends AsyncTask {
        public String destPath;
        public ArrayList<RecordingData> files;

        public CompletionListener callback;

        public UnhideTask(Activity activity, String destPath, ArrayList<RecordingData> files, CompletionListener listener) {
            this.destPath = destPath;
            this.activity = activity;
            this.files = files;
            this.callback = listener;
        }

        public Activity activity;
        public ProgressDialog progressDialog;
        public int fileTotal;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Unhide ");
            progressDialog.setMessage("Unhiding . Please wait...");

            fileTotal = files.size();
            // With one file, progress is a byte percentage out of 100. With several files,
            // progress is the index of the file being copied, out of the file count, so three
            // files show 0, 1, then 2.
            if (fileTotal == 1) {
                progressDialog.setMax(100);
            } else {
                progressDialog.setMax(fileTotal);
            }
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {


            // destinationPath keeps the starting folder, and destPath is set back to it at the top
            // of each pass.
            String item = "", destinationPath = destPath;
            File destFile = null;
            for (int i = 0; i < files.size(); i++) {
                destPath = destinationPath;
                long total = 0;
                item = files.get(i).location;


                String name = item.substring(item.lastIndexOf("/") + 1);

                // Strip the extension added when the file was hidden
                if (name.contains(".enc_md5")) {
                    // Example: a.mp3.enc_md5 becomes a.mp3. The cut is at the first occurrence, so
                    // anything after it is dropped as well.
                    name = name.substring(0, name.indexOf(".enc_md5"));


                }

                String finalName = name;


                // The dialog may only be changed on the UI thread, so the file name is posted
                // there through MessageUpdater.
                activity.runOnUiThread(new MessageUpdater(UnhideTask.this, finalName));

                InputStream in = null;
                OutputStream out = null;
                try {
                    File destDirFile = new File(destPath);

                    if (!destDirFile.exists()) {
                        // mkdir creates only the last level of the path, unlike the mkdirs call in
                        // HideTask.
                        destDirFile.mkdir();

                    }
                    // If a file of that name already exists, uniqueFile prefixes it with [1], [2]
                    // and so on, so nothing is overwritten.
                    destFile = uniqueFile(destPath, name, name);

                    String encFilepath = item;
                    in = new FileInputStream(new File(encFilepath));

                    out = new FileOutputStream(destFile);
                    byte[] buff = new byte[1024];
                    int len;
                    // The size of the RecordingData's file is the denominator for the percentage;
                    // for example, 256 KB read of a 512 KB file publishes 50.
                    long length = files.get(i).file.length();
                    while ((len = in.read(buff)) > 0) {

                        total += len;
                        if (fileTotal == 1) {
                            publishProgress(new String[]{"" + (int) (total * 100 / length)});

                        } else {
                            publishProgress(new String[]{String.valueOf(i)});


                        }
                        out.write(buff, 0, len);
                    }
                    // The hidden file is deleted only after the read loop has reached the end of
                    // input.
                    new File(files.get(i).location).delete();
                    out.close();
                    in.close();

                } catch (Throwable e) {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                        // The partial copy goes; the hidden file is kept while it is there.
                        if (new File(item).exists()) {
                            destFile.delete();
                        }

                        e.printStackTrace();


                    } catch (Throwable e2) {
                        e2.printStackTrace();

                    }
                }

                // Runs for every file so the restored copy is indexed and shows up in media
                // listings.
                MediaScannerConnection.scanFile(activity, new String[]{destFile.getAbsolutePath()}, null, new UnhideScanListener(UnhideTask.this));

            }

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            // Runs on the UI thread after the loop: it closes the dialog and then calls the
            // caller's callback.
            super.onPostExecute((String) o);
            progressDialog.dismiss();
            callback.onFinished();


        }

        @Override
        public void onProgressUpdate(Object[] values) {
            super.onProgressUpdate((String[]) values);
            // publishProgress sends strings, so each value is parsed back to an int here.
            progressDialog.setProgress(Integer.parseInt((String) values[0]));
        }
    }

    /**
     * Copies each file to destFolder under its name plus .enc_md5, then removes the original's row
     * from the media store. The original file itself stays on disk.
     */
    public static class HideTask extends AsyncTask {
        public ArrayList<ImageModel> files;
        public String destFolder;
        public Activity activity;
        public int fileCount;
        public CompletionListener callback;

        public HideTask(ArrayList<ImageModel> files, String destFolder, Activity activity, CompletionListener callback) {
            this.files = files;
            // The count is fixed when the task is built, and the loop runs over that many entries.
            this.fileCount = files.size();
            this.destFolder = destFolder;
            this.activity = activity;
            this.callback = callback;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Uses the static FileUtils.progressDialog rather than a field of this task.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Hide Video");
            progressDialog.setMessage("Hiding Video. Please wait...");
            if (files.size() == 1) {
                progressDialog.setMax(100);
            } else {
                progressDialog.setMax(fileCount);
            }

            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {


            for (int i = 0; i < fileCount; i++) {
                long total = 0;

                String item = files.get(i).path;
                String fileName = item.substring(item.lastIndexOf("/") + 1);
                // childPath keeps its trailing slash, so childPath + fileName rebuilds the
                // original path.
                String childPath = item.substring(0, item.lastIndexOf("/") + 1);
                // Example: /sdcard/Music/a.mp3 with destFolder /h becomes /h/a.mp3.enc_md5.
                // uniqueFile is not used here, so an existing file of that name is overwritten.
                String oFile = destFolder + "/" + fileName + ".enc_md5";

                InputStream in = null;
                OutputStream out = null;
                try {
                    File destDirFile = new File(destFolder);

                    if (!destDirFile.exists()) {
                        // mkdirs also creates any missing parent folders.
                        destDirFile.mkdirs();
                    }
                    long fileSize = new File(files.get(i).path).length();

                    in = new FileInputStream(childPath + fileName);
                    out = new FileOutputStream(oFile);
                    byte[] buff = new byte[1024];
                    int rlen;
                    while ((rlen = in.read(buff)) != -1) {
                        long newTotal = total + rlen;
                        long percent;
                        try {
                            percent = (newTotal * 100 / fileSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            if (files.size() == 1) {
                                // Example: 300 KB copied of a 1,200 KB file publishes 25. With
                                // several files, the file index is sent instead.
                                publishProgress(new String[]{"" + (int) (newTotal * 100 / fileSize)});


                            } else {
                                publishProgress(new String[]{String.valueOf(i)});

                            }

                            out.write(buff, 0, rlen);
                            //loops, persistently outputting the buffer
                            total = newTotal;
                        } catch (Exception e) {
                            // A chunk that fails to be written ends the copy; the original stays
                            throw e;
                        }
                    }
                    out.flush();
                    out.close();


                    in.close();

                    // Scans the new file so the media store learns about it.
                    MediaScannerConnection.scanFile(activity, new String[]{oFile}, null, new HideScanListener(HideTask.this));

                    try {
                        // Drops the original's media store row so it leaves media listings. A
                        // failure here is only logged and does not undo the copy.
                        removeFromMediaStore(activity, new File(childPath + fileName));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();


                } catch (Exception e) {
                    e.printStackTrace();
                    // Any other failure deletes the partial output so no truncated .enc_md5 file
                    // is left behind.
                    new File(oFile).delete();

                } finally {
                    // Closes the streams again on every path; closing a file stream that is
                    // already closed has no effect.
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            return null;
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            super.onProgressUpdate((String[]) values);
            progressDialog.setProgress(Integer.parseInt((String) values[0]));
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute((String) o);
            progressDialog.dismiss();
            // Empties the caller's list, since it is the same object that was passed in, so the
            // caller sees it empty by the time onFinished runs.
            files.clear();

            callback.onFinished();
        }
    }
}
