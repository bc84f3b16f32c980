/*
 * Lets the user photograph both sides of an ID card, with either the DgonlamCameraActivity library
 * camera or the system camera, and hands each photo to IOUOcrImageRunnable on a background thread.
 * OCR responses reach onJsonResult, which marks that side uploaded, shows the photo, and lets
 * updateSubmitButton enable submit only when both sides are done. Submit posts a status request,
 * and its response opens IOUMentionLimitResultActivity in the waiting state and finishes this
 * page. The photo paths and the side being shot are static, so all instances share them. initData
 * gives the paths fresh file names and onDestroy deletes both files.
 */
package com.dorsaza.iou.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dgonlam.library.DgonlamCameraActivity;
import com.dorsaza.iou.R;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.entity.ProtocolInfo;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.util.AmountFormatter;
import com.dorsaza.iou.util.FileUtil;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class IOUOcrActivity extends BaseAppCompatActivity implements
		View.OnClickListener {
	/**
	 * System-camera request codes; each one selects its own target path in openCamera and its own
	 * upload in onActivityResult.
	 */
	private static final int REQUEST_CODE_CAMERA_PERSON = 121;
	private static final int REQUEST_CODE_CAMERA_ELBEM = 122;
	/**
	 * Used for both sides with the library camera, so picType must be set before launch to tell
	 * which side came back.
	 */
	public static final int REQUEST_CODE_OCR = 400;
	public static final int MODE_PERSON = 1;// 拍摄人像
	public static final int MODE_ELBEM = 2;// 拍摄国徽

	/**
	 * Static, so each initData replaces the paths for every instance with new random names.
	 */
	static String personPicPath;
	static String elbemPicPath;
	/**
	 * Holds MODE_PERSON or MODE_ELBEM for the side launched last; read when the library camera
	 * returns and again when an OCR response arrives.
	 */
	static int picType;

	/**
	 * A side counts as uploaded only when an OCR response arrives while it is taken and not yet
	 * uploaded; an OCR error clears a taken side that was not uploaded.
	 */
	boolean personPicTaken = false;
	boolean elbemPicTaken = false;
	boolean elbemPicUploaded = false;
	boolean personPicUploaded = false;

	/**
	 * Set once the submit request succeeds; finishRefreshing then opens the waiting result page.
	 */
	private boolean mentionSubmitted = false;

	private List<ProtocolInfo> protocolInfos;
	private TextView protocolText;
	private CheckBox agreementCheckBox;

	/**
	 * Starts with the library camera; onMessageCode flips it.
	 */
	private boolean useSystemCamera = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_iouocr;
	}

	@Override
	protected void initView() {
		protocolText = (TextView) findViewById(R.id.iou_ocr_tv_protocol);
		agreementCheckBox = (CheckBox) findViewById(R.id.iou_ocr_cbox_agreementProtocol);
	}

	@Override
	protected void initListener() {
		setupToolbar(getString(R.string.cfp_activity_ocrCertIdCard), 0, -1,
				true, false);
		findViewById(R.id.iou_ocr_rly_personPic).setOnClickListener(this);
		findViewById(R.id.iou_ocr_rly_elbemPic).setOnClickListener(this);
		findViewById(R.id.iou_ocr_tv_submit).setOnClickListener(this);
		findViewById(R.id.iou_ocr_tv_useCamera).setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// Each path is the app's external pictures directory, a cache folder and a random UUID,
		// such as ".../Pictures/cache/<uuid>", with no file extension.
		elbemPicPath = getApplication().getExternalFilesDir(
				Environment.DIRECTORY_PICTURES)
				+ "/cache/"
				+ UUID.randomUUID().toString();
		personPicPath = getApplication().getExternalFilesDir(
				Environment.DIRECTORY_PICTURES)
				+ "/cache/"
				+ UUID.randomUUID().toString();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iou_ocr_rly_personPic) {
			if (useSystemCamera) {
				// picType is set before the camera opens because onJsonResult relies on it to know
				// which side a response belongs to.
				picType = MODE_PERSON;
				openCamera(REQUEST_CODE_CAMERA_PERSON);
			} else {
				Intent intent = new Intent(this,
						DgonlamCameraActivity.class);
				// The library camera writes its image to this path, which uploadImage later reads.
				intent.putExtra("filePath", personPicPath);
				intent.putExtra("mode", "mode_idCard");
				// Selects the library's ID card mode for the portrait side; the emblem button
				// passes "mode_idCard_elbem" instead.
				intent.putExtra("mode_idCard", "mode_idCard_person");
				picType = MODE_PERSON;
				startActivityForResultWithAnim(intent, REQUEST_CODE_OCR);
			}
		} else if (v.getId() == R.id.iou_ocr_rly_elbemPic) {
			if (useSystemCamera) {
				picType = MODE_ELBEM;
				openCamera(REQUEST_CODE_CAMERA_ELBEM);
			} else {
				Intent intent = new Intent(this,
						DgonlamCameraActivity.class);
				intent.putExtra("filePath", elbemPicPath);
				intent.putExtra("mode", "mode_idCard");
				intent.putExtra("mode_idCard", "mode_idCard_elbem");
				picType = MODE_ELBEM;
				startActivityForResultWithAnim(intent, REQUEST_CODE_OCR);
			}
		} else if (v.getId() == R.id.iou_ocr_tv_submit) {
			showLoading(getString(R.string.common_loading_loading));
			// The response is handled under http_mentionLimit in onJsonResult.
			postRequest(ApiConfig.endpointUrl1020,
					RequestFactory.buildUserStatusRequest(this),
					R.id.http_mentionLimit);
		} else if (v.getId() == R.id.iou_ocr_tv_useCamera) {
			// The prompt names the camera in use and asks whether to switch.
			showMessageDialog(1, getString(R.string.iou_base_warning),
					"您当前正在使用" + (useSystemCamera ? "系统相机" : "应用引导相机")
							+ "进行拍摄，是否切换？",
					getString(R.string.comfirm), getString(R.string.cancle));
		}
	}

	@Override
	protected void onMessageCode(int messageCode) {
		// 关闭对话框
		dismissLoadingDialog();
		// Flips whatever messageCode is, so the next tap on either side uses the other camera.
		useSystemCamera = !useSystemCamera;
	}

	/**
	 * 当需要用系统相机拍照时
	 *
	 * @param requestCode 请求处理Code
	 */
	protected void openCamera(int requestCode) {
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera app write the full image to the chosen file, and the
		// request code decides which side's path is used.
		Uri localTempImageFileUri = Uri.fromFile(new File(
				requestCode == REQUEST_CODE_CAMERA_PERSON ? personPicPath
						: elbemPicPath));
		camera.putExtra(MediaStore.EXTRA_OUTPUT, localTempImageFileUri);
		startActivityForResult(camera, requestCode);
	}

	@Override
	protected void showErrorToast(int messageCode, String title, String message) {
		super.showErrorToast(messageCode, title, message);
		// Even a failed result query opens the result page in the waiting state.
		if (messageCode == R.id.http_getMentionLimitResult) {
			Intent intent = new Intent(this, IOUMentionLimitResultActivity.class);
			intent.putExtra("intentParams", "waitting");
			intent.putExtra("message",
					getString(R.string.iou_mentionLimitResult_content_waiting));
			startActivityWithAnim(intent);
		} else if (messageCode == R.id.http_ocrCertIdCard) {
			// A taken side whose upload failed is cleared so it must be shot again; a side already
			// uploaded keeps its state.
			if (personPicTaken && !personPicUploaded) {
				personPicTaken = false;
				personPicUploaded = false;
			}

			if (elbemPicTaken && !elbemPicUploaded) {
				elbemPicTaken = false;
				elbemPicUploaded = false;
			}
		}
	}

	@Override
	protected void finishRefreshing() {
		super.finishRefreshing();
		if (mentionSubmitted) {
			Intent intent = new Intent(this, IOUMentionLimitResultActivity.class);
			intent.putExtra("intentParams", "waitting");
			intent.putExtra("message",
					getString(R.string.iou_mentionLimitResult_content_waiting));
			startActivityWithAnim(intent);
		}
	}

	@Override
	protected void onJsonResult(int id, JSONObject json) {
		// Loading is hidden first for every response id, including ids with no branch below.
		hideLoading();
		if (id == R.id.http_ocrCertIdCard) {
			// A second response for a side already uploaded, or one for a side not marked taken,
			// clears that side instead of showing the photo.
			if (picType == MODE_PERSON) {
				if (personPicTaken && !personPicUploaded) {
					personPicUploaded = true;
					((ImageView) findViewById(R.id.iou_ocr_iv_personPic))
							.setBackgroundDrawable(Drawable
									.createFromPath(personPicPath));
				} else {
					personPicTaken = false;
					personPicUploaded = false;
				}
			} else if (picType == MODE_ELBEM) {
				if (elbemPicTaken && !elbemPicUploaded) {
					elbemPicUploaded = true;
					((ImageView) findViewById(R.id.iou_ocr_iv_elbemPic))
							.setBackgroundDrawable(Drawable
									.createFromPath(elbemPicPath));
				} else {
					elbemPicTaken = false;
					elbemPicUploaded = false;
				}
			}
			// A cleared side disables submit again here.
			updateSubmitButton();
		} else if (id == R.id.http_mentionLimit) {
			// Marks the submission so finishRefreshing also opens the waiting page.
			mentionSubmitted = true;
			Intent intent = new Intent(this,
					IOUMentionLimitResultActivity.class);
			intent.putExtra("intentParams", "waitting");
			intent.putExtra("message", getString(
					R.string.iou_mentionLimitResult_content_waiting));
			startActivityWithAnim(intent);
			finish();
		} else if (id == R.id.http_getAgreementTemplate) {
			try {
				// "01" shows the server's status text as waiting; "02" shows success with the
				// formatted newCreditLimit when result is "0", else failure with resultInfo; "00"
				// opens a new IOUOcrActivity; "09" shows cantMention; any other value does
				// nothing.
				if (json.getString("applyStatus").equals("01")) {// 提额申请中
					Intent intent = new Intent(this,
							IOUMentionLimitResultActivity.class);
					intent.putExtra("intentParams", "waitting");
					intent.putExtra("message",json.getString("applyStatusInfo"));
					startActivityWithAnim(intent);
				} else if (json.getString("applyStatus").equals("02")) {// 提额申请审核完成
					if (json.getString("result").equals("0")) {// 提额成功
						Intent intent = new Intent(this,
								IOUMentionLimitResultActivity.class);
						intent.putExtra("intentParams", "success");
						intent.putExtra(
								"message",
								getString(
										R.string.iou_mentionLimitResult_content_success,
										AmountFormatter.formatAmount(json
												.getString("newCreditLimit"))));
						startActivityWithAnim(intent);
					} else {// 提额失败
						Intent intent = new Intent(this,
								IOUMentionLimitResultActivity.class);
						intent.putExtra("intentParams", "fail");
						intent.putExtra("message",
								json.getString("resultInfo"));
						startActivityWithAnim(intent);
					}
				} else if (json.getString("applyStatus").equals("00")) {// 可以申请
					startActivityWithAnim(new Intent(this, IOUOcrActivity.class));
				} else if (json.getString("applyStatus").equals("09")) {// 不能申请
					Intent intent = new Intent(this,
							IOUMentionLimitResultActivity.class);
					intent.putExtra("intentParams", "cantMention");
					intent.putExtra("message", json.getString("applyStatusInfo"));
					startActivityWithAnim(intent);
				}
			} catch (Exception e) {
				// A missing key raises JSONException, which is caught here, so no page opens.
				e.printStackTrace();
			}
		} else if (id == R.id.http_getMentionLimitResult) {
			try {
				// Same status mapping as the agreement-template branch above.
				if (json.getString("applyStatus").equals("01")) {// 提额申请中
					Intent intent = new Intent(this,
							IOUMentionLimitResultActivity.class);
					intent.putExtra("intentParams", "waitting");
					intent.putExtra("message", json.getString("applyStatusInfo"));
					startActivityWithAnim(intent);
				} else if (json.getString("applyStatus").equals("02")) {// 提额申请审核完成
					if (json.getString("result").equals("0")) {// 提额成功
						Intent intent = new Intent(this,
								IOUMentionLimitResultActivity.class);
						intent.putExtra("intentParams", "success");
						intent.putExtra(
								"message",
								getString(
										R.string.iou_mentionLimitResult_content_success,
										AmountFormatter.formatAmount(json
												.getString("newCreditLimit"))));
						startActivityWithAnim(intent);
					} else {// 提额失败
						Intent intent = new Intent(this,
								IOUMentionLimitResultActivity.class);
						intent.putExtra("intentParams", "fail");
						intent.putExtra("message", json.getString("resultInfo"));
						startActivityWithAnim(intent);
					}
				} else if (json.getString("applyStatus").equals("00")) {// 可以申请
					startActivityWithAnim(new Intent(this, IOUOcrActivity.class));
				} else if (json.getString("applyStatus").equals("09")) {// 不能申请
					Intent intent = new Intent(this,
							IOUMentionLimitResultActivity.class);
					intent.putExtra("intentParams", "cantMention");
					intent.putExtra("message", json.getString("applyStatusInfo"));
					startActivityWithAnim(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									final Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// The library camera returns one code for both sides, so picType picks the path.
				case REQUEST_CODE_OCR:
					if (picType == MODE_PERSON) {
						uploadImage(personPicPath, false);
					} else if (picType == MODE_ELBEM) {
						uploadImage(elbemPicPath, false);
					}
					break;
				case REQUEST_CODE_CAMERA_PERSON:
					// fromCamera is true for photos taken with the system camera.
					uploadImage(personPicPath, true);
					break;
				case REQUEST_CODE_CAMERA_ELBEM:
					uploadImage(elbemPicPath, true);
					break;
				default:
					break;
			}

		} else if (resultCode == 110) {
			// Result code 110 carries a message under "result" that is shown as a toast.
			showToast(data.getExtras().getString("result"));
		}
	}

	/**
	 * 上传图片
	 *
	 * @param file       图片路径
	 * @param fromCamera 是否来自系统相机
	 */
	private void uploadImage(String file, boolean fromCamera) {
		// onJsonResult hides this loading dialog first thing when the OCR response arrives.
		showLoading(getString(R.string.common_loading_ocrCertIdCard));
		// A new thread keeps the image upload off the UI thread.
		new Thread(new IOUOcrImageRunnable(this, file, fromCamera)).start();
	}

	private void updateSubmitButton() {
		// Submit needs both sides uploaded; any other mix disables it.
		if (elbemPicUploaded && personPicUploaded) {
			findViewById(R.id.iou_ocr_tv_submit).setEnabled(true);
		} else {
			findViewById(R.id.iou_ocr_tv_submit).setEnabled(false);
		}
	}

	private void loadAgreementTemplate() {
		// Runs IOUOcrCleanupRunnable on its own thread with this activity.
		new Thread(new IOUOcrCleanupRunnable(this)).start();
	}

	Handler handler3 = new IOUOcrHandler(this);

	@Override
	protected void onDestroy() {
		// The paths are static, so these are the files named by the latest initData.
		FileUtil.delete(personPicPath);

		FileUtil.delete(elbemPicPath);
		super.onDestroy();
	}
}
