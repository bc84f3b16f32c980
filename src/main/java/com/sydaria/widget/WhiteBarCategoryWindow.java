/*
 * A SecondLevelWindow over WhiteBarMenuEntity.Category items, where each category's sub_cate list
 * holds the level-two items. The hooks cast what getLevelOneItemByPosition returns, so setData
 * must receive a list of Categories. A missing parent, a null sub_cate or an out-of-range child
 * gives id -1, a null list or a row left unchanged. The private constructor leaves the Builder as
 * the only way to create one.
 */
package com.sydaria.widget;

import android.app.Activity;

import com.sydaria.bean.WhiteBarMenuEntity;

import java.util.List;

public class WhiteBarCategoryWindow extends SecondLevelWindow {
    private WhiteBarCategoryWindow(Activity activity) {
        super(activity);

    }

    @Override
    protected int getLevelOneIdByPosition(int levelOnePosition) {
        WhiteBarMenuEntity.Category category = (WhiteBarMenuEntity.Category) getLevelOneItemByPosition(levelOnePosition);
        return category != null ? category.id : -1;
    }

    @Override
    protected int getLevelTowIdByPosition(int levelOnePosition, int levelTwoPosition) {
        WhiteBarMenuEntity.Category category = (WhiteBarMenuEntity.Category) getLevelOneItemByPosition(levelOnePosition);
        List<WhiteBarMenuEntity.Category> categories = category != null ? category.sub_cate : null;
        // With sub_cate ids 3 and 4, position 1 gives 4, while position 2 or -1 gives -1.
        return categories != null && categories.size() > levelTwoPosition && levelTwoPosition >= 0 ? categories.get(levelTwoPosition).id : -1;
    }

    @Override
    protected List getLevelTwoItemsByPosition(int levelOnePosition) {
        WhiteBarMenuEntity.Category category = (WhiteBarMenuEntity.Category) getLevelOneItemByPosition(levelOnePosition);
        return category != null ? category.sub_cate : null;
    }

    @Override
    protected void onBindLevelOneChildViewHolder(LeftViewHolder holder, int levelOnePosition) {
        WhiteBarMenuEntity.Category category = (WhiteBarMenuEntity.Category) getLevelOneItemByPosition(levelOnePosition);
        if (category != null) {
            holder.textView.setText(category.name);
        }
    }

    @Override
    protected void onBindLevelTwoChildViewHolder(RightViewHolder holder, int levelOnePosition, int levelTwoPosition) {
        WhiteBarMenuEntity.Category data = (WhiteBarMenuEntity.Category) getLevelOneItemByPosition(levelOnePosition);
        if (data != null) {
            List<WhiteBarMenuEntity.Category> categories = data.sub_cate;
            if (categories != null && categories.size() > levelTwoPosition && levelTwoPosition >= 0) {
                WhiteBarMenuEntity.Category category = categories.get(levelTwoPosition);
                holder.textView.setText(category.name);
            }
        }
    }

    public static final class Builder extends BasePopWindow.Builder {
        public Builder(Activity activity) {
            super(activity);
        }
        @Override
        protected <T extends BasePopWindow> T onCreateWindow(Activity activity) {
            // The direction is set before the window exists, so every window built here uses
            // ORIGINAL.
            setShowDirection(SlideDirection.ORIGINAL);
            return (T) new WhiteBarCategoryWindow(activity);
        }
    }
}
