/*
 * Text measuring and line-limited ellipsizing for a TextView, both using the view's own paint and
 * layout so the results match what is drawn.
 */
package com.sydaria.base.ui.tools;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextViewUtils {

    /** {width, height} of the text in the view's paint. */
    public static int[] getTextWidthHeight(TextView textView, String text) {
        Paint paint = textView.getPaint();
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Width is the advance width from measureText, height the tight bounds of the glyphs, so
        // the height can be less than the view's line height.
        return new int[]{(int) paint.measureText(text), rect.height()};
    }

    /** Shows the text in at most maxLines lines, ending the last shown one with "…". */
    public static void setMaxEllipsize(final TextView textView, final int maxLines, final CharSequence text) {
        textView.setText(text);
        // The text layout only exists after a layout pass, so trimming waits for one; the listener
        // removes itself first so it runs once.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Layout layout = textView.getLayout();
                if (layout == null || layout.getLineCount() <= maxLines) return;
                // getLineEnd gives the index after the last char of the last allowed line, and one
                // char is dropped to make room for the ellipsis: maxLines 2 with line two ending
                // at 40 keeps chars 0 to 38, then appends "…".
                int end = layout.getLineEnd(maxLines - 1);
                int cut = Math.max(0, end - 1);
                SpannableStringBuilder sb = new SpannableStringBuilder(text.subSequence(0, cut));
                sb.append("…");
                textView.setText(sb);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        });
    }
}
