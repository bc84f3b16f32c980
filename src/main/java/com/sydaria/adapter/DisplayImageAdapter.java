/*
 * Pages through a list of image URIs, one zoomable Fresco view per page, each fetched through the
 * image pipeline and resized to the two screen measures read at construction. A single tap on a
 * page and a finished save both reach the registered listener through mHandler, with what codes 1
 * and 0. A long press opens a reusable bottom dialog whose save button copies the disk-cached file
 * for the entry at currPos into DCIM/Camera on a worker thread. The caller must therefore keep
 * currPos in step with the shown page through setCurrPos before a save.
 */
package com.sydaria.adapter;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sydaria.R;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.tools.FileUtils;
import com.sydaria.common.StringUtils;
import com.sydaria.photoselect.ImageTools;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.relex.photodraweeview.PhotoDraweeView;

public class DisplayImageAdapter extends PagerAdapter {
    /**
     * Set by each instantiateItem call and by saveImgInThread; since the pager also builds
     * neighbouring pages, it holds the last page built, not necessarily the one on screen.
     */
    private String mCurrentImgUrl;
    private Activity activity;
    private List<String> data;
    /**
     * Index into data of the image that saveImgInThread copies; only the constructor and
     * setCurrPos change it, so paging alone does not.
     */
    private int currPos;
    /**
     * Created on the first long press, then reshown on later ones.
     */
    AlertDialog mAlertDialog;
    Drawable placeholdDrawable;
    int width;
    int height;
    OnSaveSuccessListener listener;
    /**
     * Built with no Looper argument, so it binds to the thread that constructs the adapter; both
     * the worker thread in saveImgInThread and the tap callback post here, which runs the listener
     * on that thread. A null listener drops the message.
     */
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg)
        {
            if(listener!=null){
                listener.onSuccess(msg.what);
            }
        }

    };
    public DisplayImageAdapter(Activity activity, int pos, List<String> datas) {
        super();
        this.activity = activity;
        currPos = pos;
        this.data = datas;
        // One drawable shared by the placeholder, failure and retry states of every page.
        placeholdDrawable = ContextCompat.getDrawable(activity, R.drawable.pic_default_big);
        // Passed as the ResizeOptions target so decoded bitmaps are scaled down toward these
        // values rather than decoded at full size.
        width = StringUtils.getDisplayMetrics(activity, 0);
        height = StringUtils.getDisplayMetrics(activity, 1);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public int getCurrPos() {
        return currPos;
    }

    public void setCurrPos(int currPos) {
        this.currPos = currPos;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        final PhotoDraweeView photoDraweeView = new PhotoDraweeView(view.getContext());
        mCurrentImgUrl = data.get(position);
        if (mCurrentImgUrl != null) {
            photoDraweeView.setTag(mCurrentImgUrl);

            GenericDraweeHierarchy hierarchy = photoDraweeView.getHierarchy();
            hierarchy.setPlaceholderImage(placeholdDrawable, ScalingUtils.ScaleType.FIT_CENTER);
            hierarchy.setFailureImage(placeholdDrawable, ScalingUtils.ScaleType.FIT_CENTER);
            hierarchy.setRetryImage(placeholdDrawable, ScalingUtils.ScaleType.FIT_CENTER);

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mCurrentImgUrl))
                    .setResizeOptions(new ResizeOptions(width, height)).build();
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setImageRequest(request);
            // With tap-to-retry on, a failed load shows the retry image and a tap restarts the
            // request.
            controller.setTapToRetryEnabled(true);
            controller.setOldController(photoDraweeView.getController());
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo == null) {
                        return;
                    }
                    photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            photoDraweeView.setController(controller.build());
            photoDraweeView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Sends what=1 so the listener can tell a tap from a save result (what=0);
                    // returning false leaves the event unconsumed.
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
            photoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog's save acts on currPos, not on this page's position, so it saves
                    // whichever entry the caller last set.
                    showContextMenu();
                    return false;
                }
            });
            try{
                // Failures while adding are printed and the view is still returned as the page
                // key.
                view.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
        return photoDraweeView;

    }

    private void showContextMenu() {
        if(mAlertDialog!=null){
            mAlertDialog.show();
        }else{
            View dialogFrame = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.widget_custom_display_image, null);

            mAlertDialog = new AlertDialog.Builder(activity, R.style.dialog_display_image).create();
            // Window settings are applied after show(); bottom gravity, zero decor padding and
            // screen width together make a full-width sheet pinned to the bottom.
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
            lp.width = AppHelper.getScreenWidth(activity);
            mAlertDialog.getWindow().setAttributes(lp);
            mAlertDialog.setContentView(dialogFrame);
            View saveBtn = dialogFrame.findViewById(R.id.saveBtn);
            View cancleBtn = dialogFrame.findViewById(R.id.cancleBtn);
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copy runs in the background, so the dialog closes at once without
                    // waiting for the save.
                    saveImgInThread();
                    mAlertDialog.dismiss();
                }
            });
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                }
            });
        }
    }

    public void saveImgInThread() {
        final String imgUrl = data.get(currPos);
        mCurrentImgUrl = imgUrl;
        // A fresh single-thread executor per save; shutdown() right after submit lets the one
        // queued task finish and then lets the thread end, so saves started close together can run
        // in parallel.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                File resouceFile = com.sydaria.utils.Fresco.getCachedImageOnDisk(imgUrl);
                String relativePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
                // Keeps the text after the last '/', e.g. "a/b/pic.jpg" gives "pic.jpg"; with no
                // '/', lastIndexOf returns -1 and the whole string is used.
                String targetFilePath = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
                File targetFile = FileUtils.copyFile(resouceFile, relativePath, targetFilePath);
                // Only a non-empty path triggers the media scan, which lets the gallery pick the
                // file up, and the what=0 success message.
                if (targetFile.getPath().length() > 0) {
                    ImageTools.scanPhotos(targetFile.getPath(), activity);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            }
        });
        executor.shutdown();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    public interface OnSaveSuccessListener{
        /**
         * what is 0 after a save finishes and 1 after a single tap on a page.
         */
        public void onSuccess(int what);
    }

    public void setListener(OnSaveSuccessListener listener){
        this.listener=listener;
    }

}
