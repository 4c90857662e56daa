/*
 * Sends the platform permission dialog and returns the real grant state as this activity's result,
 * whatever the dialog itself reports.
 */
package com.player.bear.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks once more for the storage permissions MainActivity needs and answers RESULT_OK when they are
 * granted, RESULT_CANCELED otherwise.
 */
class RequestPermissionActivity : Activity() {

    /**
     * From Android 13 only READ_MEDIA_VIDEO is asked for; before that, both storage permissions
     * are. isGranted requires every entry in the array.
     */
    private val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
    } else {
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isGranted()) {
            finishWith(RESULT_OK)
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, 102)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result checks the permissions again instead of reading grantResults or requestCode,
        // so a dismissed dialog with empty results still ends the activity with the current state.
        finishWith(if (isGranted()) RESULT_OK else RESULT_CANCELED)
    }

    private fun isGranted() = permissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun finishWith(result: Int) {
        setResult(result)
        finish()
    }
}
