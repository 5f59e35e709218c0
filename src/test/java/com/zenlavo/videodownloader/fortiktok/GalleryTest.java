/*
 * Robolectric tests of the gallery screen in MainActivity, fed with videos inserted into the
 * emulated media store. Each test seeds rows with video(), which also creates the backing file at
 * the path the store gives back. It then starts MainActivity through main() with storage
 * permissions granted or denied, and reads the grid with grid(), which idles the main looper first
 * so pending loading and layout have run. urls() gives what the adapter holds, and storedPaths()
 * reads the store's rows back to check deletions.
 */
package com.zenlavo.videodownloader.fortiktok;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.gallery.GalleryFragment;
import app.ui.adapter.VideoListAdapter;
import com.zenlavo.videodownloader.fortiktok.activities.*;
import java.io.File;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The first test also puts a video in DCIM/Free Video Downloader and expects it listed, while
     * DCIM/Camera is left out, so the gallery is expected to accept this folder name under DCIM
     * too.
     */
    static final String DIR = "Movies/Free Video Downloader";
    /**
     * main() grants or denies both permissions together.
     */
    static final String[] PERMS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    /** Adds a video through the host's media store and creates the file at the path it assigns. */
    static String video(String dir, String name, long taken, int ms) throws Exception {
        ContentValues v = new ContentValues();
        // These keys are MediaStore column names; the tests expect the gallery to sort by
        // datetaken, larger first, and duration is in milliseconds.
        v.put("relative_path", dir);
        v.put("_display_name", name);
        v.put("mime_type", "video/mp4");
        v.put("datetaken", taken);
        v.put("duration", ms);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File f;
        // Querying the URI that insert returns yields just the new row, whose _data column holds
        // the absolute path chosen for it.
        try (Cursor c = resolver.query(resolver.insert(EXTERNAL_CONTENT_URI, v), new String[]{"_data"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            f = new File(c.getString(0));
        }
        // mkdirs is needed because the assigned folder may not exist yet; createNewFile returns
        // false for an existing file, so each name must be new within a test.
        f.getParentFile().mkdirs();
        assertTrue(f.createNewFile());
        return f.getPath();
    }

    static List<String> storedPaths() {
        List<String> out = new ArrayList<>();
        // Sorting by _id returns rows in insertion order, so the result compares directly with the
        // paths in the order video() made them.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, "_id")) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    static MainActivity main(boolean granted) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Permissions are set before setup() runs the create-to-resume lifecycle, so the activity
        // sees them from its first check.
        if (granted) app.grantPermissions(PERMS); else app.denyPermissions(PERMS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The gallery's grid after the main looper has run its layout pass. */
    static RecyclerView grid(MainActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        GalleryFragment f = (GalleryFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return f.requireView().findViewById(R.id.recyclerView);
    }

    static List<String> urls(RecyclerView rv) {
        // Reads the adapter's list itself rather than the laid-out children; url holds each
        // video's file path.
        return ((VideoListAdapter) rv.getAdapter()).videoList.stream().map(i -> i.url).collect(Collectors.toList());
    }

    @Test
    public void grantedGalleryListsOnlyAppFolderVideosNewestFirstAndClickOpensPlayer() throws Exception {
        // Ordered by datetaken, cam.mp4 (3000) would come first but is expected to be excluded,
        // leaving new.mp4 (2000) ahead of old.mp4 (1000).
        String older = video(DIR, "old.mp4", 1000, 65000);
        video("DCIM/Camera", "cam.mp4", 3000, 1000);
        String newer = video("DCIM/Free Video Downloader", "new.mp4", 2000, 5000);
        MainActivity a = main(true);

        RecyclerView rv = grid(a);
        assertEquals(List.of(newer, older), urls(rv));
        assertEquals(2, rv.getChildCount());
        View item = rv.findViewHolderForAdapterPosition(1).itemView;
        // The older video lasts 65000 ms, which is 65 s or 1 min 5 s, shown as 1:05.
        assertEquals("1:05", ((TextView) item.findViewById(R.id.tv_duration)).getText().toString());

        item.performClick();
        // getNextStartedActivity returns the next recorded launch; the player is expected to get
        // the file path in the uri extra.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(older, started.getStringExtra("uri"));
    }

    @Test
    public void longPressThenClickSelectsTwoAndConfirmedDeleteRemovesTheirFilesAndRows() throws Exception {
        // datetaken 3000, 2000 and 1000 put these at positions 0, 1 and 2.
        String first = video(DIR, "a.mp4", 3000, 1000);
        String kept = video(DIR, "b.mp4", 2000, 1000);
        String last = video(DIR, "c.mp4", 1000, 1000);
        MainActivity a = main(true);
        RecyclerView rv = grid(a);
        VideoListAdapter adapter = (VideoListAdapter) rv.getAdapter();
        assertEquals(List.of(first, kept, last), urls(rv));

        // A long press is expected to enter selection mode with position 0 already selected.
        assertTrue(rv.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        assertTrue(adapter.selectionMode);
        // grid(a) idles the looper again first; in selection mode a click is expected to toggle
        // the item, not open the player.
        grid(a).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(List.of(0, 2), adapter.selectedItems);

        // Runs the delete action as if tapped in the action bar, and the next line confirms the
        // AlertDialog it opens.
        assertTrue(adapter.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Re-read after idling, so the reload that follows the deletion has run.
        rv = grid(a);

        assertEquals(List.of(false, true, false), List.of(new File(first).exists(), new File(kept).exists(), new File(last).exists()));
        assertEquals(List.of(kept), storedPaths());
        assertEquals(List.of(kept), urls(rv));
        assertEquals(1, rv.getChildCount());
        // The adapter captured before the deletion is expected to leave selection mode and drop
        // its selection.
        assertFalse(adapter.selectionMode);
        assertTrue(adapter.selectedItems.isEmpty());
    }

    @Test
    public void storagePermissionIsRequestedFirstAndGalleryLoadsOnceGranted() throws Exception {
        String video = video(DIR, "v.mp4", 1000, 1000);
        // With both permissions denied the activity is expected to ask for them on its own during
        // setup.
        MainActivity a = main(false);

        int code = MainActivity.REQUEST_STORAGE_PERMISSION;
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(code, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(WRITE_EXTERNAL_STORAGE));
        assertNull(grid(a).getAdapter());
        // Returns true while storage access is still missing, as asserted here.
        assertTrue(a.requestStoragePermission());

        // One denied permission in the result is expected to leave the gallery unloaded.
        a.onRequestPermissionsResult(code, PERMS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertNull(grid(a).getAdapter());

        // Granting in the shadow application first makes later permission checks agree with the
        // all-granted result passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        a.onRequestPermissionsResult(code, PERMS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        RecyclerView rv = grid(a);
        assertEquals(List.of(video), urls(rv));
        assertEquals(1, rv.getChildCount());
        assertFalse(a.requestStoragePermission());
    }
}
