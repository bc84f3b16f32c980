/*
 * An EditText that records how the user edited it. It flags context-menu paste and copy. It also
 * flags the first time the text gets shorter through something other than a paste, with a
 * TextWatcher comparing the length before and after each change. The per-change paste flag is
 * cleared after every change. The start and edit time fields are plain holders set from outside.
 */
package com.dorsaza.iou.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PasteEditView extends EditText {

    private long startTime;

    /**
     * A shared static SimpleDateFormat, which is not thread-safe, so format only on the UI thread.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Stays true once any paste has happened; nothing here resets it.
     */
    private boolean isPaste = false;
    /**
     * Set the first time the text shrinks without a paste, and never cleared here.
     */
    boolean isDelete=false;

    boolean isFirst=true;   //第一次获取焦点

    private boolean isCopy = false;




    /**
     * Marks only the change caused by the paste now in progress, so afterTextChanged does not
     * count it as a delete.
     */
    boolean currentOperation_Paste=false;
    private int editTime = 0;

    String startEditTime;


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public int getEditTime() {
        return editTime;
    }

    public void setEditTime(int editTime) {
        this.editTime = editTime;
    }


    public PasteEditView(Context context) {
        super(context);
        this.addTextChangedListener(textWatcher);
    }

    public PasteEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addTextChangedListener(textWatcher);
    }

    public PasteEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.addTextChangedListener(textWatcher);
    }

    PasteEditView sigleton;
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Flags are set before super runs the menu item. The paste's text change happens inside
        // super, so the watcher already sees currentOperation_Paste.
        if (id == android.R.id.paste) {
            isPaste = true;
            currentOperation_Paste=true;
        } else if (id == android.R.id.copy) {
            isCopy = true;

        }
        return super.onTextContextMenuItem(id);
    }

    public boolean isPaste() {
        return isPaste;
    }


    public boolean isDelete() {
        return isDelete;
    }

    /**
     * Length snapshot taken just before each change, for comparison in afterTextChanged.
     */
    int textNum=0;
    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            textNum=  getText().toString().length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: "abc" (3) edited to "ab" (2) gives 2-3 < 0 and no paste, so isDelete
            // becomes true. A paste over a selection that shortens the text leaves it false.
            if( (getText().toString().length()-textNum<0)&&!isDelete){
                if(!currentOperation_Paste)
                {
                    isDelete=true;
                }
            }

            // Cleared after every change, so only the change made during the paste is excused.
            currentOperation_Paste=false;
        }
    };



    public boolean isCopy() {
        return isCopy;
    }

    public String getStartEditTime() {
        return startEditTime;
    }


    View.OnFocusChangeListener listener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Acts only for the view held in sigleton, and only on its first gain of focus while
            // isFirst is true.
            if (v == sigleton) {
                if (hasFocus) {
                    if (isFirst) {
                        startEditTime = dateFormat.format(new Date(System
                                .currentTimeMillis()));
                        isFirst=false;
                    }

                }
            }
        }
    };


    public boolean isFirst() {
        return isFirst;
    }

    /**
     * Passing true re-arms the first-focus check, so the next focus overwrites startEditTime.
     */
    public void setIsFirst(boolean isFirst){this.isFirst=isFirst;}

    public void setStartEditTime(String startEditTime) {
        this.startEditTime = startEditTime;
    }

}
