package cz.bellara.jay.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

/**
 * ACTION_CALL places the call without a dialer confirmation and needs the CALL_PHONE permission;
 * without it, ACTION_DIAL opens the dialer with the number.
 */
fun callAction(context: Context): String =
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
        Intent.ACTION_CALL else Intent.ACTION_DIAL
