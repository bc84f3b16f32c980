package com.sydaria.ui.community;

/**
 * 附近: the circles' threads near the user, the hot-thread screen asking quan.index for type 1.
 */
public class NearThreadActivity extends HotThreadActivity {

    @Override
    public String getTopTitle() {
        return "附近";
    }

    @Override
    protected int getThreadType() {
        return 1;
    }
}
