/*
 * Checks camera and microphone access for live streaming and, when either is missing, shows a
 * dialog with one button per permission. checkPermission is the entry point: it probes access
 * through SystemUtils and CheckAudioPermission below Android 6.0 and through permission state from
 * 6.0 up. It calls the listener only when both are available. Otherwise it builds the dialog and
 * passes the state in through setPermissionState before show, so onCreate can disable the buttons
 * for access already present. Each button either opens the settings page (below 6.0) or requests
 * the permission at runtime through Dexter.
 */
package com.sydaria.ui.live;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.sydaria.R;
import com.sydaria.utils.CheckAudioPermission;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.permission.PermissionsHelper;

public class LivePermissionDialog extends Dialog implements View.OnClickListener {

    /**
     * Set by setPermissionState before show; onCreate reads it to disable the camera button when
     * access already exists.
     */
    private boolean hasCameraPermission;

    private boolean hasMicrophonePermission;

    private TextView btnCamera;

    private TextView btnMicrophone;

    /**
     * Private, so instances come only from checkPermission, which sets the permission state first.
     */
    private LivePermissionDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_permission);
        findViewById(R.id.ibtn_live_permission_close).setOnClickListener(this);
        btnCamera = (TextView) findViewById(R.id.btn_live_permission_camera);
        btnMicrophone = (TextView) findViewById(R.id.btn_live_permission_microphone);
        btnCamera.setOnClickListener(this);
        btnMicrophone.setOnClickListener(this);

        // Dialog calls onCreate during its first show, so the state set in checkPermission is
        // already in place here.
        btnCamera.setEnabled(!hasCameraPermission);
        btnMicrophone.setEnabled(!hasMicrophonePermission);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        // 设置宽度
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Aims for 80% of the screen width; for example, 864 pixels on a display 1080 pixels wide.
        p.width = (int) (dm.widthPixels * 0.8); // 宽度设置为屏幕的0.8
    }

    private void setPermissionState(boolean hasCamera, boolean hasMicrophone) {
        this.hasCameraPermission = hasCamera;
        this.hasMicrophonePermission = hasMicrophone;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ibtn_live_permission_close:
                dismiss();
                break;
            case R.id.btn_live_permission_camera:
                // Below Android 6.0 there is no runtime request, so the button sends the user to
                // the permission settings with an explanation string and closes the dialog.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    PermissionsHelper.openSettingPermission(getContext(), R.string.camera_live_permission_request);
                    dismiss();
                } else {
                    // On 6.0 and above the camera permission is requested through Dexter. A grant
                    // marks the button done and disables it, and a permanent denial falls back to
                    // the settings page. An ordinary denial leaves the button enabled for another
                    // try.
                    Dexter.checkPermission(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            btnCamera.setText("已开启摄像头");
                            btnCamera.setEnabled(false);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            if (response.isPermanentlyDenied()) {
                                PermissionsHelper.openSettingPermission(getContext(), R.string.camera_live_permission_request);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Goes straight on to the system prompt without showing a rationale
                            // first.
                            token.continuePermissionRequest();
                        }
                    }, Manifest.permission.CAMERA);
                }
                break;
            case R.id.btn_live_permission_microphone:
                // Same flow as the camera button, for RECORD_AUDIO with its own settings message.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    PermissionsHelper.openSettingPermission(getContext(), R.string.microphone_live_permission_request);
                    dismiss();
                } else {
                    Dexter.checkPermission(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            btnMicrophone.setText("已开启麦克风");
                            btnMicrophone.setEnabled(false);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            if (response.isPermanentlyDenied()) {
                                PermissionsHelper.openSettingPermission(getContext(), R.string.microphone_live_permission_request);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                }
                break;
            default:
                break;
        }

    }


    /**
     * Callback for the case where both permissions are already in place.
     */
    public interface OnPermissionListener {
        void onGranted();
    }

    /**
     * Below 6.0 the microphone counts as available only when getRecordState returns 1. The
     * listener may be null and is called only from this check: showing the dialog never calls it,
     * even if the user grants both permissions there.
     */
    public static void checkPermission(Activity activity, OnPermissionListener listener) {
        boolean hasCameraPermission;
        boolean hasMicrophonePermission;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0以下，无法直接判断权限
            hasCameraPermission = SystemUtils.cameraIsCanUse();
            hasMicrophonePermission = CheckAudioPermission.getRecordState() == 1;
        } else {
            hasCameraPermission = PermissionsHelper.hasPermissions(activity, Manifest.permission.CAMERA);
            hasMicrophonePermission = PermissionsHelper.hasPermissions(activity, Manifest.permission.RECORD_AUDIO);
        }
        if (hasCameraPermission && hasMicrophonePermission) {
            if (listener != null) {
                listener.onGranted();
            }
        } else {
            LivePermissionDialog dialog = new LivePermissionDialog(activity);
            dialog.setPermissionState(hasCameraPermission, hasMicrophonePermission);
            dialog.show();
        }
    }
}
