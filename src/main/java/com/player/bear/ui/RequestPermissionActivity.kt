package com.player.bear.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks once more for the permission to read videos and answers RESULT_OK when it is granted,
 * RESULT_CANCELED otherwise.
 */
class RequestPermissionActivity : Activity() {

    private val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_VIDEO
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isGranted()) {
            finishWith(RESULT_OK)
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, arrayOf(permission), 102)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        finishWith(if (isGranted()) RESULT_OK else RESULT_CANCELED)
    }

    private fun isGranted() =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    private fun finishWith(result: Int) {
        setResult(result)
        finish()
    }
}
