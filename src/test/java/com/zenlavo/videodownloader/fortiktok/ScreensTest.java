/*
 * Robolectric checks of two simple screens and the intents they start. AboutActivity's rows are
 * expected to open the launcher activity of the matching app when its package is installed and
 * otherwise to toast that the app is not installed. RateActivity's three choice rows are expected
 * to highlight only the clicked one, and its tabs to start a feedback email or a store page.
 */
package com.zenlavo.videodownloader.fortiktok;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlavo.videodownloader.fortiktok.activities.AboutActivity;
import com.zenlavo.videodownloader.fortiktok.activities.RateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void aboutRowsOpenInstalledAppOrToastItsName() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Only this package gets a MAIN/LAUNCHER activity in the shadow package manager, so it
        // alone can be resolved to a launch intent; the other two rows' packages stay uninstalled.
        String tiktok = "com.zhiliaoapp.musically";
        PackageInfo info = new PackageInfo();
        info.packageName = tiktok;
        shadowOf(about.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(tiktok, tiktok + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(about.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(about.getPackageManager()).addIntentFilterForActivity(main, filter);

        about.findViewById(R.id.llFacebook).performClick();
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
        // Nothing may be started when the toast is shown.
        assertNull(shadowOf(about).getNextStartedActivity());

        about.findViewById(R.id.llTikTok).performClick();
        assertEquals(main, shadowOf(about).getNextStartedActivity().getComponent());

        about.findViewById(R.id.llInstagram).performClick();
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void rateChoiceHighlightsOnlyThatChoice() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        // These arrays run in parallel, indexed by choice: 0 bad, 1 good, 2 excellent.
        int[] rows = {R.id.lay_bad, R.id.lay_good, R.id.lay_excellent};
        int[] texts = {R.id.txt_b, R.id.txt_g, R.id.txt_e};
        int[] icons = {R.id.img_b, R.id.img_g, R.id.img_e};
        int[] uses = {R.id.lay_UseBad, R.id.lay_UseGood, R.id.lay_UseExcellent};
        int[] plain = {R.drawable.bad, R.drawable.good, R.drawable.excellent};
        int[] chosen = {R.drawable.bad_2, R.drawable.good_2, R.drawable.excellent_2};
        int green = ContextCompat.getColor(rate, R.color.green1);
        int dark = ContextCompat.getColor(rate, R.color.colorDefaultDark);
        for (int c = 0; c < 3; c++) {
            rate.findViewById(rows[c]).performClick();
            // 8 is View.GONE and 0 is View.VISIBLE; the instructions are expected hidden after any
            // choice.
            assertEquals(8, rate.findViewById(R.id.lay_instructions).getVisibility());
            for (int i = 0; i < 3; i++) {
                String at = "choice " + c + " view " + i;
                // For choice 1, for example, only txt_g is green, only img_g uses good_2 and only
                // lay_UseGood is visible, while the bad and excellent views keep dark text, plain
                // icons and GONE.
                assertEquals(at, i == c ? green : dark,
                        ((TextView) rate.findViewById(texts[i])).getCurrentTextColor());
                assertEquals(at, i == c ? chosen[i] : plain[i], shadowOf(
                        ((ImageView) rate.findViewById(icons[i])).getBackground()).getCreatedFromResId());
                assertEquals(at, i == c ? 0 : 8, rate.findViewById(uses[i]).getVisibility());
            }
        }
    }

    @Test
    public void rateTabsMailFeedbackOrOpenStore() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        for (int tab : new int[] {R.id.lay_TabBad, R.id.lay_TabGood}) {
            rate.getSharedPreferences("TiktokVideoDownloader", 0).edit().clear().commit(); // each tab sets it anew
            rate.findViewById(tab).performClick();
            Intent mail = shadowOf(rate).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto", mail.getData().getScheme());
            assertEquals(rate.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
            String text = mail.getStringExtra(Intent.EXTRA_TEXT);
            // The body itself is the failure message, so a mismatch prints what was sent; it must
            // contain the OS release and 1.1.1.
            assertTrue(text, text.contains(Build.VERSION.RELEASE) && text.contains("1.1.1"));
            assertTrue(rate.getSharedPreferences("TiktokVideoDownloader", 0).getBoolean("hasRated", false));
        }
        // This tab is expected to open the store page for this package rather than an email.
        rate.findViewById(R.id.lay_TabExcelent).performClick();
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zenlavo.videodownloader.fortiktok", store.getDataString());
    }
}
