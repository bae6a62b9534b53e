package cz.bellara.jay.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.provider.MediaStore
import android.provider.Settings

import androidx.annotation.NonNull
import androidx.annotation.RawRes
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import cz.bellara.jay.R
import cz.bellara.jay.alert.AlertDetailActivity
import cz.bellara.jay.property.PropertyService

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

const val ALERT_MP3_FILE_NAME = "alart.mp3"
const val ALERT_MP3_FILE_ID = "alart"

class NotificationServiceImpl(private val context: Context, private val propertyService: PropertyService) : NotificationService {


    override fun deleteNotificationChannel(channelId: String) {
        // Deleting a channel does not forget its settings. Re-creating it later with the same id
        // restores the settings it had before deletion.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)
                    ?.deleteNotificationChannel(channelId)
        }
    }

    /**
     * Metoda, ktera vytvori ostatni (ne alarmovou) notifikaci
     */
    override fun createOtherNotification(@NonNull title: String, @NonNull content: String, pendingIntent: PendingIntent?): NotificationCompat.Builder {

        val notificationBuilder = getNotificationBuilder(propertyService.getDefaultOtherNotificationChannelId())
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                // nastavime notifikace, aby nemela zadny extra pozadavek na zvuk atd.
                .setDefaults(0)
                // obsah
                .setStyle(NotificationCompat.BigTextStyle().bigText(content))

        // nastavime zvuk notifikace
        if (propertyService.getOtherRingToneUri() != null) {
            notificationBuilder.setSound(propertyService.getOtherRingToneUri(),AudioManager.STREAM_NOTIFICATION)
        }

        return notificationBuilder;
    }

    /**
     * Metoda, ktera vytvori notifikaci pro alarm
     */
    override fun createStandardNotification(@NonNull title: String, @NonNull content: String, pendingIntent: PendingIntent?): NotificationCompat.Builder {

        val notificationBuilder = getNotificationBuilder(propertyService.getDefaultAlertNotificationChannelId())
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setSound(propertyService.getAlarmRingToneUri(), propertyService.getAudioStream())
                .setAutoCancel(true)
                // vychozi vibrace a svetla, zvuk je nastaven vyse
                .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                // obsah
                .setStyle(NotificationCompat.BigTextStyle().bigText(content))


        return notificationBuilder;
    }

    /**
     * Metoda, ktera vytvori notifikaci pro alarm
     */
    override fun createNotificationWithAcceptDecline(@NonNull title: String, @NonNull content: String, alertId : Long, eventId : Long?): NotificationCompat.Builder {

        val notificationBuilder = getNotificationBuilder(propertyService.getDefaultAlertNotificationChannelId())
                .setContentTitle(title)
                .setContentText(content)
                // vzdy aktivni notifikace
                .setSound(propertyService.getAlarmRingToneUri(), propertyService.getAudioStream())
                .setAutoCancel(true)
                .setOngoing(true)
                .setVibrate(longArrayOf(1000L, 500L)).setLights(Color.WHITE, 500, 500)
                // obsah
                .setStyle(NotificationCompat.BigTextStyle().bigText(content))

        // po stisknuti na notifikaci otevreme detail alarmu
        // Create an Intent for the activity you want to start
        val detailIntent = AlertDetailActivity.createIntent(context, alertId)

        // Create the TaskStackBuilder and add the intent, which inflates the back stack
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(detailIntent)

        // Get the PendingIntent containing the entire back stack
        val detailPendingIntent =
                stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT)

        notificationBuilder.setContentIntent(detailPendingIntent)

        // pokud je vyplneno eventId, pridam tlacitka akceptovat/odmitnout
        if (eventId != null) {
            // accept button
            // Create an Intent for the BroadcastReceiver.
            val broadcastIntentAccept = NotificationActionButtonReceiver.createIntent(context, true, alertId)

            // Accept and reject target the same receiver, so distinct request codes (1 and 2) keep
            // their PendingIntents apart.
            val actionIntentAccept = PendingIntent.getBroadcast(context,
                    1, broadcastIntentAccept, PendingIntent.FLAG_UPDATE_CURRENT)

            // reject button
            // Create an Intent for the BroadcastReceiver.
            val broadcastIntentReject = NotificationActionButtonReceiver.createIntent(context, false, alertId)

            val actionIntentReject = PendingIntent.getBroadcast(context,
                    2, broadcastIntentReject, PendingIntent.FLAG_UPDATE_CURRENT)

            notificationBuilder.addAction(R.drawable.ic_btn_accept, "Potvrdit", actionIntentAccept)
                    .addAction(R.drawable.ic_btn_decline, "Odmítnout", actionIntentReject)
        }

        return notificationBuilder;
    }

    /**
     * pokud je to kompatibilni, tak na kanal kde vysilame alarm nastavime pro zamceny displej visibilitu vse
     */
    private fun getNotificationBuilder(notificationChannel: String) : NotificationCompat.Builder {

        val notificationBuilder = NotificationCompat.Builder(context, notificationChannel)

        // It's visible on lockscreen and this notification will be prioritized
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }

        notificationBuilder
                .setSmallIcon(R.drawable.ic_logo)
                .setPriority(NotificationCompat.PRIORITY_MAX)

        return notificationBuilder
    }

    private fun turnScreenOn(sec: Int, context: Context) {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // decide if screen is ON or OFF
        val interactive: Boolean
        // isInteractive exists from API 20. Older versions only have isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            interactive = pm.isInteractive // check if screen is on
        } else {
            interactive = pm.isScreenOn // check if screen is on
        }

        // The wake locks are taken only while the screen is off. If it is already on, nothing
        // happens.
        if (!interactive) {
            // turn on screen
            val wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK or
                    PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.ON_AFTER_RELEASE, "jay::wakelock")
            // Multiplying by 1000L gives milliseconds as a Long, so 10 s becomes 10000 ms. Each
            // timed lock releases itself after that time.
            wl.acquire(sec * 1000L)
            val wlCpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "jay::cpuWakelock")
            wlCpu.acquire(sec * 1000L)
        }
    }

    override fun showNotification(notificationId : Int, builder: NotificationCompat.Builder) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, builder.build())

        // zapnu displej, zrusim po 10 sekundach
        turnScreenOn(10, context)
    }

    override fun hideNotification(notificationId : Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun getIntentToOpenNotificationChannelSettings(channelId: String): Intent {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        return intent
    }

    override fun createAlertNotificationChannel(channelId: String, soundUri : Uri?) {

        // With no soundUri, the channel uses the bundled raw resource. The path segment after
        // "/raw/" must be the resource name without extension, which is why ALERT_MP3_FILE_ID is
        // used here rather than ALERT_MP3_FILE_NAME.
        val alarmSound = soundUri ?: Uri.parse("android.resource://"
                            + "cz.bellara.jay" + "/raw/"
                            + ALERT_MP3_FILE_ID);

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the system returns no NotificationManager, no channel is created and nothing
            // reports it.
            context.getSystemService(NotificationManager::class.java)?.also {
                val name = context.getString(R.string.channel_name)
                val descriptionText = context.getString(R.string.channel_description)
                val importance = NotificationManager.IMPORTANCE_HIGH
                val mChannel = NotificationChannel(channelId, name, importance)
                mChannel.description = descriptionText
                // From API 26 the channel's sound, vibration and lights override the builder's.
                // The setSound/setVibrate/setLights calls in the create methods take effect only
                // on older versions.
                mChannel.setSound(alarmSound, AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build())

                // Register the channel with the system. You can't change the importance
                // or other notification behaviors after this.
                mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                mChannel.enableLights(true)
                mChannel.enableVibration(true)
                mChannel.setBypassDnd(true)

                // Importance, sound, lights and vibration are fixed once the channel is first
                // created. Calling this again with the same id only refreshes name and
                // description, so a new sound needs a different channel id.
                it.createNotificationChannel(mChannel)
            }
        }
    }

    override fun createOtherNotificationChannel(channelId: String, soundUri: Uri?) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)?.also {
                val name = context.getString(R.string.channel_name_other)
                val descriptionText = context.getString(R.string.channel_description)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val mChannel = NotificationChannel(channelId, name, importance)
                // A null soundUri makes this channel silent, because the channel gets no default
                // sound in its place.
                mChannel.setSound(soundUri, AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build())
                mChannel.description = descriptionText
                it.createNotificationChannel(mChannel)
            }
        }
    }

    companion object {
        /**
         * Metoda, ktera zkopiruje MP3 z resources do souboru v SDCARD a pote ho prida do systemovych zvonku
         *
         * @param resSound
         * @return true jestlize se uspesne zkopiroval
         */
        fun copyAlarmSoundToDevice(context: Context, @RawRes resSound: Int): Boolean {


            // prectu data resource
            val ins = context.resources.openRawResource(resSound)

            val buffer: ByteArray
            try {
                // The buffer is sized from available(), which is the number of bytes the stream
                // reports it can read right now.
                val size = ins.available()
                buffer = ByteArray(size)
                ins.read(buffer)
                ins.close()
            } catch (e: IOException) {
                return false
            }

            // data do SDCARD

            val oc = getAudioFilePath()
            val alertNoti = getAlertMp3Path()

            if (!oc.exists()) {
                // The mkdirs result is not checked. If the directory is still missing, opening the
                // stream fails and the method returns false.
                oc.mkdirs()
            }

            try {
                val stream: FileOutputStream
                try {
                    // An existing file at this path is truncated and overwritten.
                    stream = FileOutputStream(alertNoti.absolutePath)
                } catch (e: FileNotFoundException) {
                    return false
                }

                stream.use {
                    it.write(buffer)
                    it.flush()
                }
            } catch (e: IOException) {
                return false
            }

            // Let the media scanner know about the new file
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + alertNoti.absolutePath)))

            // taky to pridej do systemovych zvonku
            val k = ContentValues()
            k.put(MediaStore.MediaColumns.DATA, alertNoti.absolutePath)
            k.put(MediaStore.MediaColumns.TITLE, "exampletitle")
            k.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
            k.put(MediaStore.Audio.Media.ARTIST, "JAY")
            // The sound is flagged as ringtone, notification and alarm, so it can be picked in all
            // three system pickers.
            k.put(MediaStore.Audio.Media.IS_RINGTONE, true)
            k.put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
            k.put(MediaStore.Audio.Media.IS_ALARM, true)
            k.put(MediaStore.Audio.Media.IS_MUSIC, false)

            //Insert it into the database
            context.contentResolver.insert(
                    MediaStore.Audio.Media.getContentUriForPath(alertNoti.absolutePath), k)

            // True means the file was written. The result of the insert is not checked.
            return true
        }

        private fun getAudioFilePath(): File {

            // SDCARD DIR + adresar ringtones
            return File(Environment.getExternalStorageDirectory(), "/ringtones/")
        }

        private fun getAlertMp3Path(): File {
            return File(getAudioFilePath(), ALERT_MP3_FILE_NAME)
        }
    }
}
