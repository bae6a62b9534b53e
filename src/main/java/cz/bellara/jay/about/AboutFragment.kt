package cz.bellara.jay.about

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.google.android.material.appbar.CollapsingToolbarLayout

import cz.bellara.jay.R
import cz.bellara.jay.common.JayFragment
import cz.bellara.jay.databinding.AboutBinding
import cz.bellara.jay.property.PropertyService
import cz.bellara.jay.property.PropertyServiceImpl
import cz.bellara.jay.utils.NotificationService

import java.io.File

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Shows screen where the user can change 'About' settings.
 */
class AboutFragment() : JayFragment() {

    companion object {

        /**
         * These request codes let onActivityResult tell which ringtone picker returned. They must
         * stay distinct.
         */
        const val REQUEST_CODE_RINGTONE_ALARM = 5
        const val REQUEST_CODE_RINGTONE_OTHER = 6

        fun createFragment(): Fragment {
            return AboutFragment()
        }

        /**
         * This id is shared by both test notifications.
         */
        const val TEST_NOTIFICATION_ID = 77
    }

    private var mAppBarLayout: CollapsingToolbarLayout? = null
    private val propertyService: PropertyService by inject()

    private val notificationService: NotificationService by inject()
    private val aboutViewModel: AboutViewModel by viewModel()
    private lateinit var binding: AboutBinding


  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
        binding = DataBindingUtil.inflate<AboutBinding>(inflater, R.layout.about, container, false).apply {
            lifecycleOwner = this@AboutFragment
            viewmodel = aboutViewModel
            // The observer is tied to the fragment's lifecycle. Null values are skipped so that no
            // empty toast is shown.
            aboutViewModel.showToast.observe(this@AboutFragment, Observer { newText ->
                if (newText == null)
                    return@Observer

                // Show the toast
                this@AboutFragment.activity?.let {
                    // The toast is shown only while the fragment is attached to an activity.
                    Toast.makeText(it, newText, Toast.LENGTH_SHORT).show()
                }
            })
        }

        (@Suppress("DEPRECATION") activity)?.apply {
            // The non-null cast throws if the host activity has no view with id toolbar_layout.
            mAppBarLayout = findViewById<View>(R.id.toolbar_layout) as CollapsingToolbarLayout
        }

