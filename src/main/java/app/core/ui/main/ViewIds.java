/*
 * Constant copies of R.id values under the same names, gathered in one class that cannot be
 * instantiated. Callers use these fields in place of R.id: MainActivity passes et_url,
 * btn_download, switch_monitor and fragment_container to findViewCached and the fragment manager.
 * Each field equals its R.id counterpart, so adding or renaming a view id means adding the
 * matching line here.
 */
package app.core.ui.main;

import com.zenlavo.videodownloader.fortiktok.R;

/**
 * View ids the activities look up, each the same as the R.id entry of that name.
 */
public final class ViewIds {

    /**
     * Each value is a plain int id, so it can go straight to findViewById or
     * MainActivity.findViewCached.
     */
    public static final int progressBar = R.id.progressBar;
    public static final int llFacebook = R.id.llFacebook;
    public static final int llTikTok = R.id.llTikTok;
    public static final int llInstagram = R.id.llInstagram;
    public static final int video_view = R.id.video_view;
    public static final int lay_good = R.id.lay_good;
    public static final int lay_bad = R.id.lay_bad;
    public static final int lay_excellent = R.id.lay_excellent;
    public static final int lay_good_Hide = R.id.lay_good_Hide;
    public static final int lay_bad_Hide = R.id.lay_bad_Hide;
    public static final int lay_excellent_Hide = R.id.lay_excellent_Hide;
    public static final int lay_TabBad = R.id.lay_TabBad;
    public static final int lay_TabGood = R.id.lay_TabGood;
    public static final int lay_TabExcelent = R.id.lay_TabExcelent;
    public static final int lay_UseBad = R.id.lay_UseBad;
    public static final int lay_UseGood = R.id.lay_UseGood;
    public static final int lay_UseExcellent = R.id.lay_UseExcellent;
    public static final int img_b = R.id.img_b;
    public static final int img_g = R.id.img_g;
    public static final int img_e = R.id.img_e;
    public static final int txt_b = R.id.txt_b;
    public static final int txt_g = R.id.txt_g;
    public static final int txt_e = R.id.txt_e;
    public static final int lay_instructions = R.id.lay_instructions;
    public static final int et_url = R.id.et_url;
    public static final int btn_download = R.id.btn_download;
    public static final int switch_monitor = R.id.switch_monitor;
    public static final int fragment_container = R.id.fragment_container;

    /**
     * The private constructor keeps the class a holder of constants only.
     */
    private ViewIds() {
    }
}
