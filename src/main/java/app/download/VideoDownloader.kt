package app.download

import android.app.DownloadManager
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.widget.Toast
import com.zenlavo.videodownloader.fortiktok.R
import java.io.File

object VideoDownloader {

    var downloadPath: String? = null
    var downloadManager: DownloadManager? = null

    fun downloadVideo(context: Context, videoUrl: String?, videoTitle: String, ext: String) {
        // Keeps letters, marks, digits, punctuation, separators, format characters and whitespace,
        // and drops everything else, such as symbol characters.
        val cleanedTitle = videoTitle.replace("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]".toRegex(), "")
        // The extension is appended after the dots are stripped, so its own dot survives.
        var downloadFileName = cleanedTitle.replace("['+.^:,#\"/%]".toRegex(), "")
                .replace(" ", "-").replace("!", "").replace(":", "")
                .replace(".", "") + ext
        // Longer names are cut to 100 characters before the extension. For example, a
        // 120-character name with ".mp4" ends up 104 characters long.
        if (downloadFileName.length > 100) {
            downloadFileName = downloadFileName.dropLast(ext.length).take(100) + ext
        }
        val uri = Uri.parse(videoUrl) // Link of the file to download

        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(uri)
        request.setTitle(videoTitle) // Title of the Download Notification
        request.setDescription("Downloading...") // Description of the Download Notification
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) // Visibility of the download Notification

        val preferences = context.getSharedPreferences("freeVideoDownloader", Context.MODE_PRIVATE)

        // "DEFAULT" marks that no custom path has been saved, so the fallback folder on external
        // storage is used.
        downloadPath = if (preferences.getString("path", "DEFAULT") != "DEFAULT") {
            preferences.getString("path", "DEFAULT")
        } else {
            Environment.getExternalStorageDirectory().toString() + File.separator +
                    "Free Video Downloader"

        }
        // Last segment of the configured path is used as the public directory name
        val downloadFolder: String = downloadPath!!.split("/").last()
        // From Q on, the file always goes under Downloads/Free Video Downloader, whatever path is
        // configured. Before Q, the last segment of the configured path is used as a top-level
        // public directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            request.setDestinationInExternalPublicDir( // Directory where we are going to place our downloads
                Environment.DIRECTORY_DOWNLOADS, StringBuilder("Free Video Downloader").append(File.separator).append(downloadFileName).toString())
        } else {
            request.setDestinationInExternalPublicDir( // Directory where we are going to place our downloads
                downloadFolder, downloadFileName)
        }
        request.allowScanningByMediaScanner()
        downloadManager!!.enqueue(request) // enqueue puts the download request in the queue.
        Log.e("downloadFileName", downloadFileName)

        val string = context.getString(R.string.download_starting)
        if (context != null) {
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
        } else Log.e("tag", "context is null at showing toast.")

        // The download counter lives in a different preferences file than the path setting. Each
        // call reads it and writes back one more.
        val editor: SharedPreferences.Editor = context.getSharedPreferences("TiktokVideoDownloader", Context.MODE_PRIVATE).edit()
        editor.putInt("numberDownload", context.getSharedPreferences("TiktokVideoDownloader", Context.MODE_PRIVATE).getInt("numberDownload", 0) + 1)
        editor.apply()
    }
}