        return binding.root
    }

    @SuppressLint("InlinedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is initialised only after the view exists, so the bound views receive its
        // first values.
        aboutViewModel.initViewModel()

        binding.resetButton.setOnClickListener { onResetClick() }

        binding.ringToneAlarmButton.setOnClickListener {
            selectRingToneAlarm()
        }

        binding.ringToneAlarmTestButton.setOnClickListener {
            triggerAlarmTestNotification()
        }

        binding.ringToneOtherButton.setOnClickListener {
            selectRingToneOther()
        }

        binding.ringToneOtherTestButton.setOnClickListener {
            triggerOtherTestNotification()
        }

        // Buttons to notification channel settings get their actions only for Oreo and higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.notificationChannelSettingsAlarmButton.setOnClickListener {
                startActivity(notificationService.getIntentToOpenNotificationChannelSettings(propertyService.getDefaultAlertNotificationChannelId()))
            }
            binding.notificationChannelSettingsAlarmButton2.setOnClickListener {
                startActivity(notificationService.getIntentToOpenNotificationChannelSettings(propertyService.getDefaultAlertNotificationChannelId()))
            }
            binding.notificationChannelSettingsOtherButton.setOnClickListener {
                startActivity(notificationService.getIntentToOpenNotificationChannelSettings(propertyService.getDefaultOtherNotificationChannelId()))
            }
            binding.notificationChannelSettingsOtherButton2.setOnClickListener {
                startActivity(notificationService.getIntentToOpenNotificationChannelSettings(propertyService.getDefaultOtherNotificationChannelId()))
            }
        }
    }

    /**
     * The action is processed when the alarm test button is clicked.
     */
    private fun triggerAlarmTestNotification() {
        // Both test buttons post under TEST_NOTIFICATION_ID, so a second test replaces the first
        // one rather than stacking.
        context?.let {
            // Create notification.
            val notification =
                notificationService.createStandardNotification("Testovací alarm","Jsem testovací alarm. Jestli ti nevyhovuje jak houkám, zkus to ještě nějak přenastavit.")

            // Show the test notification.
            notificationService.showNotification(TEST_NOTIFICATION_ID, notification!!)
        }
    }

    /**
     * The action is processed when the other test button is clicked.
     */
    private fun triggerOtherTestNotification() {
        context?.let {
            // Create notification.
            val notification =
                notificationService.createOtherNotification("Testovací alarm","Jsem testovací alarm. Jestli ti nevyhovuje jak houkám, zkus to ještě nějak přenastavit.")

            // Show the test notification.
            notificationService.showNotification(TEST_NOTIFICATION_ID, notification!!)
        }
    }

    /**
     * Starts a system activity where the user can choose a new ringtone for alert notification.
     */
    private fun selectRingToneAlarm() {
        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Vyberte zvuk")

        // The currently stored sound is passed to the picker so it opens with that entry selected.
        val ringtone = propertyService.getAlarmRingToneUri()
        intent.putExtra(
            RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
            ringtone
        )

        startActivityForResult(intent, REQUEST_CODE_RINGTONE_ALARM)
    }

    /**
     * Starts a system activity where the user can choose a new ringtone for other notification.
     */
    private fun selectRingToneOther() {
        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Vyberte zvuk")

        // The stored "other" sound is passed so the picker opens with it selected.
        val ringtone = propertyService.getOtherRingToneUri()
        intent.putExtra(
            RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
            ringtone
        )

        startActivityForResult(intent, REQUEST_CODE_RINGTONE_OTHER)
    }

    /**
     * The action is processed when reset data button is clicked.
     */
    private fun onResetClick() {
        (@Suppress("DEPRECATION") activity)?.let {

            /**
             * The action is processed when NO button is clicked on reset question.
             */
            fun negativeListener(dialog: DialogInterface, button: Int) {
                // Declining only closes the dialog, and no settings or channels are touched.
                dialog.dismiss()
            }

            // Show an option to the user
            AlertDialog.Builder(it)
                .setTitle(R.string.reset)
                .setMessage(R.string.reset_question)
                .setPositiveButton("Ano") { dialog, button ->
                    // Delete notification channels
                    notificationService.deleteNotificationChannel(propertyService.getDefaultAlertNotificationChannelId())
                    notificationService.deleteNotificationChannel(propertyService.getDefaultOtherNotificationChannelId())

                    // The channel ids above are read before clear(), so the channels tied to the
                    // current settings are the ones removed.
                    propertyService.clear()

                    Toast.makeText(context, "Nastavení aplikace bylo smazáno.", Toast.LENGTH_LONG).show()
                    // After a reset the screen is left through the activity's back handling, so
                    // stale values are not shown.
                    dialog.dismiss()

                    // Go back
                    it.onBackPressed()
                }
                .setNegativeButton("Ne", ::negativeListener)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .create().show()
        }
    }

    /**
     * Gets a [Uri] reference to the image with the specified [file] path. The URI format is a content://... Uri.
     * @param context [Context] to use to do the querying.
     * @param file Full path to the file as [File] reference.
     * @return [Uri] of the image, or null when the file is neither found nor existing
     */
    fun getImageContentUri(context: Context, file: File): Uri? {
        val filePath = file.absolutePath
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=? ",
            arrayOf(filePath), null
        )

        // An existing MediaStore row is reused when possible. A new row is inserted only if the
        // file exists on disk, and otherwise the result is null. The cursor is closed either way.
        return (if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            val baseUri = Uri.parse("content://media/external/images/media")
            Uri.withAppendedPath(baseUri, "" + id)
        } else if (file.exists()) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, filePath)
            context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
            )
        } else {
            null
        }).also { cursor?.close() }
    }

    private fun showSnackBarWithWarning(errorMessage: String) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Check which request we're responding to
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_RINGTONE_ALARM) {
            val uri: Uri? = intent?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)

            // A null extra means no sound was picked (for example "silent"), and it is ignored,
            // leaving the stored ringtone as it was.
            if (uri != null) {
                try {
                    // If the setter throws IllegalFileUriFormat, the later steps are skipped, so
                    // the channel keeps its previous sound.
                    propertyService.setAlarmRingToneUri(uri)

                    // Update state of UI
                    aboutViewModel.audioAlarm.value =
                        aboutViewModel.getAlarmAudioButtonTitle(propertyService.getAlarmRingToneUri())

                    // Update notification channel
                    notificationService.deleteNotificationChannel(propertyService.getDefaultAlertNotificationChannelId())
                    notificationService.createAlertNotificationChannel(
                        propertyService.generateDefaultAlertNotificationChannelId(), propertyService.getAlarmRingToneUri()
                    )
                } catch (ex: PropertyServiceImpl.IllegalFileUriFormat) {
                    // Show error to the user because of wrong file URI
                    showSnackBarWithWarning(
                        "Omlouváme se, ale odkaz na zvolený zvuk má chybný formát. "
                                + "Zkuste pro volbu zvuku využít jinou aplikaci v telefonu."
                    )
                }

            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_RINGTONE_OTHER) {
            // A missing picked URI ends the method here, matching how the alert branch skips a
            // null URI.
            val uri: Uri = intent?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) ?: return


                // If the setter rejects the URI, the UI title and the channel stay unchanged and
                // only the warning toast is shown.
                try {
                    propertyService.setOtherRingToneUri(uri)

                    // Update state of UI
                    aboutViewModel.audioOther.value =
                        aboutViewModel.getOtherAudioButtonTitle(propertyService.getOtherRingToneUri())

                    // Update notification channel
                    notificationService.deleteNotificationChannel(propertyService.getDefaultOtherNotificationChannelId())
                    // This has the same constraint as the alert channel: the old "other" channel
                    // is deleted and a new one is created under a freshly generated id with the
                    // picked sound.
                    notificationService.createOtherNotificationChannel(
                        propertyService.generateDefaultOtherNotificationChannelId(), propertyService.getOtherRingToneUri()!!
                    )
                } catch (ex: PropertyServiceImpl.IllegalFileUriFormat) {
                    // Show error to the user because of wrong file URI
                    showSnackBarWithWarning(
                        "Omlouváme se, ale odkaz na zvolený zvuk má chybný formát. "
                                + "Zkuste pro volbu zvuku využít jinou aplikaci v telefonu."
                    )
                }
            }
    }
}
