/*
 * Runs MainActivity.requestPhoneSatae only once READ_PHONE_STATE is granted.
 * requestPhoneSataeWithPermissionCheck runs it at once if the permission is already held.
 * Otherwise it either hands the activity a PermissionRequest so it can show a rationale first, or
 * asks the system directly. Both paths use request code 1, so the activity must pass its
 * onRequestPermissionsResult to this class, where a grant runs requestPhoneSatae.
 */
package com.cybevan.freewifi.main;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final int REQUEST_REQUESTPHONESATAE = 1;

  private static final String[] PERMISSION_REQUESTPHONESATAE = new String[]{"android.permission.READ_PHONE_STATE"};

  private MainActivityPermissionsDispatcher() {
  }

  static void requestPhoneSataeWithPermissionCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPHONESATAE)) {
      target.requestPhoneSatae();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPHONESATAE)) {
        target.onShowPsPermission(new MainActivityRequestPhoneSataePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPHONESATAE, REQUEST_REQUESTPHONESATAE);
      }
    }
  }

  /**
   * verifyPermissions checks the grant results, so a denial does nothing, and so does any request
   * code other than 1.
   */
  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTPHONESATAE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestPhoneSatae();
        }
        break;
      default:
        break;
    }
  }

  private static final class MainActivityRequestPhoneSataePermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale prompt does not keep the activity alive. proceed returns
     * without asking once the activity has been collected.
     */
    private final WeakReference<MainActivity> weakTarget;

    private MainActivityRequestPhoneSataePermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<MainActivity>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) {
          return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPHONESATAE, REQUEST_REQUESTPHONESATAE);
    }

    @Override
    public void cancel() {
    }
  }
}
