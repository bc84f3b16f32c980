/*
 * Turns a TextView into a resend button for verification codes. While counting, the button is
 * disabled and shows the seconds left; on finish it is re-enabled and shows the end text. Most
 * constructors count 60 seconds with a one-second tick. Background resources are applied only when
 * their ids are above zero.
 */
package com.dorsaza.iou.ui;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dorsaza.iou.R;

/**
 *
 * 获取验证码的倒计时Button
 *
 * MyCountDownTimer.java
 */
public class MyCountDownTimer extends CountDownTimer {

    /**
     * 60000 ms, counted in 1000 ms steps by the shorter constructors.
     */
    public static final int TIME_COUNT = 60000;

    private TextView btn;
    private int timingColor;    //倒计时中颜色


    private int normalColor;  //一般状态颜色
    private int endStrRid;
    /**
     *
     * @param millisInFuture  总时间（毫秒）
     * @param countDownInterval 倒计时间隔（毫秒）
     * @param button    用来显示的button
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval,TextView button,int endStrRid) {
        // This constructor and the two after it set no background ids, so both stay 0 and the
        // background is never changed.
        super(millisInFuture, countDownInterval);
        btn=button;
        this.endStrRid=endStrRid;

    }
    public MyCountDownTimer(TextView button,int endStrRid){
        super(TIME_COUNT, 1000);
        btn=button;
        this.endStrRid=endStrRid;
    }
    public MyCountDownTimer(TextView button){
        super(TIME_COUNT, 1000);
        btn=button;
        this.endStrRid= R.string.activity_identifyPhone_getVerifyCod;
    }

    /**
     * Despite their names, normalColor and timingColor are passed to setBackgroundResource, so
     * they must be drawable or color resource ids, not color values.
     */
    public MyCountDownTimer(TextView button, int normalColor, int timingColor) {
        this(button);
        this.normalColor = normalColor;
        this.timingColor = timingColor;
    }


    @Override
    public void onFinish() {      //计时完毕时触发
        // Zero, the default unless the color constructor is used, leaves the background unchanged.
        if(normalColor > 0){
            btn.setBackgroundResource(normalColor);
        }
        btn.setText(endStrRid);
        btn.setEnabled(true);
    }


    @Override
    public void onTick(long millisUntilFinished){      //计时过程显示
        if(timingColor > 0){
            btn.setBackgroundResource(timingColor);
            btn.setTextColor(Color.WHITE);
        }
        btn.setEnabled(false);
        // Integer division truncates: 59,400 ms remaining shows 59s.
        btn.setText("重新发送("+millisUntilFinished / 1000+"s)");


    }



}
