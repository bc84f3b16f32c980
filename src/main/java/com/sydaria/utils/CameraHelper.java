/*
 * Requests camera and external-storage write permission through Dexter, then launches the system
 * camera to write a photo named fish_photo0 in the cache directory. The result arrives in the
 * calling activity's onActivityResult with request code FISHPHOTOHRAPH. A permanent denial opens a
 * settings prompt instead, and a denial that is not permanent does nothing.
 */
package com.sydaria.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.sydaria.R;
import com.sydaria.base.tools.SdCardTool;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.utils.permission.PermissionsHelper;

import java.io.File;
import java.util.List;

public class CameraHelper {
    public static final int FISHPHOTOHRAPH = 1;
    public static final int FISHPHOTOLOCAL = 2;

    public static void startCamera(final Activity context) {
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {

                // Once any permission is permanently denied, each denied permission gets its own
                // prompt: the camera text for CAMERA and the album text for any other.
                if (report.isAnyPermissionPermanentlyDenied()) {
                    List<PermissionDeniedResponse> list = report.getDeniedPermissionResponses();
                    for (PermissionDeniedResponse response : list) {
                        if (response.getPermissionName().equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            PermissionsHelper.openSettingPermission(context, R.string.camera_permission_request);
                        } else {
                            PermissionsHelper.openSettingPermission(context, R.string.album_permission_request);
                        }
                    }

                } else if (report.areAllPermissionsGranted()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File cacheFile = FishFileUtils.getCacheDirectory(context);
                    if (SdCardTool.isMounted() && cacheFile != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri uri = FileProvider.getUriForFile(context, "com.sydaria.fileProvider", new File(cacheFile, "fish_photo0"));
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cacheFile, "fish_photo0")));
                        }
                        context.startActivityForResult(intent, FISHPHOTOHRAPH);

                    } else {
                        // Without mounted storage or a cache directory, a toast is shown and the
                        // camera is not opened.
                        ToastUtils.showToast(context, "没有检测到SD卡，暂时无法使用拍照功能哦~", 1000);
                    }


                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // No rationale is shown; the request simply continues to the system dialog.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


}
