/*
 * Shows device videos whose file paths contain a fixed text fragment in a three-column grid,
 * reading them from MediaStore. onCreateView builds the grid and may load at once, and
 * setUserVisibleHint reloads whenever the fragment becomes visible. Both paths go through
 * loadVideos, which rebuilds videoList and swaps in a new adapter. loadVideos needs recyclerView
 * to have been set by onCreateView first, or its recyclerView!! calls throw.
 */
package app.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.BannerAdManager
import app.model.VideoItem
import app.ui.adapter.VideoListAdapter
import com.zenlavo.videodownloader.fortiktok.R
import com.zenlavo.videodownloader.fortiktok.activities.MainActivity

class GalleryFragment : Fragment() {

    var recyclerView: RecyclerView? = null
    var adapter: VideoListAdapter? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    var videoList: ArrayList<VideoItem> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_gallery, container, false)
        recyclerView = view.findViewById(R.id.recyclerView)
        layoutManager = GridLayoutManager(context!!, 3)
        recyclerView!!.layoutManager = layoutManager
        // Videos load here only when requestStoragePermission() returns false; otherwise this view
        // starts empty until a later loadVideos call.
        if (!(activity as MainActivity).requestStoragePermission()) {
            loadVideos(context!!, requireActivity())
        }

        // The banner is requested into the view inflated above.
        BannerAdManager.getInstance().loadBanner(requireActivity(), view)

        return view
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Runs on every switch to visible, so the list is re-queried each time, not cached.
            loadVideos(context!!, requireActivity())
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public fun loadVideos(cn: Context, activity: FragmentActivity) {
        // A fresh list on each call keeps repeated loads from appending duplicate rows.
        videoList = ArrayList()
        val uri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        // With the argument below, LIKE with % on both sides matches any path that contains the
        // fragment anywhere.
        val selection = "_data like?"
        val selectionArgs = arrayOf("%Free Video Downloader%")
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.VideoColumns.DURATION
        )
        // Newest videos come first.
        val sortOrder = MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC"
        // A null cursor makes !! throw here instead of showing an empty grid.
        val cursor = cn.contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)!!
        val column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
        val column_index_folder_name =
            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
        val column_id = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
        val thum = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
        val duration: Int = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)
        // For one matching file, title and url both get its full path from the DATA column.
        while (cursor.moveToNext()) {
            val absolutePathOfImage = cursor.getString(column_index_data)
            Log.e("Column", absolutePathOfImage)
            Log.e("Folder", cursor.getString(column_index_folder_name))
            Log.e("column_id", cursor.getString(column_id))
            Log.e("thum", cursor.getString(thum))
            Log.e("duration", " " + cursor.getString(duration))
            val item = VideoItem()
            item.title = absolutePathOfImage
            item.url = cursor.getString(thum)
            item.position = cursor.getInt(duration)
            videoList.add(item)
        }
        adapter = VideoListAdapter(cn, videoList)
        // The old adapter is detached before the new one is attached.
        recyclerView!!.adapter = null
        recyclerView!!.adapter = adapter
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Only calls super; recyclerView, adapter and videoList keep their values after the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
