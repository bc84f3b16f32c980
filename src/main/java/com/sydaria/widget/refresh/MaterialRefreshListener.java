/*
 * Subclasses must implement onRefresh; onFinish defaults to doing nothing.
 */
package com.sydaria.widget.refresh;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onFinish() {
    }

}
