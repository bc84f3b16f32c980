/*
 * Wraps InputMethodManager: hiding uses the window token of the focused or given view, showing
 * first makes the edit text focusable and focused, optionally after a 300 ms delay, and a touch
 * listener can hide the keyboard on each press.
 */
package com.sydaria.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens and closes the soft keyboard.
 */
public class SoftInputUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to use, so nothing happens.
        if (focus != null) imm(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void hideKeyboard(View view) {
        // Any view in the window works, since the token identifies the window, not the view.
        imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void closeInput(Context context, EditText editText) {
        imm(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void closeSoftInput(Context context) {
        // Other contexts, such as the application, do nothing.
        if (context instanceof Activity) hideKeyboard((Activity) context);
    }

    /** whether the keyboard is taking input */
    public static boolean isOpenInput(Context context) {
        // isActive() without a view is true when some view in the app is currently served by the
        // input method.
        return imm(context).isActive();
    }

    public static void showKeyboard(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // showSoftInput acts on the focused view, so focus is requested first; SHOW_IMPLICIT marks
        // the request as not explicitly asked by the user.
        editText.requestFocus();
        imm(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** delayed: after the window has laid out */
    public static void showKeyboard(final Context context, final EditText editText, boolean delayed) {
        if (!delayed) {
            showKeyboard(context, editText);
            return;
        }
        // Posted on the edit text so it runs on the UI thread 300 ms later, after layout.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(context, editText);
            }
        }, 300);
    }

    /** A touch on the view that is not on a text field closes the keyboard. */
    public static void hideKeyboardWhenTouchOutside(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) hideKeyboard(v);
                // Returning false leaves the touch unconsumed, so the view's own click and scroll
                // handling still runs.
                return false;
            }
        });
    }
}
