/*
 * Robolectric tests of the hidden-image list (HidePhotoVideoActivity opened with Type=Image) and
 * of the preview pager it starts. Each test writes small real PNG or JPEG files under the
 * AppDirectories folders and launches the activity. It then drives the screen with clicks, menu
 * items, back presses and InfoDialog buttons, and checks titles, visibilities, adapter counts,
 * started intents and the file names left on disk. The @Before step runs async tasks on the
 * calling thread, so file work triggered by a click has finished when the test reads the disk.
 * openPreview chains the two screens, giving the preview tests a real intent built by the list.
 */
package com.normerio.audiomanagerplus;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.audiomanagerplus.activities.GalleryActivity;
import com.normerio.audiomanagerplus.activities.HiddenCamPhotosActivity;
import com.normerio.audiomanagerplus.activities.HidePhotoVideoActivity;
import com.normerio.audiomanagerplus.activities.HomeActivity;
import com.normerio.audiomanagerplus.activities.ImagePreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.audiomanager.AppDirectories;
import app.audiomanager.AudioManagerPrefs;
import app.audiomanager.FileUtils;
import app.dialog.InfoDialog;

/** Issue 5, the hidden images: the list (HidePhotoVideoActivity, Type=Image) and the preview pager. */
public class HiddenImagesTest extends RobolectricBase {

    @Before
    public void grantStorageAndRunTasksInline() {
        // Storage and camera are granted before anything is launched; the first test denies the
        // camera again itself to exercise Home's request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        MyApplication.initialize();
        // selectedCount is static, so it outlives an activity; resetting it keeps a count left by
        // an earlier test out of the "selected/total" titles asserted below.
        HidePhotoVideoActivity.selectedCount = 0;
        // Every AsyncTask now runs synchronously inside execute(), so loading, deleting, unhiding
        // and sharing finish before the click that started them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static File ext() {
        return Environment.getExternalStorageDirectory();
    }

    /** A small real picture, PNG or JPEG by its name. */
    static File picture(File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40x30 bitmap compressed at quality 90. Any name containing ".png" anywhere,
            // such as "b.png.enc_md5", is written as PNG and every other name as JPEG, so the
            // inner extension decides the format despite the suffix.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(name.contains(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static File hidden(String name) throws IOException {
        // Writes into imagesDir, the folder the image list shows when fake mode is off, as the
        // first test confirms.
        return picture(AppDirectories.imagesDir, name);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static View item(RecyclerView list, int position) {
        // Robolectric lays nothing out on its own, so the list is measured at exactly 480x800 and
        // laid out before asking for a holder. A position outside that area has no holder, and
        // .itemView then throws a NullPointerException. Calling this again after a click rebinds
        // the rows, so tick icons and texts reflect the new state.
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent started(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks a
        // different start; if nothing was started the result is null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static HidePhotoVideoActivity openList() {
        return launch(HidePhotoVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), HidePhotoVideoActivity.class).putExtra("Type", "Image"));
    }

    static String names(File folder) {
        // list() returns null for a missing folder, and sorting then throws. Sorting makes the
        // assertions independent of directory order, and an empty folder gives "".
        String[] names = folder.list();
        Arrays.sort(names);
        return String.join(", ", names);
    }

    @Test
    public void homeImagesTileListsTheHiddenImagesOfTheVaultOrOfTheDecoy() throws Exception {
        AudioManagerPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putString("SecurityAnswer", "blue").commit();
        // Removing appDir lets the test prove that Home creates no vault folders while the camera
        // is still denied.
        FileUtils.deleteRecursive(AppDirectories.appDir);
        // storage without the camera is not enough: Home asks for both and makes no vault folders yet
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        HomeActivity home = launch(HomeActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(WRITE_EXTERNAL_STORAGE, CAMERA)));
        assertFalse(AppDirectories.appDir.exists());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // Zero is PackageManager.PERMISSION_GRANTED, so every requested permission is reported as
        // granted; only after this callback must imagesDir exist.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0});
        assertTrue(AppDirectories.imagesDir.isDirectory());

