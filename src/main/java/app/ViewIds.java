/*
 * Copies selected generated R.id values into static final ints with identical names, so callers
 * can write ViewIds.x where they would write R.id.x. Each constant is exactly the resource id of
 * the same name, so a renamed or removed id entry must be changed here too or this class stops
 * compiling.
 */
package app;

import com.normerio.audiomanagerplus.R;

/** View ids of the screens written in Kotlin and their helpers (values/ids.xml). */
public final class ViewIds {

    /**
     * The class only holds constants; the private constructor stops it from being instantiated.
     */
    private ViewIds() {
    }

    /**
     * Names keep the spelling of their resource entries exactly, because each one is bound by name
     * to the R.id field on its right.
     */
    public static final int edtNOte = R.id.edtNOte;
    public static final int edtNoteName = R.id.edtNoteName;
    public static final int emptView = R.id.emptView;
    public static final int hiddencamtoolbar = R.id.hiddencamtoolbar;
    public static final int ivSelectAll = R.id.ivSelectAll;
    public static final int ivShare = R.id.ivShare;
    public static final int llBottomMenu = R.id.llBottomMenu;
    public static final int myTemplate = R.id.myTemplate;
    public static final int preview_vv = R.id.preview_vv;
    public static final int rlEditNoteLayout = R.id.rlEditNoteLayout;
    public static final int rlHelp = R.id.rlHelp;
    public static final int rlListNoteArea = R.id.rlListNoteArea;
    public static final int rlSaveStatus = R.id.rlSaveStatus;
    public static final int rlbbtm = R.id.rlbbtm;
    public static final int rvHiddenCamPhotos = R.id.rvHiddenCamPhotos;
    public static final int rvListNotes = R.id.rvListNotes;
    public static final int rvMycreation = R.id.rvMycreation;
    public static final int rvViewAll = R.id.rvViewAll;
    public static final int tmbt = R.id.tmbt;
    public static final int toolsA = R.id.toolsA;
    public static final int tvAddedDate = R.id.tvAddedDate;
    public static final int tvEditedDate = R.id.tvEditedDate;
    public static final int tvEmp = R.id.tvEmp;
    public static final int tvSelectAll = R.id.tvSelectAll;
    public static final int tvclick = R.id.tvclick;
    public static final int viewAllTemplate = R.id.viewAllTemplate;
    public static final int vpStatus = R.id.vpStatus;
}
