/*
 * Watches the system clipboard while the service runs and posts a notification when copied text
 * contains tiktok.com or facebook.com. Tapping that notification opens MainActivity with the
 * copied text as the KEY_URL extra. onCreate registers the clipboard listener, and onStartCommand
 * sends two intent actions to start or stop the foreground state. The stop action comes from the
 * button on the foreground notification, built by buildActionPendingIntent. Both notification
 * paths create the same channel id, the package name plus "--" plus the app name, before posting.
 * onTaskRemoved sets an alarm that starts the service again about one second later.
 */
package com.zenlavo.videodownloader.fortiktok.services

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.util.IdGenerator

import com.zenlavo.videodownloader.fortiktok.R
import com.zenlavo.videodownloader.fortiktok.activities.MainActivity

class ClipboardMonitor : Service(){

    /**
     * Assigned in onCreate. The listener and stopForegroundService dereference it with !!, so they
     * rely on onCreate having run first.
     */
    var clipboardManager: ClipboardManager? = null
    var preferences: SharedPreferences? = null
    var editor : SharedPreferences.Editor? = null

    val clipChangedListener = ClipboardManager.OnPrimaryClipChangedListener {
        // Only the first clip item is read. With no clip or no text, toString on null gives the
        // string "null", which matches none of the branches below.
        val paste = clipboardManager!!.primaryClip?.getItemAt(0)?.text.toString()
        Log.i("LOGClipboard", "$paste")

        // Branches are checked in order, so text containing both tiktok.com and facebook.com gets
        // the TikTok title.
        when {
            paste.contains("tiktok.com") -> {
                val title = getString(R.string.tiktok_title)
                // Inside this lambda, this is the enclosing service, which becomes the
                // notification's context.
                showDownloadNotification(this, paste, title)
            }
            paste.contains("facebook.com") -> {
                val title = getString(R.string.fb_title)
                showDownloadNotification(this, paste, title)
            }
            paste.contains("instagram.com") -> {
                val title = getString(R.string.insta_title)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // A null intent or an unknown action matches neither branch. START_STICKY lets the
            // system recreate the service after it is killed and call this again with a null
            // intent.
            val action = intent?.action
            when (action) {
                "com.zenlavo.videodownloader.fortiktok.action.startforeground" -> startForegroundService()
                "com.zenlavo.videodownloader.fortiktok.action.stopforeground" -> stopForegroundService()
            }
        } catch (e: Exception) {
            Log.e("ClipboardMonitor", "Could not change the foreground state.", e)
            // Any exception while changing foreground state stops the service, but START_STICKY is
            // still returned.
            stopSelf()
        }


        return Service.START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {

        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("destroyed", "123123")
        stopForeground(true)
        stopSelf()
        // The safe call avoids throwing if the manager was never assigned.
        clipboardManager?.removePrimaryClipChangedListener(clipChangedListener)
        preferences = getSharedPreferences("tikVideoDownloader", Context.MODE_PRIVATE)
    }

    override fun onCreate() {
        super.onCreate()
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        clipboardManager!!.addPrimaryClipChangedListener(clipChangedListener)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        //Restart the service once it has been killed android
        val restartServiceIntent = Intent(applicationContext, ClipboardMonitor::class.java).also {
            it.`package` = packageName
        }

        // Request code 1 and FLAG_ONE_SHOT make this pending intent usable once. The intent has no
        // action, so the restarted service only re-registers the listener in onCreate and does not
        // enter the foreground.
        val restartServicePendingIntent =
            PendingIntent.getService(
                applicationContext,
                1,
                restartServiceIntent,
                PendingIntent.FLAG_ONE_SHOT
            )
        val alarmService = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // ELAPSED_REALTIME counts from boot and does not wake the device, so the restart fires
        // about 1000 ms after removal, or later if the device is asleep.
        alarmService.set(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + 1000,
            restartServicePendingIntent
        )

        super.onTaskRemoved(rootIntent)
    }

    /* Used to build and start foreground service. */
    fun startForegroundService() {

        val notificationIntent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK clears any existing task for MainActivity before
        // starting it.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        val pendingIntent =
            PendingIntent.getActivity(this, 0, notificationIntent, 0)

        val notification =
            NotificationCompat.Builder(this, packageName + "--" + getString(R.string.app_name))

            .setSmallIcon(R.drawable.ic_cloud_download)
            .setContentTitle(getString(R.string.download_service))
            .setContentText(getString(R.string.download_description))
            .addAction(
                R.drawable.navigation_empty_icon,
                getString(R.string.stop),
                buildActionPendingIntent("com.zenlavo.videodownloader.fortiktok.action.stopforeground")
            )
            .setContentIntent(pendingIntent).build()


        // Channels exist only from Android O. Creating one with an existing id updates it rather
        // than adding a second.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(packageName + "--" + getString(R.string.app_name), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)

            // Configure the notification channel.
            notificationChannel.description = "Tiktok Auto Download"

            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                notificationChannel
            )
        }

        preferences = getSharedPreferences("tikVideoDownloader", Context.MODE_PRIVATE)
        editor = preferences!!.edit()


        // The channel must exist before posting, which is why the O check above runs first.
        startForeground(1002, notification)



    }

