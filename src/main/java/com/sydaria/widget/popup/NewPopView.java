/*
 * Two-level filter picker: a left list of groups and a right list of the chosen group's
 * sub-options, with initial selections matched by key. init fills parallel per-group collections
 * (names, keys, sub names, sub keys and a has-sub flag), picks list styling by whether any group
 * has sub-options, and opens the initial group through initClick. Choosing a group without
 * sub-options, or choosing a sub-option, sends its text and key to OnSelectListener and stores the
 * text for getShowText().
 */
package com.sydaria.widget.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sydaria.R;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.card.ItemHomeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NewPopView extends LinearLayout implements ViewBaseAction {

    private Context mContext;
    private OnSelectListener mOnSelectListener;

    private ListView     menuList;
    private ListView     subjectList;
    private TextAdapter  menuAdapter;
    private TextAdapter  subjectAdapter;
    /**
     * groups and groupsKeywordArray are parallel by group index. childrenMap and
     * childrenKeywordMap hold a group's sub names and sub keys at matching indexes, and only for
     * groups that have sub-options.
     */
    private ArrayList<String> groups                 = new ArrayList<>();
    private ArrayList<String> groupsKeywordArray     = new ArrayList<>();
    private ArrayList<String> childrenKeywordArray   = new ArrayList<>();
    private SparseArray<ArrayList<String>> childrenKeywordMap = new SparseArray<>();
    /**
     * This is the backing list of the current subject adapter; initClick clears and refills it in
     * place with the opened group's sub names.
     */
    private LinkedList<String> childrenItem = new LinkedList<>();
    private SparseArray<LinkedList<String>> childrenMap = new SparseArray<>();
    //设置默认选择
    private int menuPosition = 0;
    private int subjectPosition = 0;
    int selectBgId;
    int normalBgId;

    private int mGroupPos;

    /**
     * 返回的值
     */
    private String showString = "不限";

    /**
     * True for groups that have sub-options, keyed by group index; the map is also passed to the
     * menu adapter.
     */
    Map<Integer, Boolean> subMap = new HashMap<>();

    public NewPopView(Context context) {
        super(context);
    }



    public NewPopView(Context context, List<ItemHomeEntity.ConditionOption> groupsData, String selectKey, String subSelectKey) {
        super(context);
        this.mContext = context;
        init(context, groupsData, selectKey, subSelectKey);
    }

    /**
     * Only the four-argument constructor calls init; this one and the one-argument one leave the
     * lists and adapters unset.
     */
    public NewPopView(Context context, AttributeSet attrs, List<ItemHomeEntity.ConditionOption> groupsData) {
        super(context, attrs);
    }

    private void init(Context context, List<ItemHomeEntity.ConditionOption> groupsData, String selectKey, String subSelectKey) {
        LayoutInflater.from(context).inflate(R.layout.rebate_popupwindow_home_select_container_layout, this, true);
        menuList = (ListView) findViewById(R.id.rebate_lv_menu);
        subjectList = (ListView) findViewById(R.id.rebate_lv_subject);
        // 加载数据
        if (!CheckUtil.isValidate(groupsData)) {
            return;
        } else {
            subMap.clear();
            int len = groupsData.size();
            ItemHomeEntity.ConditionOption group;
            boolean hasSub;
            for (int i = 0; i < len; i++) {
                group = groupsData.get(i);
                groups.add(group.name);
                groupsKeywordArray.add(group.key);

                // Example: group A has no subs and group B has subs b1 and b2. With selectKey
                // equal to B's key and subSelectKey equal to b2's key, menuPosition is 1 and
                // subjectPosition is 1, so the view opens on B with b2 selected and showString b2.
                if (group.key.equals(selectKey)) {
                    menuPosition = i;
                }
                LinkedList<String> tItem = new LinkedList<>();
                // A fresh list is made per group, so each childrenKeywordMap entry owns its keys;
                // after the loop the field holds the last group's list.
                childrenKeywordArray = new ArrayList<>();
                if (group != null && CheckUtil.isValidate(group.sub)) {
                    for (int j = 0; j < group.sub.size(); j++) {
                        tItem.add(group.sub.get(j).name);
                        // Sub keys are matched in every group, not only the selected one, so the
                        // last match found anywhere sets subjectPosition.
                        if (group.sub.get(j).key.equals(subSelectKey)) {
                            subjectPosition = j;
                        }
                        childrenKeywordArray.add(group.sub.get(j).key);
                    }
                    childrenMap.put(i, tItem);
                    childrenKeywordMap.put(i, childrenKeywordArray);
                    hasSub = true;
                    if (subjectPosition > 0) {
                        subjectList.setVisibility(VISIBLE);
                    }

                } else {
                    hasSub = false;
                }

                subMap.put(i, hasSub);
            }
            // When any group has sub-options, the menu uses white for the selected row and the
            // background colour for the others. Otherwise it becomes a flat white list with a
            // check icon and no dividers.
            if (childrenMap.size() > 0) {
                menuAdapter = new TextAdapter(context, groups, -1, -1);
                selectBgId = getContext().getResources().getColor(R.color.white);
                normalBgId = getContext().getResources().getColor(R.color.background);

            } else {
                menuList.setDivider(null);
                selectBgId = getContext().getResources().getColor(R.color.white);
                normalBgId = getContext().getResources().getColor(R.color.white);
                menuAdapter = new TextAdapter(context, groups, R.drawable.pictures_multiple_choice_icon_selected, 0);
            }
        }
        initMenuAdapter(context);
        initSubjectAdapter(context);
        if (childrenMap.get(menuPosition) != null && subjectPosition < childrenMap.get(menuPosition).size()) {
            showString = childrenMap.get(menuPosition).get(subjectPosition);
        }
        // init runs from the constructor, before any listener can be set, so this first call only
        // loads the initial group's sub-options and reports nothing.
        initClick(menuPosition);

    }


    private void initMenuAdapter(Context context) {
        menuAdapter.setViewBackgroud(selectBgId, normalBgId);
        menuAdapter.setTextSize(15);
        menuAdapter.setSelectedPositionNoNotify(menuPosition);
        menuAdapter.setSubSelectDrawableId(R.drawable.pictures_multiple_choice_icon_selected);
        menuAdapter.setSubMap(subMap, 1);
        menuList.setAdapter(menuAdapter);
        menuList.setItemChecked(menuPosition, true);
        menuAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                initClick(position);
            }
        });
    }

    private void initClick(int position) {
        mGroupPos = position;
        // When some group has sub-options, tapping a group that has them only refreshes the right
        // list and reports nothing until a sub-option is tapped. Tapping a group without them
        // hides the right list and reports that group at once.
        if (childrenMap.size() > 0) {
            String keyword;
            childrenItem.clear();
            if (childrenMap.get(position) == null) {

                subjectList.setVisibility(GONE);
                LinkedList<String> tempChildrenItem = new LinkedList<>();
                childrenItem.addAll(tempChildrenItem);
                showString = groups.get(position);

                if (subMap.get(position)) {
                    keyword = childrenKeywordArray.get(position);

                } else {
                    keyword = groupsKeywordArray.get(position);


                }
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(showString, keyword);
                }
            } else {
                childrenItem.addAll(childrenMap.get(position));

                initSubjectAdapter(mContext);

            }

        } else {
            showString = groups.get(position);
            String keyword = groupsKeywordArray.get(position);

            if (mOnSelectListener != null) {
                mOnSelectListener.getValue(showString, keyword);
            }
        }
    }


    private void initSubjectAdapter(Context context) {
        // An empty childrenItem hides the right list instead of building an adapter.
        if (!CheckUtil.isValidate(childrenItem)) {
            subjectList.setVisibility(GONE);
        } else {
            subjectList.setVisibility(VISIBLE);
            // Each call builds a new adapter over the shared childrenItem list, with the same
            // colour for selected and normal rows.
            subjectAdapter = new TextAdapter(context, childrenItem, R.drawable.pictures_multiple_choice_icon_selected, 0);
            subjectAdapter.setViewBackgroud(selectBgId, selectBgId);
            subjectAdapter.setTextSize(15);
            subjectAdapter.setSubSelectDrawableId(R.drawable.pictures_multiple_choice_icon_selected);
            subjectAdapter.setSubMap(null, 0);
            // Only a preselected index above zero is highlighted and scrolled to; index 0 is left
            // as the adapter builds it.
            if (subjectPosition > 0) {
                setMenuSubSelect(subjectPosition);
            }
            subjectList.setAdapter(subjectAdapter);
            subjectAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    showString = childrenItem.get(position);
                    if (mOnSelectListener != null) {
                        // The key comes from the group last opened through initClick, at the same
                        // index as the tapped name.
                        ArrayList<String> tArray = childrenKeywordMap.get(mGroupPos);
                        String keyword = tArray.get(position);
                        mOnSelectListener.getValue(showString, keyword);
                    }
                    // The index is reset so that opening another group later does not highlight
                    // the preselected index again.
                    subjectPosition = 0;
                }
            });
        }


    }


    //设置默认的选中
    public void setDefaultSelect() {
        menuList.setSelection(menuPosition);
        subjectList.setSelection(subjectPosition);
    }

    //设置菜单默认选中
    public void setMenuSelect(int selectMenuPosition) {
        // This only moves the highlight and the scroll position; the group's sub-options are not
        // loaded and nothing is reported.
        this.menuPosition = selectMenuPosition;
        menuList.setSelection(menuPosition);
        menuAdapter.setSelectedPositionNoNotify(menuPosition);
    }

    public void setMenuSubSelect(final int selectMenuSubPosition) {
        this.subjectPosition = selectMenuSubPosition;
        // This needs subjectAdapter, which exists only after a group with sub-options has been
        // loaded.
        subjectAdapter.setSelectedPositionNoNotify(subjectPosition);
        // The adapter highlight is immediate, while touch focus and scroll are applied 500 ms
        // later on the list's queue.
        subjectList.postDelayed(new Runnable() {
            @Override
            public void run() {
                subjectList.requestFocusFromTouch();
                subjectList.setSelection(subjectPosition);

            }
        }, 500);
    }


    /**
     * 显示的值
     */
    public String getShowText() {
        // Returns the text last stored by init or by a selection; it stays 不限 when neither stored
        // one.
        return showString;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {


    }


    public interface OnSelectListener {
        void getValue(String showText, String keyword);
    }
}
