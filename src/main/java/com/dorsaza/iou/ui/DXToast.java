/*
 * Shows toast-like messages in a non-cancelable Dialog near the bottom of the screen, and can
 * stack several messages in one vertical LinearLayout. makeText adds a TextView to both the layout
 * and a FIFO queue. show opens the dialog if it is not already showing and posts a delayed task;
 * that task removes the oldest queued view and dismisses the dialog once the queue is empty.
 * getInstance keeps one shared instance for the current activity.
 */
package com.dorsaza.iou.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsaza.iou.R;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class DXToast {

    /**
     * Durations are in milliseconds and are used directly as the postDelayed delay in show().
     */
    public static final int LENGTH_LONG = 3000;
    public static final int LENGTH_SHORT = 1500;
    private static DXToast singleton = null;
    private Context mContext;
    private View mNextView;
    private int mDuration;
    private int screenWidth = 0;

    Dialog dialog ;
    LinearLayout ly;
    /**
     * Holds the views that are shown but not yet removed, oldest first; each show() schedules the
     * removal of one of them.
     */
    Queue<View> viewQueue;
    public  DXToast(Activity mContext){
        this.mContext=mContext;
        dialog=new Dialog(this.mContext, R.style.toast_dialog);
        viewQueue=new LinkedBlockingQueue<View>();
        ly=new LinearLayout(mContext);
        ly.setOrientation(LinearLayout.VERTICAL);
        ly.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));

        // Window width is 75% of the screen: a 1080 px wide screen gives 810 px.
        screenWidth=this.mContext.getResources().getDisplayMetrics().widthPixels;

        dialog.setContentView(ly);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        window.setGravity(Gravity.BOTTOM);
        // With BOTTOM gravity, y moves the window up from the bottom edge, here by 20dp.
        wl.y = dip2px(this.mContext,20);
        wl.width=(int) (screenWidth*0.75);
        wl.height=WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        dialog.setCancelable(false);
    }


    /**
     * The shared instance is built again whenever a different activity is passed; calls with
     * the same activity return it.
     */
    public static  DXToast getInstance(Activity activity){
        if(singleton==null||singleton.mContext!=activity){
            singleton=new DXToast(activity);
        }
        return singleton;
    }

    /**
     * After this, show() on this instance no longer opens a dialog, because the constructor is the
     * only place that creates one. The queued removals still run.
     */
    public void hideDXToast(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        dialog=null;
    }

    public DXToast makeText(Context context, int resId, int duration)
            throws Resources.NotFoundException {
        // The resource text comes from the given context, but the TextView is still built with the
        // instance's activity.
        return makeText(context.getResources().getText(resId), duration);
    }



    /**
     * Returns this. Each call overwrites mDuration, so the
     * last text made sets the delay for the next show().
     */
    public DXToast makeText(CharSequence text, int duration) {
        TextView tv=new TextView(mContext);

        tv.setBackgroundResource(R.drawable.shape_toast_bg);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each message gets a 10dp margin on every side and 20dp by 10dp padding inside its
        // background.
        lp.setMargins(dip2px(mContext,10),dip2px(mContext,10),dip2px(mContext,10), dip2px(mContext,10));
        tv.setLayoutParams(lp);
        tv.setPadding(dip2px(mContext,20),dip2px(mContext,10),dip2px(mContext,20), dip2px(mContext,10));
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#ffffff"));

        ly.addView(tv);
        mNextView = tv;
        mDuration = duration;
        viewQueue.offer(tv);

        return this;
    }



    public void show() {
        // With nothing queued there is nothing to show and nothing to remove.
        if(viewQueue.size()==0){
            return;
        }
        if(dialog!=null)
        if(!dialog.isShowing())
        {
            Log.d("long", "toast dialog:null");
            dialog.show();
        }

        // Each call schedules one removal after the mDuration set by the last makeText. For
        // example, two makeText and show pairs at LENGTH_SHORT remove both views after about 1500
        // ms, and the dialog closes when the second one goes. new Handler() binds to the calling
        // thread's Looper, so call this on the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.d("long", "toast dialog size1 :"+viewQueue.size());

                // Removes the oldest queued view, whichever makeText call added it.
                ly.removeView(viewQueue.poll());

               if(viewQueue.size()!=0){
                   Log.d("long", "toast dialog size2 :"+viewQueue.size());
               }else{
                   Log.d("long", "toast dialog size3 :"+viewQueue.size());
                   if(dialog!=null&&dialog.isShowing())
                       dialog.dismiss();
               }

            }
        }, mDuration);
    }




    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 20dp at density 2.75 gives 20*2.75+0.5 = 55.5, which
        // truncates to 55.
        return (int) (dpValue * scale + 0.5f);
    }


}