        // Two files go into the real vault and one into vaultImagesDir, so the counts below tell
        // which folder each mode reads: 2 normally, and only the decoy in fake mode.
        hidden("a.jpg.enc_md5");
        hidden("b.png.enc_md5");
        picture(AppDirectories.vaultImagesDir, "decoy.jpg.enc_md5");
        home.findViewById(R.id.tileHiddenImages).performClick();
        HidePhotoVideoActivity list = follow(home, HidePhotoVideoActivity.class);
        assertEquals("Image", title(list));
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, shown(list, R.id.lout_no_files));

        MyApplication.isFakeMode = true;
        list = openList();
        assertEquals(1, list.mediaItems.size());
        assertEquals("decoy.jpg.enc_md5", list.mediaItems.get(0).name);
        new File(AppDirectories.vaultImagesDir, "decoy.jpg.enc_md5").delete();
        list = openList();
        // With no files at all the list sets no adapter and shows the empty layout instead.
        assertNull(list.recyclerView.getAdapter());
        assertEquals(View.VISIBLE, shown(list, R.id.lout_no_files));
    }

    @Test
    public void hiddenListIsOrderedByDateOldestFirst() throws Exception {
        // Modification times of 3e9, 1e9 and 2e9 ms give the expected order b (oldest), c, a,
        // regardless of name or creation order.
        hidden("a.jpg.enc_md5").setLastModified(3_000_000_000L);
        hidden("b.jpg.enc_md5").setLastModified(1_000_000_000L);
        hidden("c.jpg.enc_md5").setLastModified(2_000_000_000L);
        HidePhotoVideoActivity list = openList();
        assertEquals("b.jpg.enc_md5", list.mediaItems.get(0).name);
        assertEquals("c.jpg.enc_md5", list.mediaItems.get(1).name);
        assertEquals("a.jpg.enc_md5", list.mediaItems.get(2).name);
    }

    @Test
    public void gridListSwitchRebuildsTheListAndIsRememberedAsListMode() throws Exception {
        hidden("a.jpg.enc_md5");
        HidePhotoVideoActivity list = openList();
        assertTrue(list.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        list.onOptionsItemSelected(list.gridListItem);
        assertFalse(list.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // Rows in list mode show the name without its ".enc_md5" suffix and a size in KB.
        assertEquals("a.jpg", text(item(list.recyclerView, 0), R.id.tvMediaName));
        assertTrue(text(item(list.recyclerView, 0), R.id.tvMediaSize).endsWith(" KB"));

        // A fresh activity still uses the list layout, so the mode is stored outside the activity
        // instance; switching back to grid is stored the same way.
        list = openList();
        assertFalse("list mode is kept", list.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        list.onOptionsItemSelected(list.gridListItem);
        assertTrue(list.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(openList().recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void selectionModeFromMenuOrLongPressCountsSelectsAllAndBackLeavesItThenGoesHome() throws Exception {
        hidden("a.jpg.enc_md5");
        hidden("b.png.enc_md5");
        HidePhotoVideoActivity list = openList();
        list.onOptionsItemSelected(list.optionsItem);
        assertEquals(View.VISIBLE, shown(list, R.id.llBottomMenu));
        // In selection mode the title reads "selected/total". Selecting both rows turns the
        // select-all label to "Unselect", and dropping one turns it back to "Select".
        assertEquals("0/2", title(list));
        item(list.recyclerView, 1).performClick();
        assertEquals("1/2", title(list));
        assertEquals(View.VISIBLE, item(list.recyclerView, 1).findViewById(R.id.ivMediaTick).getVisibility());
        item(list.recyclerView, 0).performClick();
        assertEquals("2/2", title(list));
        assertEquals("Unselect", list.selectAllText.getText().toString());
        item(list.recyclerView, 0).performClick();
        assertEquals("1/2", title(list));
        assertEquals("Select", list.selectAllText.getText().toString());

        list.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals("2/2", title(list));
        list.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals("0/2", title(list));
        assertFalse(list.mediaItems.get(0).selected || list.mediaItems.get(1).selected);

        // The first back only leaves selection mode and restores the plain title. A long press
        // re-enters the mode with the pressed row already selected.
        list.onBackPressed();
        assertEquals(View.GONE, shown(list, R.id.llBottomMenu));
        assertEquals("Image", title(list));
        item(list.recyclerView, 0).performLongClick();
        assertEquals(View.VISIBLE, shown(list, R.id.llBottomMenu));
        assertEquals("1/2", title(list));
        assertTrue(list.mediaItems.get(0).selected);

        // Back leaves selection mode without finishing; only the next back starts Home and
        // finishes the list.
        list.onBackPressed();
        assertFalse(list.isFinishing());
        list.onBackPressed();
        started(list, HomeActivity.class);
        assertTrue(list.isFinishing());
    }

    @Test
    public void deleteAsksThenRemovesTheSelectedFilesForGood() throws Exception {
        hidden("a.jpg.enc_md5");
        hidden("b.png.enc_md5");
        HidePhotoVideoActivity list = openList();
        // Both files share about the same modification time, so their order is not fixed; the row
        // of "a" is found by name before the long press selects it.
        item(list.recyclerView, list.mediaItems.get(0).name.startsWith("a") ? 0 : 1).performLongClick();
        list.findViewById(R.id.llDEleteAPhoto).performClick();
        assertEquals("Delete", infoDialog().titleView.getText().toString());
        infoDialog().cancelButton.performClick();
        assertFalse(infoDialog().isShowing());
        // Cancel closes the dialog and leaves both files on disk.
        assertEquals("a.jpg.enc_md5, b.png.enc_md5", names(AppDirectories.imagesDir));

        list.findViewById(R.id.llDEleteAPhoto).performClick();
        infoDialog().okButton.performClick();
        assertEquals("b.png.enc_md5", names(AppDirectories.imagesDir));
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, shown(list, R.id.llBottomMenu));
        assertEquals("Image", title(list));
    }

    @Test
    public void unhideCopiesToTheFolderChosenInTheChooserWithoutTheSuffixAndEmptiesTheVault() throws Exception {
        hidden("a.jpg.enc_md5");
        // The hidden file holds plain image bytes, so they can later be compared with the unhidden
        // copy.
        byte[] bytes = Files.readAllBytes(hidden("b.png.enc_md5").toPath());
        File dcim = new File(ext(), "DCIM"), camera = new File(dcim, "Camera"), gone = new File(ext(), "Gone");
        // A b.png already in DCIM forces the unhide to choose another name for the copy of b.
        picture(dcim, "b.png");
        camera.mkdirs();
        gone.mkdirs();
        HidePhotoVideoActivity list = openList();
        list.onOptionsItemSelected(list.optionsItem);
        list.findViewById(R.id.llSelectAllPhoto).performClick();
        list.findViewById(R.id.llUnhidesPhoto).performClick();
        InfoDialog unhide = infoDialog();
        // The unhide dialog proposes AudioManagerMedia on external storage until a folder is
        // chosen.
        assertEquals(new File(ext(), "AudioManagerMedia").getPath(), text(unhide.customContainer, R.id.edtff));

        // the chooser: into DCIM, into DCIM/Camera, then up again: "Select" answers the folder shown
        unhide.findViewById(R.id.tvBrowseFolder).performClick();
        InfoDialog chooser = infoDialog();
        RecyclerView folders = chooser.findViewById(R.id.rvFolders);
        // folderItems is the static path list the chooser's rows are built from, so indexOf turns
        // a path into a row position. Row 0 is the way up, as the next steps show.
        ArrayList<String> paths = FileUtils.folderItems;
        // a folder removed since the list was shown opens empty, with only the way up
        gone.delete();
        item(folders, paths.indexOf(gone.getPath())).performClick();
        assertEquals(1, paths.size());
        item(folders, 0).performClick();
        item(folders, paths.indexOf(dcim.getPath())).performClick();
        item(folders, paths.indexOf(camera.getPath())).performClick();
        // The chooser's label always shows the folder currently open. Row 0 goes back from
        // DCIM/Camera to DCIM, and OK copies that label into the unhide dialog.
        assertEquals(camera.getPath(), text(chooser.customContainer, R.id.dddxx));
        item(folders, 0).performClick();
        assertEquals(dcim.getPath(), text(chooser.customContainer, R.id.dddxx));
        chooser.okButton.performClick();
        assertEquals(dcim.getPath(), text(unhide.customContainer, R.id.edtff));

        unhide.okButton.performClick();
        idle();
        // Sorted names: the existing b.png stays, a.jpg is copied plainly, and the copy of b
        // becomes "[1]b.png" because b.png is taken. The vault is emptied, and the list shows its
        // empty layout and leaves selection mode.
        assertEquals("Camera, [1]b.png, a.jpg, b.png", names(dcim));
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(new File(dcim, "[1]b.png").toPath())));
        assertEquals("", names(AppDirectories.imagesDir));
        assertEquals(View.VISIBLE, shown(list, R.id.lout_no_files));
        assertEquals(View.GONE, shown(list, R.id.llBottomMenu));
    }

    @Test
    public void shareSendsProviderCopiesAndRemovesThemOnReturn() throws Exception {
        hidden("a.jpg.enc_md5");
        hidden("b.png.enc_md5");
        HidePhotoVideoActivity list = openList();
        list.onOptionsItemSelected(list.optionsItem);
        list.findViewById(R.id.llSharePhoto).performClick();
        // Sharing with nothing selected only shows a toast and starts nothing.
        assertEquals("Please select item first.", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.llSelectAllPhoto).performClick();
        list.findViewById(R.id.llSharePhoto).performClick();

        // The share goes out as a chooser started for a result, wrapping ACTION_SEND_MULTIPLE with
        // content URIs from the app's ".provider" authority. The files behind them are copies in
        // tmpShareDir named without the suffix.
        ShadowActivity.IntentForResult chooser = shadowOf(list).getNextStartedActivityForResult();
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals(list.getPackageName() + ".provider", uris.get(0).getAuthority());
        assertEquals("a.jpg, b.png", names(AppDirectories.tmpShareDir));

        // When the chooser returns, the temporary copies are removed and the hidden files kept.
        // Selection is cleared ("0/2"), but the list stays in selection mode.
        shadowOf(list).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("", names(AppDirectories.tmpShareDir));
        assertEquals("a.jpg.enc_md5, b.png.enc_md5", names(AppDirectories.imagesDir));
        assertEquals("0/2", title(list));
        assertEquals(View.VISIBLE, shown(list, R.id.llBottomMenu));
    }

    @Test
    public void addButtonOrMenuOpensTheImagePicker() throws Exception {
        HidePhotoVideoActivity list = openList();
        // The add button finishes the empty list and starts GalleryActivity.
        list.findViewById(R.id.btnAddHideFile).performClick();
        assertTrue(list.isFinishing());
        started(list, GalleryActivity.class);

        hidden("a.jpg.enc_md5");
        list = openList();
        list.onOptionsItemSelected(list.hideAddItem);
        follow(list, GalleryActivity.class);
    }

    /** The preview as a tap in the list opens it, at the image of that name. */
    static ImagePreviewActivity openPreview(String name, boolean fromCam) {
        HidePhotoVideoActivity list = openList();
        int position = 0;
        while (!list.mediaItems.get(position).name.equals(name)) position++;
        item(list.recyclerView, position).performClick();
        assertTrue(list.isFinishing());
        Intent next = started(list, ImagePreviewActivity.class);
        // The bundle is edited in place inside the intent, so the IsFromCam flag is delivered to
        // the preview without being set by the list.
        next.getBundleExtra("ArrYBundle").putBoolean("IsFromCam", fromCam);
        return launch(ImagePreviewActivity.class, next);
    }

    @Test
    public void previewSwipesDeletesTheShownImageAndLeavesWithTheLast() throws Exception {
        for (String name : new String[]{"a.jpg.enc_md5", "b.png.enc_md5", "c.jpg.enc_md5"}) hidden(name);
        ImagePreviewActivity preview = openPreview("b.png.enc_md5", false);
        int at = preview.viewPager.getCurrentItem();
        assertEquals("b.png.enc_md5", preview.images.get(at).name);
        // The pager starts at the tapped image, and the title is position+1 over the count. Moving
        // to (at+1)%3 wraps, so from at=2 it goes to 0 and reads "1/3".
        assertEquals((at + 1) + "/3", title(preview));
        preview.viewPager.setCurrentItem((at + 1) % 3);
        assertEquals(((at + 1) % 3 + 1) + "/3", title(preview));
        preview.viewPager.setCurrentItem(1);
        assertEquals("2/3", title(preview));
        File current = preview.images.get(1).file;

        // Deleting the image at index 1 removes its file, rebuilds the pager with two pages and
        // shows the first of them as "1/2".
        preview.findViewById(R.id.tvPreviewDelete).performClick();
        infoDialog().okButton.performClick();
        idle();
        assertFalse(current.exists());
        assertEquals("1/2", title(preview));
        assertEquals(0, preview.viewPager.getCurrentItem());
        assertEquals(2, preview.viewPager.getAdapter().getCount());
        // Two more deletions empty the vault; after the last one the preview finishes and reopens
        // the image list.
        for (int left = 1; left >= 0; left--) {
            preview.findViewById(R.id.tvPreviewDelete).performClick();
            infoDialog().okButton.performClick();
            idle();
        }
        assertEquals("", names(AppDirectories.imagesDir));
        assertTrue(preview.isFinishing());
        assertEquals("Image", started(preview, HidePhotoVideoActivity.class).getStringExtra("Type"));
    }

    @Test
    public void previewUnhidesTheShownImageAndBackReturnsToTheListItCameFrom() throws Exception {
        byte[] bytes = Files.readAllBytes(hidden("a.jpg.enc_md5").toPath());
        hidden("b.png.enc_md5");
        ImagePreviewActivity preview = openPreview("a.jpg.enc_md5", false);
        preview.findViewById(R.id.tvPreviewUnhide).performClick();
        infoDialog().okButton.performClick();
        idle();
        // The unhidden copy goes to the default AudioManagerMedia folder with the suffix removed
        // and the same bytes; the pager keeps the one remaining image.
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(new File(ext(), "AudioManagerMedia/a.jpg").toPath())));
        assertEquals("b.png.enc_md5", names(AppDirectories.imagesDir));
        assertEquals("1/1", title(preview));

        preview.onBackPressed();
        assertEquals("Image", started(preview, HidePhotoVideoActivity.class).getStringExtra("Type"));
        assertTrue(preview.isFinishing());
        preview = openPreview("b.png.enc_md5", true);
        // Menu.add builds an item carrying android.R.id.home. Passing it to onOptionsItemSelected
        // acts like the toolbar's Up arrow, which leads to the camera photo list when IsFromCam is
        // true.
        preview.onOptionsItemSelected(preview.toolbar.getMenu().add(0, android.R.id.home, 0, ""));
        started(preview, HiddenCamPhotosActivity.class);
    }
}
