/*
 * requestPermissions asks the system only for permissions not yet held; when none is missing it
 * calls the granted hook at once, with no dialog. The activity must pass the system's answer to
 * handlePermissionResult with the same request code, which then sends it to either the granted
 * hook or onPermissionsLacking.
 */
package com.xxx.mipan

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.xxx.mipan.activity.PermissionActivity

/**
 * Runtime permissions for a PermissionActivity. Once every permission is held, the activity's
 * handlePermissionGranted hook runs (its subclasses do the granted-path work there); permissions
 * still missing after a request go to onPermissionsLacking.
 */
class PermissionHelper(private val activity: PermissionActivity) {

    fun requestPermissions(requestCode: Int, permissions: Array<String>) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            activity.handlePermissionGranted(requestCode)
        } else {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        }
    }

    /** An empty result means the request was interrupted, so every permission counts as lacking. */
    fun handlePermissionResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // getOrNull counts a missing result as denied: [CAMERA, STORAGE] with [GRANTED, DENIED]
        // leaves [STORAGE] lacking.
        val lacking = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        if (grantResults.isNotEmpty() && lacking.isEmpty()) {
            activity.handlePermissionGranted(requestCode)
        } else {
            activity.onPermissionsLacking(requestCode, lacking.toTypedArray())
        }
    }
}
