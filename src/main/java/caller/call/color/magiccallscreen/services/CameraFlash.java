package caller.call.color.magiccallscreen.services;

import android.hardware.Camera;

/**
 * The camera torch as the two services drive it, the way FlashFragment does: FLASH_MODE_TORCH with
 * the preview started, FLASH_MODE_OFF with it stopped. Without a camera every call does nothing.
 */
class CameraFlash {
    Camera camera;
    boolean isFlashOn = false;

    CameraFlash() {
        try {
            camera = Camera.open();
            camera.getParameters();
        } catch (RuntimeException e) {
            // No back camera (open gives null), or another app holds it.
            camera = null;
            System.out.println("Camera Error. Failed to Open. ");
        }
    }

    void turnOn() {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
        camera.startPreview();
        isFlashOn = true;
    }

    void turnOff() {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
        camera.stopPreview();
        isFlashOn = false;
    }

    void toggle() {
        if (isFlashOn) {
            turnOff();
        } else {
            turnOn();
        }
    }

    /**
     * Turns the torch off and frees the camera for other apps; the object is unusable after.
     */
    void release() {
        if (camera != null) {
            turnOff();
            camera.release();
            camera = null;
        }
    }
}
