/*
 * Checks and requests Android runtime permissions for the Activity passed to the constructor. Each
 * check method asks ContextCompat about one permission and returns true only for
 * PERMISSION_GRANTED. Most request methods ask ActivityCompat for a permission under their own
 * fixed request code. A caller typically checks first, requests only when the check fails, and
 * then matches that code in the activity's result callback. In the request methods, the rationale
 * test picks between two branches that issue the same request, so the outcome never depends on it.
 */
package com.fenvelio.christmasgifts.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * This wraps permission checks and requests for a single activity. Request results reach that
 * activity's onRequestPermissionsResult together with the request code used; from API 23 the
 * write-settings request comes back to onActivityResult.
 */
public class MarshMallowPermission {
    /**
     * The codes must differ from each other so the activity can tell the results apart. Codes 2
     * and 102 both cover write storage, which lets a request from the camera flow be told apart
     * from a plain storage request.
     */
    private final int RECORD_PERMISSION_REQUEST_CODE = 1;
    private final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    private final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CAMERA = 102;
    private final int CAMERA_PERMISSION_REQUEST_CODE = 3;
    private final int PHONE_STATE_REQUEST_CODE = 4;
    private final int ACCESS_FINE_LOCATION_CODE = 5;
    private final int ACCESS_CROSS_LOCATION_CODE = 6;
    private final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 7;
    private final int WRITE_SETTINGS = 8;
    /**
     * Used only by requestMultiPemissions; its result lists every permission that was asked for
     * together.
     */
    private final int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;

    /**
     * Every check and request goes through this activity, and results come back to it.
     */
    private Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when RECORD_AUDIO is granted. Below API 23, a permission declared in the
     * manifest already counts as granted.
     */
    public boolean checkPermissionForRecord() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted.
     */
    public boolean checkPermissionForWriteExternalStorage() {
        int result = ContextCompat.checkSelfPermission(
                activity, WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Either route counts as granted: the ordinary permission check, or the API 23+ settings
     * switch.
     */
    public boolean checkPermissionForWRITE_SETTINGS() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_SETTINGS);
        // From API 23 this special permission is granted on the system's settings screen.
        if (result == PackageManager.PERMISSION_GRANTED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(activity))) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkPermissionForReadExternalStorage() {
        int result = ContextCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkPermissionForCamera() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkPermissionForReadCalendar() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkPermissionForPhoneState() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkPermissionForFineLocation() {
        int result = ContextCompat.checkSelfPermission(activity, ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkPermissionForCoarseLocation() {
        int result = ContextCompat.checkSelfPermission(activity, ACCESS_COARSE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both branches make the same request with code 1; no rationale is shown to the user here.
     */
    public void requestPermissionForRecord() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {

            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO
            },
                    RECORD_PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Requests the same permission as requestPermissionForWriteExternalStorageForCamera, but under
     * code 2.
     */
    public void requestPermissionForWriteExternalStorage() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Code 102 marks the result as belonging to the camera flow.
     */
    public void requestPermissionForWriteExternalStorageForCamera() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CAMERA);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CAMERA);
        }
    }

    /**
     * The result arrives under code 7.
     */
    public void requestPermissionForReadExternalStorage() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{READ_EXTERNAL_STORAGE},
                    READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{READ_EXTERNAL_STORAGE},
                    READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        }
    }


    /**
     * The result arrives under code 3.
     */
    public void requestPermissionForCamera() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    public void requestPermissionForWRITE_SETTINGS() {
        // From API 23 no runtime dialog can grant it: the system's settings screen for this app
        // opens, and its result comes back under the same code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())), WRITE_SETTINGS);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_SETTINGS)) {
            // Below API 23, both branches make the same request under code 8.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_SETTINGS}, WRITE_SETTINGS);

        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_SETTINGS}, WRITE_SETTINGS);

        }
    }

    /**
     * The result arrives under code 4.
     */
    public void requestPermissionForPhoneState() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
            ActivityCompat.requestPermissions(activity, new
                            String[]{Manifest.permission.READ_PHONE_STATE},
                    PHONE_STATE_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, new
                            String[]{Manifest.permission.READ_PHONE_STATE},
                    PHONE_STATE_REQUEST_CODE);
        }
    }

    /**
     * Asks for fine and coarse location together under code 5, so the result arrays hold two
     * entries in that order.
     */
    public void requestPermissionForFineLocation() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(activity, new String[]
                            {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION},
                    ACCESS_FINE_LOCATION_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]
                            {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION},
                    ACCESS_FINE_LOCATION_CODE);
        }
    }

    /**
     * The rationale test looks at fine location, but both branches request coarse location alone,
     * under code 6.
     */
    public void requestPermissionForCrossLocation() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(activity, new String[]
                            {ACCESS_COARSE_LOCATION}
                    ,
                    ACCESS_CROSS_LOCATION_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]
                            {ACCESS_COARSE_LOCATION}

                    , ACCESS_CROSS_LOCATION_CODE);

        }


    }

    //request for multiple permission at once
    public void requestMultiPemissions(List<String> listPermissionsNeeded) {
        // Activity.requestPermissions exists only from API 23, hence the guard. On older devices
        // nothing is requested and no result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // The list is copied into a String array of its own size before the request is sent.
            activity.requestPermissions(listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }


}
