/*
 * Checks and requests the storage write permission for CleanActivity, and calls its setupFragment
 * only once the permission is held or granted. setupFragmentWithPermissionCheck starts the flow.
 * The activity forwards the system result to onRequestPermissionsResult, which sends a grant to
 * setupFragment and a denial to showNeverAskForSdcard or showDeniedForSdcard. When a rationale is
 * due, a request object goes to the activity's dialog, so its buttons can resume or cancel the
 * flow.
 */
package com.cybevan.freewifi.clean;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CleanActivityPermissionsDispatcher {
    private static final int REQUEST_SETUPFRAGMENT = 0;

    private static final String[] PERMISSION_SETUPFRAGMENT = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private CleanActivityPermissionsDispatcher() {
    }

    static void setupFragmentWithPermissionCheck(@NonNull CleanActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETUPFRAGMENT)) {
            target.setupFragment();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETUPFRAGMENT)) {
           // No system request is sent here; the dialog's proceed or cancel decides what happens
           // next.
           target.showRationaleForSdcard(new CleanActivitySetupFragmentPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SETUPFRAGMENT, REQUEST_SETUPFRAGMENT);
        }
    }

    static void onRequestPermissionsResult(@NonNull CleanActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SETUPFRAGMENT:
                // Every entry in grantResults must be a grant; the single permission here makes
                // that one check.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.setupFragment();
                } else {
                    // After a denial, no pending rationale means the user chose not to be asked
                    // again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETUPFRAGMENT)) {
                        target.showNeverAskForSdcard();
                    } else {
                        target.showDeniedForSdcard();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class CleanActivitySetupFragmentPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a dialog outliving the activity does not retain it; proceed and cancel do
         * nothing once it is gone.
         */
        private final WeakReference<CleanActivity> weakTarget;

        private CleanActivitySetupFragmentPermissionRequest(CleanActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override public void proceed() {
            CleanActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_SETUPFRAGMENT, REQUEST_SETUPFRAGMENT);
        }

        @Override public void cancel() {
            CleanActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForSdcard();
        }
    }
}
