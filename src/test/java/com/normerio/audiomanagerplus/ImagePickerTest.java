/*
 * Robolectric tests for GalleryActivity, which lists the device's images grouped by folder, lets
 * the user select them, previews one with pinch zoom, and hides the selected ones into the vault.
 * Pictures are written to external storage with HiddenImagesTest's helpers, and the same helpers
 * read back item views and started screens. devicePictures sets modification times so that the
 * sort order is known, and adds a text file that must never be counted. Each step depends on the
 * folder being opened first, since selection, preview and hide all work on the images of the open
 * folder.
 */
package com.normerio.audiomanagerplus;

import static com.normerio.audiomanagerplus.HiddenImagesTest.ext;
import static com.normerio.audiomanagerplus.HiddenImagesTest.item;
import static com.normerio.audiomanagerplus.HiddenImagesTest.names;
import static com.normerio.audiomanagerplus.HiddenImagesTest.picture;
import static com.normerio.audiomanagerplus.HiddenImagesTest.started;
import static com.normerio.audiomanagerplus.HiddenImagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.normerio.audiomanagerplus.activities.GalleryActivity;
import com.normerio.audiomanagerplus.activities.HidePhotoVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.audiomanager.AppDirectories;
import app.preview.QuickPreviewView;

/** Issue 5, the image picker (GalleryActivity): device images by folder, select, quick preview, hide. */
public class ImagePickerTest extends RobolectricBase {

    @Before
    public void setUp() {
        // HiddenImagesTest's setup is an instance method, so it runs on a fresh instance here to
        // grant storage and run background tasks inline.
        new HiddenImagesTest().grantStorageAndRunTasksInline();
    }

    static File camera() {
        return new File(ext(), "DCIM/Camera");
    }

    /** DCIM/Camera: one.jpg (newest), two.png and a text file; Pictures/Shots: three.jpg (oldest). */
    static void devicePictures() throws Exception {
        // Times are in milliseconds and spaced so that newest first gives one.jpg, two.png,
        // three.jpg; the folder view expects one.jpg first.
        picture(camera(), "one.jpg").setLastModified(3_000_000_000L);
        picture(camera(), "two.png").setLastModified(2_000_000_000L);
        picture(new File(ext(), "Pictures/Shots"), "three.jpg").setLastModified(1_000_000_000L);
        // A non-image file in the camera folder must not count, which keeps Camera at "2 Photos".
        Files.write(new File(camera(), "notes.txt").toPath(), "not a picture".getBytes());
    }

    static MenuItem infoItem(GalleryActivity gallery) {
        // The info item belongs to the selection toolbar's menu, not to the activity's options
        // menu.
        return gallery.selectionToolbar.getMenu().findItem(R.id.item_hide_image_info);
    }

