/*
 * Scans QR codes through the camera and finishes with the saved scan. onCreate checks the camera
 * permission and either starts the camera and sets started, or requests the permission. A grant
 * relaunches the activity. A denial with no rationale shown opens a dialog that leads to the app's
 * settings, and returning from there re-checks the permission without asking again. Each camera
 * start builds a new CameraManager and opens it once the SurfaceView surface exists, either at
 * once or from a surface callback. A CaptureActivityHandler then passes decodes to
 * handleDecodeInActivity, and onPause tears everything down.
 */
package com.sj.android

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.example.app_config.Mylog
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.Result
import com.sj.android.widget.QRCameraView
import com.sj.android.zxing_tool.CameraManager
import com.sj.android.zxing_tool.CaptureActivityHandler
import com.sj.android.zxing_tool.result.ResultHandlerFactory
import com.sj.localdb.model.DBScanHistory

import java.io.IOException

class QRScannerActivity : BaseActivity() {

    /**
     * True only between onResume and onPause. On first launch checkCameraPerm runs in onCreate
     * while this is false, so startCamera returns early, and onResume then starts the camera
     * because started is already set.
     */
    var isCameraVisible = false

    private val PERMISSIONS_CAMERA = arrayOf(Manifest.permission.CAMERA)
    /**
     * Request code for the app settings screen; onActivityResult matches it to re-check the
     * permission.
     */
    val settingReposeCode = 2352
    var networking = false
    protected var mLocationDialog: MaterialDialog? = null

    /**
     * Set once the permission is confirmed; onResume starts the camera only when this is true.
     */
    var started = false
    var cameraManager: CameraManager? = null
    /**
     * A single callback instance is kept so it can be removed and re-added rather than registered
     * several times.
     */
    var mCallback: SurfaceHolder.Callback? = null
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; decides whether startCamera can open
     * the camera right away.
     */
    private var hasSurface: Boolean = false
    private var decodeFormats: Collection<BarcodeFormat>? = null
    private var decodeHints: Map<DecodeHintType, *>? = null
    private var characterSet: String? = null
    /**
     * Built in initCamera; while it is non-null, stopCamera has a decode loop to quit.
     */
    var handler: CaptureActivityHandler? = null
    private var lastResult: Result? = null
    var mSurfaceHolderCallback: SurfaceHolder.Callback? = null

    override fun getActivityName(): String {
        return QRScannerActivity::class.java.simpleName
    }

