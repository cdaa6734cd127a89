/*
 * Camera QR scanner that turns a scanned code into a TV login flow. onResume drives the
 * camera-permission flow, and the flags set in onRequestPermissionsResult make it show either the
 * rationale dialog or the settings dialog. Once permission is granted, the view stub is inflated
 * into a barcode view that decodes one result at a time. A matching deep link, or a JSON object
 * with a six-character alphanumeric user_code, is submitted; anything else re-arms decoding.
 * Logged-in members get the TV login dialog and others get the landing portal. onPause and
 * onResume pause and resume the camera view.
 */
package com.welsavo.app.brivetec.ui.scanner

import app.logging.Logger
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.brivetec.player.MemberManager
import app.deeplink.HostDeepLinkMatcher
import app.ui.binding.CardButtonBinding
import app.widget.AppDialogs
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonParser
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import org.koin.android.ext.android.inject

class ScannerActivity : LineBaseActivity() {
  private val logTag = ScannerActivity::class.java.simpleName
  private val binding by lazy(LazyThreadSafetyMode.NONE) {
    CardButtonBinding.inflate(layoutInflater)
  }
  private val memberManager: MemberManager by inject()
  private var barcodeView: CustomBarcodeView? = null

  /**
   * This lets requestCameraPermission run once, because onResume fires again after each system
   * permission dialog. Only the settings dialog's positive button sets it back to true.
   */
  private var canRequestPermission = true
  /**
   * showCameraRationale and showSettingsDialog are one-shot flags; each dialog method clears its
   * flag before showing.
   */
  private var showCameraRationale = false
  private var showSettingsDialog = false

  companion object {
    fun createIntent(context: Context) = Intent(context, ScannerActivity::class.java)

    private const val REQUEST_CAMERA_PERMISSION = 487
  }

  private fun submitUserCode(tvUserCode: String) {
    when (memberManager.isLoggedIn) {
      true -> dialogController.showTvLogin(tvUserCode)
      else -> dialogController.showLandingPortal(tvUserCode = tvUserCode)
    }
  }

  private fun setupClickListeners() {
    binding.includedLayout.iconBack.setOnClickListener {
      finish()
    }
    // The action button closes every dialog opened through dialogController.
    binding.actionButton.setOnClickListener {
      dialogController.dismissAll()
    }
  }

  private fun initBarcodeView() {
    // findViewById may return null. barcodeView then stays null, and pause, resume and re-arming
    // do nothing.
    barcodeView =
      binding.stubView.inflate().findViewById<CustomBarcodeView>(R.id.barcodeView)?.apply {
        decodeSingle(object : BarcodeCallback {
          override fun barcodeResult(result: BarcodeResult?) {
            Logger.d(logTag, " scanner result: ${result}.text")
            try {
              var userCode = ""

              // Deep link form first: on a scheme/host match, the "userCode" argument is submitted,
              // or "" if it is absent. The return skips the JSON form.
              HostDeepLinkMatcher(
                scheme = getString(R.string.deeplink_scheme),
                host = getString(R.string.deeplink_host)
              ) { _, args: Bundle? ->
                userCode = args?.getString("userCode") ?: ""
              }.takeIf { it.match(Uri.parse(result?.text)) ?: false }?.run {
                // run is inline, so this return leaves barcodeResult itself and decoding is not
                // re-armed after a submission.
                submitUserCode(userCode)
                return
              }

              // Text that is not JSON makes parse throw. A missing user_code makes get return
              // null, so asString throws. Both cases land in the catch below.
              val parser = JsonParser().parse(result?.text)
              if (parser.isJsonObject) {
                userCode = parser.asJsonObject.get("user_code").asString
                // The code must be exactly six ASCII letters or digits: "AB12cd" passes, while
                // "AB12c" and "AB-12c" fall through to re-arming.
                if (userCode.matches(Regex("^[a-zA-Z0-9]{6}$"))) {
                  submitUserCode(userCode)
                  return
                }
              }

            } catch (e: Exception) {
              // After logging, control falls through to re-arm decoding, so bad input never stops
              // the scanner.
              Logger.d(logTag, " scanner result parser json occur exception. " + e)
              e.printStackTrace()
            }
            // Posted: the view stops decoding only after this callback returns, so decoding is
            // re-armed once that has happened.
            barcodeView?.post { barcodeView?.decodeSingle(this) }
          }
        })
      }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)

