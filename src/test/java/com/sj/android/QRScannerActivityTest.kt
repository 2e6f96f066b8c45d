/*
 * Exercises QRScannerActivity against Robolectric's shadow camera. The camera opens only after the
 * test fires the surface callbacks. Frames built by frame are handed to the preview callback as
 * NV21 bytes, so decoding runs on real QR codes. A decoded frame must end the activity with
 * RESULT_OK, the data return type and the id of a stored row, and a frame with no code must only
 * ask for another frame. Without the camera permission, the tests answer the permission request by
 * hand and check the relaunch, settings and finish paths.
 */
package com.sj.android

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.Camera
import android.provider.Settings
import android.view.SurfaceView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sj.localdb.model.DBScanHistory
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class QRScannerActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val launcher = QRScannerActivityLauncher()

    /**
     * Clears the stored scans so the row read back after a decode can only be this test's.
     */
    @Before
    fun clearHistory() = DBScanHistory.deleteAll()

    private fun startScanner(permission: Boolean): QRScannerActivity {
        // When this is false no permission is granted, so the activity asks for CAMERA as it
        // starts.
        if (permission) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(QRScannerActivity::class.java).setup().get()
    }

    private fun createSurface(activity: QRScannerActivity) {
        val holder = shadowOf(activity.findViewById<SurfaceView>(R.id.surfaceView)).fakeSurfaceHolder
        // The callbacks are iterated over a copy, so a callback that changes the holder's callback
        // list cannot disturb the loop.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
    }

    /**
     * Reads the private camera field of the cameraManager through reflection. The shadow of that
     * Camera then stands for the device.
     */
    private fun camera(activity: QRScannerActivity): Camera =
        ReflectionHelpers.getField(activity.cameraManager, "camera")

    /** A preview frame in the camera's NV21 format: white, with a QR code of text in the middle. */
    private fun frame(camera: Camera, text: String?): ByteArray {
        val size = camera.parameters.previewSize
        // NV21 holds width*height luma bytes followed by half as many chroma bytes. For 640x480
        // that is 307200 + 153600 = 460800 bytes. Luma is -1 (255 unsigned, full white) and chroma
        // is -128 (128, no colour).
        val frame = ByteArray(size.width * size.height * 3 / 2) { i -> if (i < size.width * size.height) -1 else -128 }
        if (text != null) {
            // The code is a square half the shorter side. For 640x480, side = 240, left = 200 and
            // top = 120, so the code sits in the middle of the frame.
            val side = minOf(size.width, size.height) / 2
            val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
            val left = (size.width - side) / 2
            val top = (size.height - side) / 2
            for (y in 0 until side) for (x in 0 until side)
                // Dark modules become luma 0 (black). The chroma bytes stay neutral.
                if (code[x, y]) frame[(top + y) * size.width + left + x] = 0
        }
        return frame
    }

    @Test
    fun opensCameraOnceSurfaceExists() {
        val activity = startScanner(true)
        assertFalse(activity.cameraManager!!.isOpen())
        createSurface(activity)
        assertTrue(activity.cameraManager!!.isOpen())
        assertTrue(shadowOf(camera(activity)).isPreviewing)
    }

    @Test
    fun decodedFrameIsStoredAndItsIdReturned() {
        val activity = startScanner(true)
        createSurface(activity)
        // The frame goes to whatever preview callback the activity registered. Decoding is not
        // assumed to finish in this call, so the test waits for the activity to finish.
        shadowOf(camera(activity)).invokePreviewCallback(frame(camera(activity), "hello scanner"))
        idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        // The -1 defaults make a missing extra fail the check instead of reading as a valid value.
        assertEquals(QRScannerActivityLauncher.ReturnType().data, result.getIntExtra(launcher.returnType, -1))
        val row = DBScanHistory.get(Realm.getDefaultInstance(), result.getLongExtra(launcher.returnHistoryId, -1))
        assertEquals("hello scanner", row.result.text)
        assertEquals(BarcodeFormat.QR_CODE, row.result.barcodeFormat)
        assertEquals("hello scanner", row.displayAndDetails)
    }

    @Test
    fun frameWithoutCodeAsksForTheNextFrame() {
        val activity = startScanner(true)
        createSurface(activity)
        val camera = shadowOf(camera(activity))
        // Holds the callback object the shadow camera has now. A frame with no code must lead to a
        // fresh callback being registered in its place.
        val firstRequest = ReflectionHelpers.getField<Any>(camera, "previewCallback")
        camera.invokePreviewCallback(frame(camera(activity), null))
        idleUntil { ReflectionHelpers.getField<Any>(camera, "previewCallback") !== firstRequest }
        assertNotSame(firstRequest, ReflectionHelpers.getField<Any>(camera, "previewCallback"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun grantFromThePromptRelaunches() {
        val activity = startScanner(false)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0])
        // Answers the pending request as if the user had granted the permission. The activity must
        // then finish and return the relaunch type, so the caller opens the scanner again.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))

        assertTrue(activity.isFinishing)
        assertEquals(QRScannerActivityLauncher.ReturnType().relaunch,
            shadowOf(activity).resultIntent.getIntExtra(launcher.returnType, -1))
    }

    @Test
    fun denialWithoutRationaleOffersTheSettingsScreen() {
        val activity = startScanner(false)
        // Both denials use the activity's own request code. The dialog that follows each one
        // decides between the settings screen and giving up.
        val deny = { activity.onRequestPermissionsResult(activity.req_camera, arrayOf(Manifest.permission.CAMERA),
            intArrayOf(PackageManager.PERMISSION_DENIED)) }

        deny()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // POSITIVE opens this app's details screen in the system settings, for a result under
        // settingReposeCode, and leaves the scanner open.
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals("package:" + app.packageName, settings.intent.dataString)
        assertEquals(activity.settingReposeCode, settings.requestCode)
        assertFalse(activity.isFinishing)

        deny()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        assertTrue(activity.isFinishing)
    }
}
