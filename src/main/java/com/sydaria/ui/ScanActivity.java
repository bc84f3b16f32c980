package com.sydaria.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sydaria.R;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.WhiteBarUtils;

/**
 * 扫一扫: camera preview frames are decoded with ZXing until a QR or bar code is found. Started
 * for a result, it returns the code text as the "result" extra; started by a link, it opens the
 * code itself, as a pay code or as an app link.
 */
public class ScanActivity extends BaseFishActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private Camera mCamera;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private boolean mFound;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ScanActivity.class));
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), requestCode);
    }

    @Override
    public String getTopTitle() {
        return "扫一扫";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        SurfaceView preview = (SurfaceView) findViewById(R.id.sv_scan_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
            mCamera.setPreviewCallback(this);
            SurfaceHolder holder = ((SurfaceView) findViewById(R.id.sv_scan_preview)).getHolder();
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                surfaceCreated(holder);
            }
        } catch (RuntimeException e) {
            Logger.e("camera:" + e.getMessage());
            toast("无法打开相机");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (Exception e) {
                Logger.e("preview:" + e.getMessage());
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Frames come in the camera's default NV21 format, whose first width x height bytes are the
     * luminance plane ZXing reads. A frame without a code is dropped and the next one tried.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mFound || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            mFound = true;
            onCodeFound(result.getText());
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            mReader.reset();
        }
    }

    private void onCodeFound(String code) {
        Logger.i("scan:" + code);
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("result", code);
            setResult(RESULT_OK, data);
            finish();
        } else if (!WhiteBarUtils.callPostoneByScan(this, code)) {
            UrlParse.parseUrl(code, this);
            finish();
        }
    }
}