    binding.includedLayout.iconBack.visibility = View.VISIBLE
    binding.includedLayout.titleText.visibility = View.VISIBLE
    binding.includedLayout.titleText.text = getString(R.string.scan)
    setupClickListeners()
  }

  private val cameraPermission = Manifest.permission.CAMERA

  /**
   * If permission is already granted, the camera starts at once. If a rationale is due, the dialog
   * shows now. Otherwise the system dialog is requested and its answer arrives in
   * onRequestPermissionsResult.
   */
  private fun requestCameraPermission() {
    if (canRequestPermission) {
      canRequestPermission = false
      when {
        ContextCompat.checkSelfPermission(
          this,
          cameraPermission
        ) == PackageManager.PERMISSION_GRANTED -> {
          initBarcodeView()
        }
        ActivityCompat.shouldShowRequestPermissionRationale(
          this,
          cameraPermission
        ) -> {
          showCameraRationale = true
          showCameraRationaleDialog()
        }
        else -> {
          ActivityCompat.requestPermissions(
            this,
            arrayOf(cameraPermission),
            REQUEST_CAMERA_PERMISSION
          )
        }
      }
    }
  }

  private fun showCameraRationaleDialog() {
    if (showCameraRationale) {
      showCameraRationale = false
      // The dialog is not cancelable: accepting asks the system again and declining closes the
      // screen.
      AppDialogs.showCommonDialogWithDefaults(this,
        title = getString(R.string.camera_permission_prompt),
        message = getString(R.string.camera_permission_message),
        positiveButtonTitle = getString(R.string.accept),
        negativeButtonTitle = getString(R.string.cancel),
        isCancelable = false,
        onPositiveAction = {
          ActivityCompat.requestPermissions(
            this,
            arrayOf(cameraPermission),
            REQUEST_CAMERA_PERMISSION
          )
          false
        },
        onNegativeAction = {
          finish()
          false
        }).show()
    }
  }

  private fun showSettingsDialog() {
    if (showSettingsDialog) {
      showSettingsDialog = false
      // Here the system will not ask again, so the positive button re-enables
      // requestCameraPermission and opens settings; the next onResume checks the permission
      // afresh.
      AppDialogs.showCommonDialogWithDefaults(this,
        title = getString(R.string.rationale_ask_again),
        message = getString(R.string.brivetec_rationale_ask_permission,
                            getString(R.string.camera_permission)),
        positiveButtonTitle = getString(R.string.rationale_ask_ok),
        negativeButtonTitle = getString(R.string.delete_downloads_dialog_cancel),
        isCancelable = false,
        onPositiveAction = {
          canRequestPermission = true
          dialogController.showSettings()
          false
        },
        onNegativeAction = {
          finish()
          false
        }).show()
    }
  }

  override fun onPause() {
    super.onPause()
    // This stops the camera preview while the screen is in the background; onResume restarts it.
    barcodeView?.pause()
  }

  override fun onRequestPermissionsResult(
    requestCode: Int, permissions: Array<out String>, grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == REQUEST_CAMERA_PERMISSION) {
      // The camera entry is looked up by name. An empty result, as from a cancelled request, gives
      // null and is treated as denied.
      val cameraIndex = grantResults.indices.firstOrNull { cameraPermission == permissions[it] }
      when (cameraIndex != null && // There will only one permission request in this screen.
        grantResults[cameraIndex] == PackageManager
          .PERMISSION_GRANTED) {
        true -> {
          initBarcodeView()
        }
        else -> {
          when {
            // A denial with rationale still allowed means the system can ask again. Without it,
            // the user must grant the permission in settings.
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                                                                cameraPermission) -> {
              // The rationale dialog is shown in onResume().
              showCameraRationale = true
            }
            else -> {
              // Set the showSettingsDialog flag to true, and request it in onResume().
              showSettingsDialog = true
            }
          }
        }
      }
    }
  }

  override fun onResume() {
    super.onResume()
    FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "QRcode_Scanner Page", null)
    // onRequestPermissionsResult runs before this onResume, so the flags it set are acted on here.
    // The camera view is resumed last, after any dialog has been queued.
    requestCameraPermission()
    showCameraRationaleDialog()
    showSettingsDialog()
    barcodeView?.resume()
  }
}
