/*
 * Setter contract for a loading layout: labels for the last-updated, pull, release and refreshing
 * stages, plus its loading drawable and text typeface.
 */
package com.sydaria.widget.publlistview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public abstract void setLastUpdatedLabel(CharSequence label);

    public abstract void setLoadingDrawable(Drawable drawable);

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);
}