    static float zoom(ImageView image) {
        float[] values = new float[9];
        // Matrix.getValues fills the nine entries row by row, and with no rotation MSCALE_X holds
        // the horizontal zoom factor.
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers on a line, their distance going from one span to the other. */
    static void pinch(View view, int from, int to) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // The sequence is: first finger down, second finger down (pointer index 1 shifted into the
        // index bits by 8), three moves, second finger up, first finger up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | 1 << 8, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Event i uses the fraction clamp(i - 1, 0, 3) / 3 of the way from one span to the
            // other; for 200 to 300 the spans are 200, 200, 233.3, 266.7, 300, 300, 300, and the
            // half-span sets each finger's offset.
            float half = (from + (to - from) * Math.max(0, Math.min(i - 1, 3)) / 3f) / 2;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            // The fingers sit symmetric about x 160 on the line y 200, so only their distance
            // changes and the midpoint stays fixed.
            at[0].x = 160 - half;
            at[1].x = 160 + half;
            at[0].y = at[1].y = 200;
            at[0].pressure = at[1].pressure = 1;
            // The first and last events report one pointer, matching ACTION_DOWN and ACTION_UP,
            // and obtain then reads only the first entries of the arrays.
            int fingers = i == 0 || i == actions.length - 1 ? 1 : 2;
            // Events are 20 ms apart, and every event is dispatched straight to the view.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 20L * i, actions[i], fingers, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void foldersOfTheDeviceImagesWithTheirCountsOrNoImagesFound() throws Exception {
        GalleryActivity gallery = launch(GalleryActivity.class);
        // With no pictures on the device, the empty view shows "No Images Found".
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empView).getVisibility());
        assertEquals("No Images Found", text(gallery.findViewById(R.id.empView).getRootView(), R.id.empView));

        devicePictures();
        // A file in the vault's images folder is not a device image, so only the two device
        // folders are listed.
        picture(AppDirectories.imagesDir, "hidden.jpg.enc_md5");
        gallery = launch(GalleryActivity.class);
        assertEquals("Images", title(gallery));
        assertEquals(2, gallery.folderAdapter.getItemCount());
        assertEquals("Camera", text(item(gallery.folderList, 0), R.id.tvFolderName));
        // The counts follow the number: "2 Photos" for Camera and "1 Photo" for Shots.
        assertEquals("2 Photos", text(item(gallery.folderList, 0), R.id.tvTotalCount));
        assertEquals("Shots", text(item(gallery.folderList, 1), R.id.tvFolderName));
        assertEquals("1 Photo", text(item(gallery.folderList, 1), R.id.tvTotalCount));
    }

    @Test
    public void openFolderSelectSelectAllQuickPreviewWithZoomInfoAndTheBackOrder() throws Exception {
        devicePictures();
        GalleryActivity gallery = launch(GalleryActivity.class);
        // While the folder list shows, the info item is hidden.
        assertFalse(infoItem(gallery).isVisible());
        item(gallery.folderList, 0).performClick();
        // The folder's images load on the looper, so it is idled before the grid is read.
        idle();
        assertEquals(View.VISIBLE, gallery.coverLayout.getVisibility());
        assertEquals("Camera", title(gallery));
        // After the folder opens, quick_image must be stored as false, since the default passed to
        // getBoolean is true.
        assertFalse(gallery.appState.prefs.getBoolean("quick_image", true));
        assertEquals(camera() + "/one.jpg", gallery.currentImages.get(0).path);

        item(gallery.imageList, 1).performClick();
        // While anything is selected, the title shows selected/total.
        assertEquals("1/2", title(gallery));
        assertEquals(View.VISIBLE, item(gallery.imageList, 1).findViewById(R.id.ivSelecttick).getVisibility());
        // The select row selects all the images; clicking it again clears them and brings back the
        // folder title.
        gallery.findViewById(R.id.llSelectForHide).performClick();
        assertEquals("2/2", title(gallery));
        assertEquals("Unselect", gallery.selectLabel.getText().toString());
        assertEquals(View.VISIBLE, item(gallery.imageList, 0).findViewById(R.id.ivSelecttick).getVisibility());
        gallery.findViewById(R.id.llSelectForHide).performClick();
        assertEquals("Camera", title(gallery));
        assertEquals("Select", gallery.selectLabel.getText().toString());

        // The info item opens the "Image Preview" dialog with only an OK button.
        gallery.onOptionsItemSelected(infoItem(gallery));
        assertEquals("Image Preview", infoDialog().titleView.getText().toString());
        assertEquals(View.GONE, infoDialog().cancelButton.getVisibility());
        infoDialog().okButton.performClick();
        assertFalse(infoDialog().isShowing());

        // A long click puts a QuickPreviewView into previewHelper.
        item(gallery.imageList, 1).performLongClick();
        assertEquals(View.VISIBLE, gallery.previewHelper.getVisibility());
        assertTrue(gallery.previewHelper.getChildAt(0) instanceof QuickPreviewView);
        ImageView image = gallery.previewHelper.findViewById(R.id.quickimage);
        // The picture loads off the main thread, so the test idles and sleeps for up to about two
        // seconds until a drawable appears.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(View.GONE, gallery.previewHelper.findViewById(R.id.pbar).getVisibility());
        float before = zoom(image);
        pinch(image, 200, 300);
        // Spreading the fingers from 200 to 300 is a 1.5 ratio, so the scale must grow by more
        // than 1.2.
        assertTrue("fingers apart zoom in", zoom(image) > before * 1.2f);
        gallery.previewHelper.findViewById(R.id.ttclose).performClick();
        assertEquals(View.GONE, gallery.previewHelper.getVisibility());
        // Closing the preview removes its view, not just hides it.
        assertEquals(0, gallery.previewHelper.getChildCount());

        // Back: the preview, then the selection, then the folder, then to the hidden images list
        item(gallery.imageList, 0).performClick();
        item(gallery.imageList, 0).performLongClick();
        gallery.onBackPressed();
        assertEquals(View.GONE, gallery.previewHelper.getVisibility());
        assertEquals("1/2", title(gallery));
        // The second back clears the selection, and the images are left unticked.
        gallery.onBackPressed();
        assertEquals("Camera", title(gallery));
        assertFalse(gallery.currentImages.get(0).selected);
        // The third back returns to the folder list and hides the info item again.
        gallery.onBackPressed();
        idle();
        assertEquals("Images", title(gallery));
        assertEquals(View.VISIBLE, gallery.folderList.getVisibility());
        assertFalse(infoItem(gallery).isVisible());
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        // The last back finishes the gallery and starts the hidden list with the "Image" type.
        assertEquals("Image", started(gallery, HidePhotoVideoActivity.class).getStringExtra("Type"));
    }

    @Test
    public void hideCopiesTheSelectedImagesIntoTheVaultAndRemovesTheOriginals() throws Exception {
        devicePictures();
        byte[] bytes = Files.readAllBytes(new File(camera(), "one.jpg").toPath());
        GalleryActivity gallery = launch(GalleryActivity.class);
        item(gallery.folderList, 0).performClick();
        gallery.findViewById(R.id.llHideSelectedPhoto).performClick();
        // Hide with nothing selected only shows a toast.
        assertEquals("No images selected", ShadowToast.getTextOfLatestToast());

        item(gallery.imageList, 0).performClick();
        gallery.findViewById(R.id.llHideSelectedPhoto).performClick();
        assertEquals("Hide Image", infoDialog().titleView.getText().toString());
        infoDialog().cancelButton.performClick();
        // Cancel leaves every file in the camera folder where it was.
        assertEquals("notes.txt, one.jpg, two.png", names(camera()));
        // the picture stays ticked after Cancel, so Hide asks again
        gallery.findViewById(R.id.llHideSelectedPhoto).performClick();
        assertTrue(infoDialog().isShowing());
        infoDialog().okButton.performClick();
        idle();
        // OK writes the image under its name plus ".enc_md5" and removes the original; the other
        // camera files stay.
        assertEquals("one.jpg.enc_md5", names(AppDirectories.imagesDir));
        // The stored bytes equal the original file's bytes.
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(new File(AppDirectories.imagesDir, "one.jpg.enc_md5").toPath())));
        assertEquals("notes.txt, two.png", names(camera()));
        assertTrue(gallery.isFinishing());
        // The gallery finishes into the hidden list, which then holds the one moved image.
        assertEquals(1, follow(gallery, HidePhotoVideoActivity.class).mediaItems.size());
    }
}
