/*
 * Main screen: a URL field, a download button, a clipboard-monitor switch and a GalleryFragment in
 * the container. A Facebook URL starts FacebookDownloadTask at once. Any other URL first asks for
 * a quality and then starts TypedUrlDownloadTask. Before either task, prepareDownload shows a
 * progress dialog and resets the static VideoDownloader2 fields the tasks share. The switch
 * persists its state as csRunning and sends a start or stop action to ClipboardMonitor.
 * requestStoragePermission and onRequestPermissionsResult work as a pair: when the permission is
 * granted, the gallery fragment loads its videos.
 */
package com.zenlavo.videodownloader.fortiktok.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.core.ui.main.ViewIds;
import app.device.IOUtils;
import app.device.ImageQuality;
import app.download.VideoDownloader2;
import app.gallery.GalleryFragment;
import app.ui.listeners.DismissClickListener;

import com.zenlavo.videodownloader.fortiktok.R;
import com.zenlavo.videodownloader.fortiktok.services.ClipboardMonitor;

import java.util.HashMap;

public final class MainActivity extends AppCompatActivity {
    public static final int REQUEST_STORAGE_PERMISSION = 101;
    /**
     * Created lazily by findViewCached; maps each looked-up id to its view.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Filled when opened from the clipboard monitor's notification.
        String sharedUrl = getIntent().getStringExtra("KEY_URL");
        if (sharedUrl != null) {
            ((EditText) findViewCached(ViewIds.et_url)).setText(sharedUrl);
        }

        findViewCached(ViewIds.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadClicked();
            }
        });

        // Set before the listener, so showing the saved state does not start or stop the service.
        SwitchCompat monitorSwitch = (SwitchCompat) findViewCached(ViewIds.switch_monitor);
        // The stored value defaults to off when the monitor has never been started.
        monitorSwitch.setChecked(getSharedPreferences("tikVideoDownloader", MODE_PRIVATE).getBoolean("csRunning", false));
        monitorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setClipboardMonitor(isChecked);
            }
        });

        // Only on first creation: after recreation the fragment manager restores the existing
        // GalleryFragment, and adding one again would stack a second fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.fragment_container, new GalleryFragment())
                    .commit();
        }
    }

    public final void onDownloadClicked() {
        final String url = ((EditText) findViewCached(ViewIds.et_url)).getText().toString().trim();
        // After trim, a field holding only spaces counts as empty and stops here with a toast.
        if (url.isEmpty()) {
            Toast.makeText(this, R.string.empty_url, Toast.LENGTH_SHORT).show();
            return;
        }

        // The tasks take a String[]; a raw execute(url) would pass an Object[] instead.
        if (url.contains("facebook.com")) {
            prepareDownload();
            new VideoDownloader2.FacebookDownloadTask().execute(new String[]{url});
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.choose_quality)
                    .setItems(R.array.qualities, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This runs only after a row is picked, so cancelling shows no
                            // progress dialog and leaves the shared state untouched.
                            prepareDownload();
                            // which is the row index in R.array.qualities and selects the
                            // ImageQuality constant with that ordinal, so both must list qualities
                            // in the same order.
                            new VideoDownloader2.TypedUrlDownloadTask(ImageQuality.values()[which])
                                    .execute(new String[]{url});
                        }
                    })
                    .setNegativeButton(R.string.cancel, DismissClickListener.INSTANCE)
                    .show();
        }
    }

    /**
     * Shows the progress dialog and sets the shared task state; the tasks dismiss the dialog.
     */
    public final void prepareDownload() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        // These fields are static, so each call overwrites the previous download's context and
        // dialog.
        VideoDownloader2.context = this;
        VideoDownloader2.progressDialog = progressDialog;
        VideoDownloader2.dialogDismissed = Boolean.FALSE;
        VideoDownloader2.videoTitle = null;
    }

    public final void setClipboardMonitor(boolean enabled) {
        Intent intent = new Intent(this, ClipboardMonitor.class);
        if (enabled) {
            getSharedPreferences("tikVideoDownloader", MODE_PRIVATE).edit().putBoolean("csRunning", true).apply();
            // startForegroundService is used for starting because the service goes to the
            // foreground; stopping only needs startService to deliver the action to the running
            // service.
            intent.setAction("com.zenlavo.videodownloader.fortiktok.action.startforeground");
            ContextCompat.startForegroundService(this, intent);
        } else {
            // The service clears csRunning itself when it stops.
            intent.setAction("com.zenlavo.videodownloader.fortiktok.action.stopforeground");
            startService(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        } else if (id == R.id.action_help) {
            startActivity(new Intent(this, HelpActivity.class));
            return true;
        } else if (id == R.id.action_rate) {
            startActivity(new Intent(this, RateActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when the storage permission is being requested, so the caller waits for the
     * result instead of loading videos now.
     */
    public boolean requestStoragePermission() {
        // Before Marshmallow nothing is requested. Only WRITE_EXTERNAL_STORAGE is checked, but
        // read and write are requested together under one request code.
        if (IOUtils.INSTANCE.isAtLeastMarshmallow()
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, REQUEST_STORAGE_PERMISSION);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted; other request codes are
        // ignored.
        if (requestCode != REQUEST_STORAGE_PERMISSION || grantResults.length == 0) {
            return;
        }
        // Videos load only if every requested permission was granted; one denial returns early.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        if (fragment instanceof GalleryFragment) {
            ((GalleryFragment) fragment).loadVideos(this, this);
        }
    }

    public View findViewCached(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(resId);
        // A null result is stored too, but get returns null again, so a missing view is searched
        // for on every call.
        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }
}
