/*
 * A SecondLevelWindow over WhiteBarMenuEntity.Area items, where each Area's sub_area list holds
 * the level-two items. Each hook casts what getLevelOneItemByPosition returns, so setData must
 * receive a list of Areas. A missing parent, a null sub_area or an out-of-range child gives id -1,
 * a null list or an unchanged row. The constructor is private, so windows come only from the
 * Builder.
 */
package com.sydaria.widget;

import android.app.Activity;

import com.sydaria.bean.WhiteBarMenuEntity;

import java.util.List;

public class WhiteBarAreaWindow extends SecondLevelWindow {
    private WhiteBarAreaWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLevelOneIdByPosition(int levelOnePosition) {
        WhiteBarMenuEntity.Area category = (WhiteBarMenuEntity.Area) getLevelOneItemByPosition(levelOnePosition);
        return category != null ? category.id : -1;
    }

    @Override
    protected int getLevelTowIdByPosition(int levelOnePosition, int levelTwoPosition) {
        // -1 marks a missing parent, a null sub_area or a child position outside the list.
        int i = -1;
        WhiteBarMenuEntity.Area category = (WhiteBarMenuEntity.Area) getLevelOneItemByPosition(levelOnePosition);
        if (category != null) {
            List<WhiteBarMenuEntity.Area> categories = category.sub_area;
            if (categories != null && categories.size() > levelTwoPosition && levelTwoPosition >= 0) {
                i = categories.get(levelTwoPosition).id;
            }
        }
        return i;
    }

    @Override
    protected List getLevelTwoItemsByPosition(int levelOnePosition) {
        WhiteBarMenuEntity.Area category = (WhiteBarMenuEntity.Area) getLevelOneItemByPosition(levelOnePosition);
        return category != null ? category.sub_area : null;
    }

    @Override
    protected void onBindLevelOneChildViewHolder(LeftViewHolder holder, int levelOnePosition) {
        WhiteBarMenuEntity.Area category = (WhiteBarMenuEntity.Area) getLevelOneItemByPosition(levelOnePosition);
        if (category != null) {
            holder.textView.setText(category.name);
        }
    }

    @Override
    protected void onBindLevelTwoChildViewHolder(RightViewHolder holder, int levelOnePosition, int levelTwoPosition) {
        WhiteBarMenuEntity.Area data = (WhiteBarMenuEntity.Area) getLevelOneItemByPosition(levelOnePosition);
        if (data != null) {
            List<WhiteBarMenuEntity.Area> categories = data.sub_area;
            if (categories != null && categories.size() > levelTwoPosition && levelTwoPosition >= 0) {
                WhiteBarMenuEntity.Area category = categories.get(levelTwoPosition);
                // A null child entry leaves the row's text as it was, which on a recycled row is
                // the previous item's name.
                if (category != null) {
                    holder.textView.setText(category.name);
                }
            }
        }
    }

    public static final class Builder extends BasePopWindow.Builder {
        public Builder(Activity activity) {
            super(activity);
        }

        @Override
        protected <T extends BasePopWindow> T onCreateWindow(Activity activity) {
            // The direction is set before the window is created, so every window from this builder
            // uses ORIGINAL.
            setShowDirection(SlideDirection.ORIGINAL);
            return (T) new WhiteBarAreaWindow(activity);
        }
    }
}
