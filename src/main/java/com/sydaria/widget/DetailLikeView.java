/*
 * A horizontal row of circular avatars that shows at most the first six entries of a list of image
 * URLs. `setData` rebuilds the row from a list and keeps a reference to it. `addZan` and
 * `removeZan` then change that same list and add or remove child views so the row keeps mirroring
 * its first six entries.
 */
package com.sydaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailLikeView extends LinearLayout {
    private int widthHeight;
    private int margin;
    private List<String> zanUsers;

    public DetailLikeView(Context context) {
        this(context, null);
    }

    public DetailLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void createChild(String url) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
        LayoutParams params = new LayoutParams(widthHeight, widthHeight);
        params.leftMargin = margin;
        params.rightMargin = margin;
        Fresco.loadAsCircle(simpleDraweeView, url, widthHeight, widthHeight);
        addView(simpleDraweeView, params);
    }

    private void init() {
        setOrientation(HORIZONTAL);
        if (!isInEditMode()) {
            int screenWidth = SystemUtils.getScreenWidth();
            margin = DensityUtil.dip2px(getContext(), 10);
            // Six slots fill the screen width. With a 1080 px screen and a 30 px margin, each
            // avatar is 180 - 60 = 120 px and, with both margins, takes 180 px.
            widthHeight = screenWidth / 6 - margin * 2;
        }
    }

    public void setData(List<String> zan) {
        // The stored reference is the caller's list, so `addZan` and `removeZan` later modify it.
        removeAllViews();
        //创建新视图
        zanUsers = zan;
        if (zanUsers != null) {
            int size = zanUsers.size();
            // Only the first six entries get views. The rest stay in the list as hidden entries.
            if (size > 6) {
                size = 6;
            }
            for (int index = 0; index < size; index++) {
                createChild(zanUsers.get(index));
            }
        }
    }

    public void addZan(String myAvatar) {
        if (zanUsers == null) {
            zanUsers = new ArrayList<>();
        }
        // Exact duplicates are ignored. A new entry gets a view only if fewer than six were
        // already in the list.
        if (!zanUsers.contains(myAvatar)) {
            int size = zanUsers.size();
            zanUsers.add(myAvatar);
            if (size < 6) {
                createChild(myAvatar);
            }
        }
    }

    public void removeZan(String myAvatar) {
        if (zanUsers != null) {
            int size = zanUsers.size();
            int position = 0;
            for (int index = 0; index < size; index++) {
                // Finds the first entry matching case-insensitively. `position` ends equal to
                // `size` when there is no match.
                if (!myAvatar.equalsIgnoreCase(zanUsers.get(index))) {
                    position++;
                } else {
                    break;
                }
            }
            // Nothing to remove when the avatar is not in the list
            if (position < size) {
                zanUsers.remove(position);
                int count = getChildCount();
                // Entries past the sixth have no view, so removing one of them only changes the
                // list.
                if (position < count) {
                    removeViewAt(position);
                    // Show the next hidden entry in the freed slot.
                    if (zanUsers.size() >= count) {
                        // With 8 entries and 6 views, removing index 2 leaves 7 entries and 5
                        // views. Entry 5, hidden until now, then becomes the sixth view.
                        createChild(zanUsers.get(count - 1));
                    }
                }
            }
        }
    }
}