    override fun getToolBar(): View {
        TODO("not implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_scan)
        checkCameraPerm()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        isCameraVisible = true
        if (started && !networking && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) startCamera()
    }

    override fun onPause() {
        isCameraVisible = false
        stopCamera()
        super.onPause()
    }


    private fun startCamera() {

        if (!isCameraVisible) return

        // Cleared so initCamera builds a new handler bound to the new CameraManager created below.
        handler = null
        lastResult = null

        cameraManager = CameraManager(applicationContext)
        findViewById<QRCameraView>(R.id.viewfinderView).setCameraManager(cameraManager)



        val surfaceHolder = findViewById<SurfaceView>(R.id.surfaceView).holder
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder)
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            if (mCallback == null) {
                mCallback = makeSurfaceCallback()
            } else {
                // Removing before adding keeps the holder from holding the same callback twice
                // across pause and resume cycles.
                surfaceHolder.removeCallback(mCallback);
            }
            surfaceHolder.addCallback(mCallback)
        }
    }

    private fun stopCamera() {
        if (handler != null) {
            // The handler is stopped and dropped before the camera driver is closed.
            handler!!.quitSynchronously()
            handler = null
        }
        cameraManager?.closeDriver()
        // The callback is removed only while no surface exists. When a surface is alive it stays
        // registered, so surfaceDestroyed can still reset hasSurface.
        if (!hasSurface && mCallback != null) {
            val surfaceView = findViewById<SurfaceView>(R.id.surfaceView)
            val surfaceHolder = surfaceView.holder
            surfaceHolder.removeCallback(mCallback)
        }
    }

    private fun makeSurfaceCallback(): SurfaceHolder.Callback {

        return object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder?) {
                Mylog.e(getActivityName(), "###### surfaceCreated ######")
                // Only logged; initCamera then throws IllegalStateException for the null holder.
                if (holder == null) {
                    Mylog.e(getActivityName(), "*** WARNING *** surfaceCreated() gave us a null surface!")
                }
                // Prevents a second initialisation if surfaceCreated fires again while the surface
                // is still marked as present.
                if (!hasSurface) {
                    hasSurface = true
                    initCamera(holder)
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                Mylog.e(getActivityName(), "###### surfaceChanged ###### h:$holder, format: $format,w: $width, h:$height")
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                Mylog.e(getActivityName(), "###### surfaceDestroyed ######")
                // The next startCamera then waits for surfaceCreated instead of opening the camera
                // directly.
                hasSurface = false
            }
        }
    }

    private fun initCamera(surfaceHolder: SurfaceHolder?) {
        if (surfaceHolder == null) {
            throw IllegalStateException("No SurfaceHolder provided")
        }
        // Covers a surfaceCreated that arrives after startCamera has already opened this manager.
        if (cameraManager!!.isOpen()) {
            Mylog.w(getActivityName(), "initCamera() while already open -- late SurfaceView callback?")
            return
        }
        try {
            cameraManager!!.openDriver(surfaceHolder)

            // A handler is created only when none exists; its listener forwards decodes to
            // handleDecodeInActivity and only logs the other two events.
            if (handler == null) {
                handler = CaptureActivityHandler(cameraManager, null,
                    null, null, findViewById<QRCameraView>(R.id.viewfinderView), object : CaptureActivityHandler.ResultListener{
                        override fun handleDecode(result: Result, barcode: Bitmap, scaleFactor: Float) {
                            handleDecodeInActivity(result, barcode, scaleFactor)
                        }

                        override fun drawViewfinder() {
                            Mylog.e(getActivityName(), "===== drawViewfinder ======")
                        }

                        override fun returnScanResult(intent: Intent) {
                            Mylog.e(getActivityName(), "===== returnScanResult ====== intent: $intent")

                        }

                    });
            }
        } catch (ioe: IOException) {
            // Errors from opening the camera are printed and swallowed. handler stays null, so
            // nothing is decoded and the activity stays open.
            ioe.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

    }

    fun handleDecodeInActivity(rawResult: Result, barcode: Bitmap, scaleFactor: Float) {
        lastResult = rawResult
        Mylog.e(getActivityName(), "===== handleDecode text:${rawResult.text}")
        // This local shadows the handler field and holds the result handler, not the capture
        // handler.
        val handler = ResultHandlerFactory.makeResultHandler(this, rawResult)
        val contents = handler.displayContents.toString()
        // The scan is stored as history before the activity finishes and returns that record.
        val scanHistory = DBScanHistory.insert(rawResult, contents)
        QRScannerActivityLauncher().finishWithReturn(this, scanHistory)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(requestCode == settingReposeCode) {
            // Passing true means a still-missing permission does not trigger a new request, which
            // keeps settings and request prompts from looping.
            checkCameraPerm(true)
        }
    }
    fun checkCameraPerm() {
        checkCameraPerm(false)
    }
    fun checkCameraPerm(fromResponse: Boolean) {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Permission has already been granted
            startCamera()
            // Set even when startCamera returned early because the activity was not yet visible,
            // so onResume opens the camera later.
            started = true
        } else if (!fromResponse) {
            ActivityCompat.requestPermissions(
                this,
                PERMISSIONS_CAMERA,
                req_camera
            )
        }
    }


    fun createDialogForCameraPermission() {
        val builder = MaterialDialog.Builder(this)
        // Builds the dialog title by putting the app name into the permission message resource.
        val title = String.format(
            getString(R.string.lable_permission_camera_1),
            getString(R.string.app_name)
        )
        builder.title(title).positiveText(R.string.button_open)
            .onPositive { _, _ ->
                startSetting(settingReposeCode)
            }
            .negativeText(R.string.button_cancel)
            .onNegative { _, _ -> finish() }
            .show()
    }

    /**
     * Opens this package's details page in system settings for result, so onActivityResult is
     * called when the user returns.
     */
    fun startSetting(requestCode: Int) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.parse("package:$packageName")
        intent.data = uri
        startActivityForResult(intent, requestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == req_camera) {
            // An empty grantResults, as after an interrupted request, matches neither branch and
            // leaves the activity as it is.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant the activity relaunches itself through the launcher instead of
                // starting the camera in place.
                QRScannerActivityLauncher().finishAndRelaunch(this)
            } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // If the system will not show a rationale after a denial, for example after the
                // user chose not to be asked again, the settings dialog is offered. Otherwise the
                // activity simply closes.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        permissions[0]
                    )
                ) {
                    createDialogForCameraPermission()
                } else {
                    finish()
                }
            }
        }
    }
}
