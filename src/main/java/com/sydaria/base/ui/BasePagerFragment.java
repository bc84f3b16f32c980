package com.sydaria.base.ui;

import android.support.v4.app.Fragment;

/**
 * A page of a BasePagerActivity's ViewPager.
 */
public class BasePagerFragment extends Fragment {
}
