/*
 * Runs CameraActivity under Robolectric from MainActivity's start button to a saved picture,
 * against two registered cameras and three shadows. The shadows keep the last preview and still
 * requests and the preview's camera id in static fields the tests assert on, and the still image
 * serves whatever bytes shoot() put in jpeg. Tests follow a fixed order: start() opens the screen,
 * surfaceAvailable() hands it a texture and runs the posted camera callbacks, and shoot() answers
 * the permission request, clicks the shutter and runs the capture completion.
 */
package com.talreto.work.magnifier;

import static android.hardware.camera2.CaptureRequest.FLASH_MODE;
import static android.hardware.camera2.CaptureRequest.SCALER_CROP_REGION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.content.Intent;
import android.graphics.*;
import android.hardware.camera2.*;
import android.hardware.camera2.impl.*;
import android.hardware.camera2.params.*;
import android.os.*;
import android.view.*;
import android.widget.SeekBar;

import com.star.sky.magnifier.R;
import com.talreto.work.magnifier.activity.*;

import java.io.*;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** Host parts Robolectric's camera2 shadows leave out: the three shadows, the surface, the permission answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraActivityTest.Device.class, CameraActivityTest.Session.class, CameraActivityTest.Jpeg.class})
public class CameraActivityTest {
    // Static so shadow instances, which the tests never hold, can report what they saw.
    static CaptureRequest preview, still;
    static String previewCamera;
    static byte[] jpeg;
    // When true the device ignores session creation, so the session never reaches configured.
    static boolean unconfigured;

    /** A null handler means the caller's looper (the shadow posts to it unchecked). */
    @Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
    public static class Device extends ShadowCameraDeviceImpl {
        @Implementation @Override
        protected void createCaptureSession(List<Surface> outs, CameraCaptureSession.StateCallback cb, Handler h) throws CameraAccessException {
            // Skipping the super call leaves the state callback unfired, which is how the
            // unconfigured case is built.
            if (!unconfigured) super.createCaptureSession(outs, cb, h != null ? h : new Handler(Looper.myLooper()));
        }
    }

