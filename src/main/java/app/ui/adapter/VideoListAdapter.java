/*
 * Shows downloaded videos in a RecyclerView grid and keeps a multi-selection used for deletion.
 * The adapter owns the list and the selected positions. Each bound row reads both. A tap either
 * toggles selection through its ViewHolder while selectionMode is on, or opens VideoActivity with
 * the file path as the "uri" extra. A long press goes to ItemLongClickListener. deleteItem removes
 * a row's file, its media store row and its list entry, then notifies the RecyclerView.
 */
package app.ui.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import app.model.VideoItem;
import app.ui.listener.DeleteActionModeCallback;
import app.ui.listener.ItemLongClickListener;

import com.zenlavo.videodownloader.fortiktok.R;
import com.zenlavo.videodownloader.fortiktok.activities.VideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Gallery grid of downloaded videos; a long press starts multi-select deletion.
 */
public final class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    public interface SelectionListener {
        void onSelectionChanged();
    }

    public final Context context;
    public final ArrayList<VideoItem> videoList;
    /**
     * Holds adapter positions, not VideoItem objects, so entries name rows by index;
     * onBindViewHolder checks membership to show the overlay.
     */
    public final ArrayList<Integer> selectedItems = new ArrayList<>();
    public ActionMode actionMode;
    public boolean selectionMode;
    public SelectionListener listener;
    public final DeleteActionModeCallback actionModeCallback;

    public VideoListAdapter(Context context, ArrayList<VideoItem> videoList) {
        this.context = context;
        this.videoList = videoList;
        // Redraws the grid when the action mode ends and the selection is cleared.
        this.listener = new SelectionListener() {
            @Override
            public void onSelectionChanged() {
                notifyDataSetChanged();
            }
        };
        this.actionModeCallback = new DeleteActionModeCallback(this);
    }

    /**
     * Deletes the file and its media store row, then removes the item from the list.
     */
    public static void deleteItem(VideoListAdapter adapter, int position) {
        // The item's url is used as a local file path: it is passed to File and matched against
        // the media store's _data column.
        String path = adapter.videoList.get(position).url;
        new File(path).delete();
        ContentResolver resolver = adapter.context.getContentResolver();
        // try-with-resources closes the cursor even if the delete throws; only the first matching
        // row is removed.
        try (Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, "_data = ?", new String[]{path}, null)) {
            if (cursor.moveToFirst()) {
                resolver.delete(ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)), null, null);
            }
        }
        // The list entry is removed last because position still indexes the item above;
        // notifyItemRemoved then shifts later rows up by one.
        adapter.videoList.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final VideoItem item = videoList.get(position);

        // A frame is decoded on every bind; a null result falls through to the placeholder icon.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(item.url, MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumbnail != null) {
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.thumbnail.setImageBitmap(thumbnail);
        } else {
            // Recycled holders may still show another video's frame.
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.thumbnail.setImageResource(R.drawable.ic_cloud_download);
        }

        // item.position is read as milliseconds: 125000 gives 125 s, shown as 2:05. Locale.US
        // keeps ASCII digits on any device locale.
        int seconds = item.position / 1000;
        holder.duration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        // Set on every bind, since a recycled view keeps the previous row's visibility.
        holder.selectedOverlay.setVisibility(selectedItems.contains(position) ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    holder.selectItem(position);
                } else {
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("uri", item.url);
                    context.startActivity(intent);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(holder, position));
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final VideoListAdapter adapter;
        public final ImageView thumbnail;
        public final TextView duration;
        public final View selectedOverlay;

        public ViewHolder(View itemView, VideoListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            this.thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            this.duration = itemView.findViewById(R.id.tv_duration);
            this.selectedOverlay = itemView.findViewById(R.id.view_selected);
        }

        /**
         * Adds the position to the selection, or removes it if already selected.
         */
        public void selectItem(int position) {
            // remove(Integer.valueOf(...)) removes by value; remove(int) would remove whatever
            // sits at that index.
            if (adapter.selectedItems.contains(position)) {
                adapter.selectedItems.remove(Integer.valueOf(position));
            } else {
                adapter.selectedItems.add(position);
            }
            // Rebinding just this row refreshes its overlay without redrawing the whole grid.
            adapter.notifyItemChanged(position);
        }
    }
}
