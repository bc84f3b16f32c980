/*
 * Two-level picker for areas: level one is the area list and level two is the chosen area's road
 * list. The overrides turn positions into ids and bind each row's name. Builder is the only way to
 * create it and always sets show direction 0.
 */
package com.sydaria.ui.house;

import android.app.Activity;

import com.sydaria.bean.house.HouseAreaEntity;
import com.sydaria.widget.BasePopWindow;
import com.sydaria.widget.SecondLevelWindow;

import java.util.List;

/**
 * <p>
 * 二级联动
 */

public class HouseAreaWindow extends SecondLevelWindow {

    private HouseAreaWindow(Activity context) {
        super(context);
    }


    /**
     * Returns -1 when there is no area at that position.
     */
    @Override
    protected int getLevelOneIdByPosition(int levelOnePosition) {
        HouseAreaEntity.ListEntity entity = (HouseAreaEntity.ListEntity) getLevelOneItemByPosition(levelOnePosition);
        return entity != null ? entity.id : -1;
    }

    /**
     * Returns the road id only when the position lies between 0 and size-1, otherwise -1. For
     * example, with three roads, position 3 gives -1.
     */
    @Override
    protected int getLevelTowIdByPosition(int levelOnePosition, int levelTwoPosition) {
        HouseAreaEntity.ListEntity entity = (HouseAreaEntity.ListEntity) getLevelOneItemByPosition(levelOnePosition);
        if (entity != null) {
            List<HouseAreaEntity.RoadEntity> dataLevelTwo = entity.road;
            if (dataLevelTwo != null && dataLevelTwo.size() > levelTwoPosition && levelTwoPosition >= 0) {
                HouseAreaEntity.RoadEntity entityLevelTwo = dataLevelTwo.get(levelTwoPosition);
                if (entityLevelTwo != null) {
                    return entityLevelTwo.roadid;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null when there is no area, and passes through a null road list unchanged.
     */
    @Override
    protected List getLevelTwoItemsByPosition(int levelOnePosition) {
        HouseAreaEntity.ListEntity entity = (HouseAreaEntity.ListEntity) getLevelOneItemByPosition(levelOnePosition);
        return entity == null ? null : entity.road;
    }

    @Override
    protected void onBindLevelOneChildViewHolder(LeftViewHolder holder, int position) {
        HouseAreaEntity.ListEntity entity = (HouseAreaEntity.ListEntity) getLevelOneItemByPosition(position);
        if (entity != null) {
            holder.textView.setText(entity.name);
        }
    }

    @Override
    protected void onBindLevelTwoChildViewHolder(RightViewHolder holder, int levelOnePosition, int levelTwoPosition) {
        HouseAreaEntity.ListEntity entity = (HouseAreaEntity.ListEntity) getLevelOneItemByPosition(levelOnePosition);
        if (entity != null) {
            List<HouseAreaEntity.RoadEntity> dataLevelTwo = entity.road;
            // Uses the same bounds check as the id lookup, so a position outside the list leaves
            // the row text unchanged.
            if (dataLevelTwo != null && dataLevelTwo.size() > levelTwoPosition && levelTwoPosition >= 0) {
                HouseAreaEntity.RoadEntity entityLevelTwo = dataLevelTwo.get(levelTwoPosition);
                holder.textView.setText(entityLevelTwo.name);
            }
        }
    }

    /**
     * @see SecondLevelWindow
     * @see BasePopWindow
     */
    public static final class Builder extends BasePopWindow.Builder {
        public Builder(Activity context) {
            super(context);
        }

        @Override
        protected <T extends BasePopWindow> T onCreateWindow(Activity context) {
            // The constructor is private, so this is the only place a window is made; the cast to
            // T is unchecked.
            setShowDirection(0);
            return (T) new HouseAreaWindow(context);
        }

    }
}
