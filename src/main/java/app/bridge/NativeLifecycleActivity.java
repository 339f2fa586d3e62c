package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import c0.a_2;
import c0.b_2;
import c0.c_2;

import com.codename1.impl.android.AndroidNativeUtil;
import com.codename1.impl.android.IntentResultListener;
import com.codename1.impl.android.LifecycleListener;

/**
 * Lifecycle listener registered with {@link AndroidNativeUtil}. The request
 * and result handlers have no implementation in this class.
 */
public class NativeLifecycleActivity implements LifecycleListener {

    /**
     * Points to this instance. It is the value passed as the self argument of the helpers below.
     */
    protected NativeLifecycleActivity self = this;

    /**
     * Registers the listener with the Android native layer.
     */
    public NativeLifecycleActivity() {
        // Registration happens in the base constructor. A subclass instance is therefore
        // registered before the subclass's own fields are initialized.
        AndroidNativeUtil.addLifecycleListener(this);
    }

    /**
     * The lifecycle hooks a to e and onLowMemory are intentionally empty.
     */
    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c(Bundle bundle) {
    }

    @Override
    public void d() {
    }

    @Override
    public void e(Bundle bundle) {
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * Wraps the optional JSON text in an array and passes it to
     * {@link #performRequest}.
     *
     * @param requestId identifier of the request, also used for the relay
     * @param permissionsRequestJson JSON text to add to the array; may be null or empty
     * @return the result of {@link #performRequest}, or {@code false} if anything throws
     */
    public boolean requestAccess(String requestId, String permissionsRequestJson) {
        try {
            a_2 permissions = new a_2();
            // Null or empty text leaves the array empty. For example, requestAccess("7", null)
            // calls performRequest("7", an empty array, a relay for "7"). Any other text is parsed
            // once and added as a single element.
            if (permissionsRequestJson != null && permissionsRequestJson.length() > 0) {
                c_2 permissionList = new c_2(permissionsRequestJson);
                permissions.g(permissionList);
            }
            // The relay uses requestId as its handler key. Results therefore reach the holder
            // stored under that same id.
            return performRequest(requestId, permissions, new CallbackRelay(requestId));
        } catch (Exception error) {
            error.printStackTrace();
            return false;
        }
    }

    /**
     * No implementation here; calling it throws a {@link NullPointerException}.
     */
    public boolean performRequest(String requestId, a_2 permissions, CallbackRelay relay) throws b_2 {
        throw null;
    }

    /**
     * Returns the current Android activity.
     *
     * @return current activity
     */
    public Activity getActivity() {
        return AndroidNativeUtil.getActivity();
    }

    /**
     * Checks whether the given permission is granted to the current activity.
     *
     * @param requestedPermission Android permission string.
     * @return {@code true} when the permission has been granted.
     */
    public boolean isPermissionGranted(String requestedPermission) {
        // Any result other than PERMISSION_GRANTED yields false.
        return androidx.core.content.a_2.a(getActivity(),
                requestedPermission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * onRequestPermissionsResult is then called with null arrays, so overrides must accept null
     * permissions and grantResults. Any exception, including the base NullPointerException, is
     * only printed.
     */
    public void checkPermissionOrFail(NativeLifecycleActivity self,
                                         int requestCode, String permission) {
        try {
            AndroidNativeUtil.checkForPermission(permission, "required for BLE");
            onRequestPermissionsResult(requestCode, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches an activity for result; the result is passed to
     * {@code self.handleActivityResult} together with the given request code.
     *
     * @param self receiver of the activity result
     * @param intent Intent to launch.
     * @param requestCode request code passed on with the result
     */
    public void startActivityForResult(final NativeLifecycleActivity self,
                                          final Intent intent, final int requestCode) {
        AndroidNativeUtil.startActivityForResult(intent, new IntentResultListener() {
            public void onActivityResult(int resultRequestCode, int resultCode, Intent data) {
                // The requestCode given by the caller is passed on, not the resultRequestCode
                // reported by the callback.
                self.handleActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * No implementation here; calling it throws a {@link NullPointerException}.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        throw null;
    }

    /**
     * No implementation here; calling it throws a {@link NullPointerException}.
     */
    public void onRequestPermissionsResult(int requestCode,
                                              String[] permissions, int[] grantResults) throws b_2 {
        throw null;
    }
}
