package com.xxx.mipan.activity

import android.Manifest
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.orhanobut.logger.Logger
import com.xxx.mipan.PermissionHelper

/**
 * Base activity that creates a PermissionHelper in onCreate and sends every permission request
 * through it, using the fixed permission groups in the companion object. Results from the system
 * are handed back to the helper in onRequestPermissionsResult. Subclasses react by overriding
 * onPermissionGranted, which handlePermissionGranted calls after logging. onPermissionsLacking
 * only logs.
 */
open class PermissionActivity : AppCompatActivity() {

  /**
   * Stays null until onCreate runs, so any request method called before that does nothing, because
   * of the safe call.
   */
  private var permissionHelper: PermissionHelper? = null

  /**
   * Only logs the request code and the array reference; no retry or prompt happens here.
   */
  fun onPermissionsLacking(requestCode: Int, lacksPermissions: Array<String?>) {
    Logger.d("requestCode = $requestCode   lacksPermissions = $lacksPermissions")

  }

  /**
   * Passes a caller-chosen array; the methods below pass one of the fixed groups instead.
   */
  fun requestPermissions(code: Int, permissions: Array<String>) {
    permissionHelper?.requestPermissions(code, permissions)
  }

  /**
   * Default only logs; override it to act when a request code is granted.
   */
  open fun onPermissionGranted(requestCode: Int) {
    Logger.d("requestCode = $requestCode")

  }

  /**
   * Logs, then dispatches to the overridable onPermissionGranted.
   */
  fun handlePermissionGranted(requestCode: Int) {
    Logger.d("requestCode = $requestCode")
    onPermissionGranted(requestCode)
  }

  fun requestCameraStorageAudioPermissions(requestCode: Int) {
    // Asks for camera, both storage permissions and RECORD_AUDIO in one request under the same
    // code.
    permissionHelper?.requestPermissions(requestCode, CAMERA_STORAGE_AUDIO_PERMISSIONS)
  }

  fun requestReadStoragePermission(requestCode: Int) {
    permissionHelper?.requestPermissions(requestCode, READ_STORAGE_PERMISSION)
  }

  fun requestCameraStoragePermissions(requestCode: Int) {
    permissionHelper?.requestPermissions(requestCode, CAMERA_STORAGE_PERMISSIONS)
  }

  fun requestCameraPermission(requestCode: Int) {
    permissionHelper?.requestPermissions(requestCode, CAMERA_PERMISSION)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Created after super.onCreate so the helper gets a fully set-up activity.
    permissionHelper = PermissionHelper(this)
  }

  /**
   * All results go to the helper with the same code, permissions and grant results, so routing by
   * request code happens there.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
    permissionHelper?.handlePermissionResult(requestCode, permissions, grantResults)
  }

  companion object {
    /**
     * 相机 存储
     */
    private val CAMERA_STORAGE_PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private val CAMERA_PERMISSION = arrayOf(
        Manifest.permission.CAMERA
    )

    private val WRITE_STORAGE_PERMISSION = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * 读取SDCard目录
     */
    private val READ_STORAGE_PERMISSION = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * 加入录音权限
     */
    private val CAMERA_STORAGE_AUDIO_PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    )
  }
}
