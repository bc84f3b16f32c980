/*
 * Supplies grid pages whose fragments are HomeIconEnterFragment instances; the base adapter slices
 * the item list per page, and this subclass passes each slice and the column count to the
 * fragment.
 */
package com.sydaria.widget.viewgridpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sydaria.ui.home.HomeIconEnterFragment;

import java.util.ArrayList;

public class HomeIconEnterAdapter extends ViewGridPagerAdapter {
    private  int mColumn;
    public HomeIconEnterAdapter(FragmentManager fm,ArrayList<?> list , int column,int row) {
        super(fm, list, column, row);
        this.mColumn = column;
    }

    @Override
    protected Fragment newInstant(ArrayList<?> list) {
        return HomeIconEnterFragment.newInstance(list,mColumn);
    }
}