    /** The camera takes the requests; a capture fills its target surfaces, then completes. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        @RealObject CameraCaptureSessionImpl session;

        @Implementation @Override
        protected int setRepeatingRequest(CaptureRequest r, CameraCaptureSession.CaptureCallback cb, Handler h) {
            preview = r;
            // The device id shows which camera the preview runs on after a flip.
            previewCamera = session.getDevice().getId();
            return 1;
        }

        @Implementation @Override
        protected int capture(CaptureRequest r, CameraCaptureSession.CaptureCallback cb, Handler h) {
            still = r;
            // Locking and posting a canvas on each target pushes a frame to it, so an image reader
            // target gets an image to read.
            for (Surface s : r.getTargets()) s.unlockCanvasAndPost(s.lockCanvas(null));
            // Completion is posted to the current looper, so it runs only when the test idles the
            // main looper.
            new Handler(Looper.myLooper()).post(() -> cb.onCaptureCompleted(session, r, TotalCaptureResultBuilder.newBuilder().build()));
            return 1;
        }
    }

    /** The still image's plane holds the JPEG. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class Jpeg extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject Object image;

        @Implementation
        protected Object nativeCreatePlanes(int count, int format, long usage) throws Exception {
            Class<?> plane = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Object planes = Array.newInstance(plane, 1);
            // One plane whose buffer wraps the current jpeg array, so the activity reads exactly
            // the bytes shoot() compressed; jpeg must be set before the shutter is clicked.
            Array.set(planes, 0, ReflectionHelpers.callConstructor(plane, from(image.getClass(), image),
                    from(int.class, 0), from(int.class, 0), from(ByteBuffer.class, ByteBuffer.wrap(jpeg))));
            return planes;
        }
    }

    @Before
    public void host() {
        // The static fields outlive each test, so they are reset here.
        preview = still = null;
        previewCamera = null;
        unconfigured = false;
        // The picture is saved under external storage, which must report mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Camera 0 has a 4000x3000 array at the origin and 4x zoom; camera 1 is 2000x1500, offset
        // by 8 px, with 2x zoom, so its crop must account for the array's origin.
        addCamera("0", 4f, new Rect(0, 0, 4000, 3000));
        addCamera("1", 2f, new Rect(8, 8, 2008, 1508));
        // Granting up front lets permission checks pass; shoot() still answers the request the
        // activity makes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void addCamera(String id, float maxZoom, Rect array) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, maxZoom);
        shadowOf(c).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, array);
        StreamConfiguration[] sizes = {new StreamConfiguration(0x21 /* JPEG */, 4000, 3000, false),
                new StreamConfiguration(0x22 /* SurfaceTexture */, 1920, 1080, false)};
        StreamConfigurationDuration[] none = {};
        // Each camera offers one JPEG size and one SurfaceTexture size; the duration arrays and
        // remaining arguments are empty.
        shadowOf(c).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(sizes, none, none,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, false));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera(id, c);
    }

    private static CameraActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMagnifierStart).performClick();
        // The camera screen is built from the intent MainActivity actually sent, so it sees the
        // same extras.
        return Robolectric.buildActivity(CameraActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void surfaceAvailable(CameraActivity camera) {
        TextureView view = camera.findViewById(R.id.textureView);
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        // The listener gets a 1080x1920 surface; the result extras PIC_WIDTH and PIC_HEIGHT are
        // later expected to match it, not the JPEG's size.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1080, 1920);
        // Idling runs the posted camera open and session callbacks, after which preview holds the
        // repeating request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void shoot(CameraActivity camera) {
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        // A zero-filled int array reads as PERMISSION_GRANTED for both requested permissions.
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[2]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed from a blank 40x30 bitmap; these bytes are what the saved file must contain.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg = out.toByteArray();
        camera.findViewById(R.id.ivCamera).performClick();
        // After idling the test expects the saved file and the result intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Main path: ad shown on launch, storage permissions requested, preview on camera 0,
    // brightness, flash toggling, a saved picture, then the image and back buttons.
    @Test
    public void startFromMainShowsTheAdThenPreviewsFlashesAndTakesAPicture() throws IOException {
        CameraActivity camera = start();
        // The interstitial ad is checked through the AdManager log tag.
        assertTrue(ShadowLog.getLogsForTag("AdManager").stream().anyMatch(l -> l.msg.startsWith("onInterstitialAdShow")));
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(camera).getLastRequestedPermission().requestedPermissions);
        surfaceAvailable(camera);
        assertEquals("0", previewCamera);

        ((SeekBar) camera.findViewById(R.id.sbCameraBrightness)).setProgress(51);
        assertEquals(0.2f, camera.getWindow().getAttributes().screenBrightness, 1e-6f);

        View flash = camera.findViewById(R.id.ivCameraFlashLight);
        flash.performClick();
        assertTrue(flash.isSelected());
        shoot(camera);
        Intent result = shadowOf(camera).getResultIntent();
        File file = new File(result.getStringExtra("IMG_PATH"));
        // The file must land in DCIM/Camera under external storage and hold exactly the served
        // bytes.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), file.getParentFile());
        assertArrayEquals(jpeg, Files.readAllBytes(file.toPath()));
        assertEquals(1080, result.getIntExtra("PIC_WIDTH", 0));
        assertEquals(1920, result.getIntExtra("PIC_HEIGHT", 0));
        // Checked after the shot: the latest repeating request still carries torch mode.
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) preview.get(FLASH_MODE));
        flash.performClick();
        assertFalse(flash.isSelected());
        assertEquals(CaptureRequest.FLASH_MODE_OFF, (int) preview.get(FLASH_MODE));

        camera.findViewById(R.id.ivCameraImage).performClick();
        assertEquals(PictureEnlargementActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        camera.findViewById(R.id.llCameraBack).performClick();
        assertTrue(camera.isFinishing());
    }

    // With no configured session, pressing the shutter must send no capture request and set no
    // result.
    @Test
    public void captureBeforeThePreviewSessionIsConfiguredTakesNothing() {
        CameraActivity camera = start();
        unconfigured = true;
        surfaceAvailable(camera);
        shoot(camera);
        assertNull(still);
        assertNull(shadowOf(camera).getResultIntent());
    }

    // Progress is set before the surface exists, so the first preview request must already carry
    // the crop.
    @Test
    public void zoomCropsTheActiveArrayOfEachCameraTheFlipSwitchesTo() {
        CameraActivity camera = start();
        SeekBar distance = camera.findViewById(R.id.sbCameraDistance);
        distance.setProgress(100);
        surfaceAvailable(camera);
        // Each expected rectangle is centered on its camera's array, (2000, 1500) for camera 0; at
        // full progress its width is 4000 / 4 max zoom = 1000.
        assertEquals(new Rect(1500, 1100, 2500, 1900), preview.get(SCALER_CROP_REGION));
        distance.setProgress(50);
        assertEquals(new Rect(750, 550, 3250, 2450), preview.get(SCALER_CROP_REGION));
        shoot(camera);
        assertEquals(new Rect(750, 550, 3250, 2450), still.get(SCALER_CROP_REGION));

        View flip = camera.findViewById(R.id.llCameraFlip);
        flip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", previewCamera);
        // After the flip the same progress 50 applies to camera 1's array, centered on (1008, 758)
        // including its 8 px offset.
        assertEquals(new Rect(258, 158, 1758, 1358), preview.get(SCALER_CROP_REGION));
        flip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", previewCamera);
    }
}
