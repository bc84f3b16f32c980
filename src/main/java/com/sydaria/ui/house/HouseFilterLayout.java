/*
 * Filter bar for the house lists. From server menu entries it builds tab titles, with an optional
 * area tab first. Each tap opens, after a delay, one of three windows: the two-level area window,
 * a window holding the overflow menus, or a single-choice list for one menu. Each choice is saved
 * in one map from menu key to chosen id. The listener then receives the canton id, the road id and
 * that map as JSON. Closing any window calls reset, and detaching cancels pending window runnables
 * and releases the area loader.
 */
package com.sydaria.ui.house;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.PopupWindow;

import com.sydaria.bean.house.HouseAreaEntity;
import com.sydaria.bean.house.HouseListEntity;
import com.sydaria.widget.FilterLayout;
import com.sydaria.widget.OneLevelWindow;
import com.sydaria.widget.SecondLevelWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HouseFilterLayout extends FilterLayout {

    /**
     * Kept so it can be cast to Activity when the popup builders are created.
     */
    private final Context mContext;
    private List<HouseListEntity.FilterMenuEntity> mData;
    private OnFilterItemClickListener mListener;

    private ShowMenuRunnable mShowMenuRunnable;
    /**
     * Delay in milliseconds between a tab tap and its popup, 300 by default.
     */
    private int mShowMenuDelayTime = 300;

    /**
     * Area ids sent with every choice. They stay 0 until an area is picked or the area window
     * preselects the first canton.
     */
    private int mCantonId;
    private int mRoadId;

    private boolean mNeedToShowArea;

    /**
     * Menu key mapped to chosen option id. Entries are overwritten but never removed here, so
     * choices from every menu accumulate and are all sent together.
     */
    private final Map<String, Integer> mSelectedMapping = new HashMap<>();
    /**
     * Menus from offsetPosition to the end, taken once as a subList view of mData and then reused.
     */
    private List<HouseListEntity.FilterMenuEntity> mInsideMenu;

    public HouseFilterLayout(Context context) {
        this(context, null);
    }

    public HouseFilterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseFilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Null or empty data is ignored and leaves earlier state as it was. With needToShowArea the
     * area title comes first, so tab positions run one ahead of mData indexes.
     */
    public void setData(List<HouseListEntity.FilterMenuEntity> data, int maxOutSize, boolean needToShowArea) {
        if (data == null || data.size() == 0) {
            return;
        }

        mData = data;
        mNeedToShowArea = needToShowArea;

        List<String> menus = new ArrayList<>();

        if (needToShowArea) {
            menus.add("区域");
        }

        for (HouseListEntity.FilterMenuEntity entity : data) {
            menus.add(entity.name);
        }
        setFilters(menus, maxOutSize);
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener listener) {
        mListener = listener;
    }

    public void setShowMenuDelayTime(int delay) {
        mShowMenuDelayTime = delay;
    }

    @Override
    protected void onFilterMenuClick(int position) {
        super.onFilterMenuClick(position);

        // With the area tab shown, tab 0 opens the area window and the other tabs shift down by
        // one. For example, tab 3 becomes menu 2.
        if (mNeedToShowArea) {
            if (position == 0) {
                postDelayed(mShowAreaMenu, mShowMenuDelayTime);
                return;
            } else {
                position--;
            }
        }

        if (mData == null || mData.size() == 0 || mData.size() <= position || position < 0) {
            return;
        }

        // Menu index whose tap opens the overflow window. For example, getMaxOutSize 4 with the
        // area tab gives 3, so tab 4 shows menus 3 onward.
        final int offsetPosition = getMaxOutSize() - (mNeedToShowArea ? 1 : 0);
        if (hasMoreInside()
                && position == offsetPosition
                && mContext instanceof Activity) {
            if (mInsideMenu == null && mData != null && mData.size() > offsetPosition) {
                mInsideMenu = mData.subList(offsetPosition, mData.size());
            }

            if (mInsideMenu != null && mInsideMenu.size() != 0) {
                postDelayed(mShowMoreMenu, mShowMenuDelayTime);
            }
        } else {
            // A new runnable per tap carries its own menu index. Only the latest one is kept for
            // cancelling on detach.
            mShowMenuRunnable = new ShowMenuRunnable(position);
            postDelayed(mShowMenuRunnable, mShowMenuDelayTime);
        }
    }

    private Runnable mShowAreaMenu = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued run of this runnable, so rapid repeated taps open a single
            // window.
            removeCallbacks(this);

            HouseAreaLoader.getInstance().getAreas(
                    mContext, new HouseAreaLoader.HouseAreaLoadListener() {
                        @Override
                        public void onLoadSuccess(List<HouseAreaEntity.ListEntity> entities) {

                            HouseAreaWindow.Builder builder = new HouseAreaWindow.Builder((Activity) mContext);
                            builder.setDismissListener(mDismissHandler);

                            HouseAreaWindow window = (HouseAreaWindow) builder.create();

                            // With no canton chosen yet, the first loaded area becomes the
                            // selected canton so the window opens on a real entry.
                            if (mCantonId <= 0 && entities != null && entities.size() > 0) {
                                HouseAreaEntity.ListEntity first = entities.get(0);
                                if (first != null) {
                                    mCantonId = first.id;
                                }
                            }

                            window.setData(entities, mCantonId, mRoadId);
                            window.setListener(new SecondLevelWindow.SecondLevelMenuListener() {
                                @Override
                                public void onMenuSelected(int levelOneId, int levelTwoId) {
                                    // Stored so that later choices from other menus keep sending
                                    // the picked area.
                                    mCantonId = levelOneId;
                                    mRoadId = levelTwoId;
                                    if (mListener != null) {
                                        mListener.onItemClick(mCantonId, mRoadId, mapping2Json());
                                    }
                                }
                            });

                            window.show(HouseFilterLayout.this, 0, 0);
                        }
                    });
        }
    };

    private Runnable mShowMoreMenu = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);

            HouseFilterMoreWindow.Builder builder = new HouseFilterMoreWindow.Builder((Activity) mContext);
            builder.setDismissListener(mDismissHandler);

            HouseFilterMoreWindow window = (HouseFilterMoreWindow) builder.create();

            // On confirm, the window's selections are merged into the shared map, replacing ids
            // for keys it returns. The merge happens only when a listener is set.
            window.setData(mInsideMenu);
            window.setListener(new HouseFilterMoreWindow.HouseFilterMoreListener() {
                @Override
                public void onConfirm(Map<String, Integer> selected) {
                    if (mListener != null) {
                        mSelectedMapping.putAll(selected);
                        mListener.onItemClick(mCantonId, mRoadId, mapping2Json());
                    }
                }
            });
            window.show(HouseFilterLayout.this, 0, 0);
        }
    };
    /**
     * All three popup types use this handler, so closing any of them resets the base filter bar.
     */
    private PopupWindow.OnDismissListener mDismissHandler = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            reset();
        }
    };

    /**
     * Opens a single-choice list for the menu at mPosition. A null menu or a menu with no options
     * opens nothing.
     */
    private class ShowMenuRunnable implements Runnable {
        private int mPosition;

        ShowMenuRunnable(int pos) {
            mPosition = pos;
        }

        @Override
        public void run() {
            removeCallbacks(this);

            final HouseListEntity.FilterMenuEntity entity = mData.get(mPosition);
            if (entity == null) {
                return;
            }

            final List<HouseListEntity.IdNameEntity> idNameEntities = entity.value;
            if (idNameEntities == null || idNameEntities.size() == 0) {
                return;
            }

            List<String> menus = new ArrayList<>();
            for (HouseListEntity.IdNameEntity idNameEntity : idNameEntities) {
                menus.add(idNameEntity.name);
            }

            OneLevelWindow.Builder builder = new OneLevelWindow.Builder((Activity) getContext());
            builder.setShowDirection(0);
            builder.setDimWhenShowing(false);
            builder.setDismissListener(mDismissHandler);

            OneLevelWindow window = (OneLevelWindow) builder.create();

            window.setData(menus);
            // The checked row is the one whose id is saved under this menu's key, or -1 when
            // nothing is saved.
            window.setCurrentCheckedPosition(getCurrentSelectionPosition(entity.key));
            window.setListener(new OneLevelWindow.OneLevelWindowListener() {
                @Override
                public void onItemClick(int position) {

                    // Marks only the tapped option and records its id. For example, tapping row 2
                    // of options with ids 5, 6 and 7 saves 7 under the menu key.
                    int index = 0;
                    for (HouseListEntity.IdNameEntity idNameEntity : idNameEntities) {
                        idNameEntity.isChecked = index++ == position;
                        if (idNameEntity.isChecked) {
                            mSelectedMapping.put(entity.key, idNameEntity.id);
                        }
                    }

                    if (mListener != null) {
                        mListener.onItemClick(mCantonId, mRoadId, mapping2Json());
                    }
                }
            });
            window.show(HouseFilterLayout.this, 0, 0);
        }
    }

    /**
     * Returns -1 when the key is empty, there is no data, nothing is saved for the key, or a menu
     * with that key has no options. It also returns -1 when no menu with that key holds the saved
     * id. Otherwise it returns the option's row index.
     */
    private int getCurrentSelectionPosition(String key) {
        int targetId = -1;

        if (!TextUtils.isEmpty(key) && mData != null && mData.size() != 0) {
            if (mSelectedMapping.containsKey(key)) {
                targetId = mSelectedMapping.get(key);
            } else {
                return -1;
            }
        } else {
            return -1;
        }

        for (HouseListEntity.FilterMenuEntity entity : mData) {
            if (!key.equals(entity.key)) {
                continue;
            }

            List<HouseListEntity.IdNameEntity> value = entity.value;
            if (value == null || value.size() == 0) {
                return -1;
            }

            int index = 0;
            for (HouseListEntity.IdNameEntity idNameEntity : value) {
                if (idNameEntity.id == targetId) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    /**
     * Called after every selection with the canton id, the road id and the JSON of all saved
     * choices.
     */
    interface OnFilterItemClickListener {
        void onItemClick(int levelOne, int levelTwo, String selections);
    }

    /**
     * Each saved key is written with its id. For example, a map holding key a with id 3 gives
     * {"a":3}. Key order follows the HashMap.
     */
    private String mapping2Json() {
        JSONObject json = new JSONObject(mSelectedMapping);
        return json.toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels queued windows so none opens after the view is detached, then releases the
        // shared area loader.
        removeCallbacks(mShowMoreMenu);
        removeCallbacks(mShowMenuRunnable);
        removeCallbacks(mShowAreaMenu);

        HouseAreaLoader.getInstance().release();

        super.onDetachedFromWindow();
    }
}
