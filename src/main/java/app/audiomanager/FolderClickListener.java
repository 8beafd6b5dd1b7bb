/*
 * Handles taps on folder chooser rows by rewriting FileUtils's static chooser state. Tapping row 0
 * moves up to the parent of currentFolder; tapping any other row enters that folder. Both paths
 * update the path label and selectedFolder, refill the shared list through
 * FileUtils.listSubfolders and notify FileUtils.folderAdapter.
 */
package app.audiomanager;

import android.view.View;

import java.io.File;

public class FolderClickListener implements View.OnClickListener {

    public final FileUtils.FolderAdapter adapter;
    public final int position;

    public FolderClickListener(FileUtils.FolderAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }


    @Override
    public void onClick(View v) {

        // Position 0 is the "go up" entry
        if (position == 0) {
            File childFile = new File(FileUtils.currentFolder);
            File parentFile = childFile.getParentFile();


            // Moves up only when a parent exists, can be listed and has at least one entry. At the
            // filesystem root, or with an unreadable parent, the tap changes nothing.
            if (parentFile != null) {
                if (parentFile.listFiles() != null) {
                    if (parentFile.listFiles().length > 0) {
                        FileUtils.folderPathView.setText(parentFile.getAbsolutePath());
                        FileUtils.currentFolder = parentFile.getAbsolutePath();
                        FileUtils.selectedFolder = parentFile.getAbsolutePath();
                        // adapter.paths is FileUtils.folderItems, so it is cleared and refilled in
                        // place.
                        adapter.paths.clear();
                        adapter.paths.addAll(FileUtils.listSubfolders(parentFile.getAbsolutePath()));
                        FileUtils.folderAdapter.notifyDataSetChanged();
                    }
                }

            }


        } else {
            FileUtils.FolderListener listener = adapter.listener;
            String path = adapter.paths.get(position);
            // Entering a folder requires the adapter to have a non-null listener.
            if (listener == null) {
                throw new NullPointerException();
            }
            String currentFolder = path;
            FileUtils.selectedFolder = new File(currentFolder).getAbsolutePath();
            FileUtils.folderPathView.setText(currentFolder);

            FileUtils.folderItems.clear();
            FileUtils.folderItems.addAll(FileUtils.listSubfolders(currentFolder));
            FileUtils.folderAdapter.notifyDataSetChanged();
        }

    }
}