    fun stopForegroundService() {
        Log.d("Foreground", "Stop foreground service.")

        preferences = getSharedPreferences("tikVideoDownloader", Context.MODE_PRIVATE)
        editor = preferences!!.edit()
        // commit writes synchronously, so csRunning is false on disk before the service is torn
        // down.
        editor!!.putBoolean("csRunning", false)
        editor!!.commit()

        // Stop foreground service and remove the notification.
        stopForeground(true)

        // Stop the foreground service.
        stopSelf()

        clipboardManager!!.removePrimaryClipChangedListener(clipChangedListener)
    }

    /* Builds a PendingIntent that delivers the given action to this service. */

    fun buildActionPendingIntent(action: String): PendingIntent {

        // Pending intents are matched by action and component, not extras, so each action gets its
        // own PendingIntent even though all use request code 0.
        val intent = Intent(applicationContext, ClipboardMonitor::class.java).apply {
            this.action = action
        }

        return PendingIntent.getService(applicationContext, 0, intent, 0)
    }

    companion object {
        fun showDownloadNotification(
            context: ClipboardMonitor,
            url: String,
            title: String
        ) {
            // This file name, "TiktokVideoDownloader", differs from "tikVideoDownloader" used
            // elsewhere in this class.
            context.getSharedPreferences("TiktokVideoDownloader", Context.MODE_PRIVATE).edit()
                .putString("latestUrl", url).apply()

            val builder =
                NotificationCompat.Builder(
                    context,
                    context.packageName + "--" + context.getString(R.string.app_name)
                )


            builder.setSmallIcon(R.drawable.ic_cloud_download)
            builder.setContentTitle(title)
            builder.setContentText(context.getText(R.string.download_message))
            // A maximum of 0 with indeterminate false shows no progress bar.
            builder.setProgress(0, 0, false)
            val mainIntent = Intent(context.applicationContext,MainActivity::class.java)
            mainIntent.putExtra("KEY_URL",url)
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            
            // FLAG_CANCEL_CURRENT replaces any earlier request-code-0 pending intent for
            // MainActivity. Extras do not tell pending intents apart, so without it the older
            // KEY_URL could be delivered.
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context, 0,mainIntent
                    , PendingIntent.FLAG_CANCEL_CURRENT
                )
            )

            builder.setAutoCancel(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                val channel = NotificationChannel(
                    context.packageName + "--" + context.getString(R.string.app_name),
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT
                )

                // Configure the notification channel.
                channel.description = "Tiktok Auto Download"

                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    channel
                )
            }
            val notificationManager = NotificationManagerCompat.from(context)
            // Clears earlier notifications so only the newest link is shown. The new one takes its
            // id from IdGenerator.
            notificationManager.cancelAll()

            notificationManager.notify(IdGenerator.INSTANCE.nextId(), builder.build())
        }
    }
}
