/*
 * Pages a data list into grid pages and builds a join-circle fragment for each page. Each fragment
 * gets that page's slice and the column count saved at construction.
 */
package com.sydaria.ui.community.v2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sydaria.widget.viewgridpager.ViewGridPagerAdapter;

import java.util.ArrayList;

public class CommunityV2JoinCircleAdapter extends ViewGridPagerAdapter {

    private int mColumn;

    public CommunityV2JoinCircleAdapter(FragmentManager fm, ArrayList<?> data,
                                        int column, int row) {
        super(fm, data, column, row);
        // The column count is kept here because newInstant must pass it to every page fragment.
        mColumn = column;
    }

    @Override
    protected Fragment newInstant(ArrayList<?> pageData) {
        return CommunityV2JoinCircleFragment.newInstance(pageData, mColumn);
    }
}
