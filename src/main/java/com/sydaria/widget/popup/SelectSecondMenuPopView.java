/*
 * Builds a two-level selection panel: a left ListView of group titles and, when any group has
 * children, a right ListView of the selected group's child titles. The data constructor parses the
 * groups once into parallel title lists and index-keyed maps, picks starting positions from the
 * given keys and wires both adapters. A group click goes through initClick, which either refills
 * the shared childrenItem list and rebuilds the right adapter, or reports the group itself. A
 * child click reports that child. Callers get results only through OnSelectListener.getValue and
 * getShowText.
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
import com.sydaria.bean.house.SelectDataEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SelectSecondMenuPopView extends LinearLayout implements
        ViewBaseAction {

    private ListView menuList;
    private ListView subjectList;

    private ArrayList<String> groups = new ArrayList<>();
    private ArrayList<String> groupsKeywordArray = new ArrayList<>();
    private ArrayList<String> childrenKeywordArray = new ArrayList<>();
    /**
     * Child titles per group index, used as keywords. Only groups with a non-empty list get an
     * entry.
     */
    private SparseArray<ArrayList<String>> childrenKeywordMap = new SparseArray<>();
    /**
     * Children now shown on the right. The subject adapter is built over this same list, so
     * initClick clears and refills it in place.
     */
    private LinkedList<String> childrenItem = new LinkedList<>();
    /**
     * A missing key here marks a group without children, and initClick relies on that.
     */
    private SparseArray<LinkedList<String>> childrenMap = new SparseArray<>();
    private TextAdapter menuAdapter;
    private TextAdapter subjectAdapter;

    private OnSelectListener mOnSelectListener;

    private int menuPosition = 0;
    private int subjectPosition = 0;

    private String showString = "不限";

    /**
     * Group index to whether that group has children. Every group gets an entry, so the unboxing
     * in initClick never meets null.
     */
    Map<Integer, Boolean> subMap = new HashMap<>();

    /**
     * Resolved color values, not resource ids, passed to the adapters as the selected and normal
     * backgrounds.
     */
    int selectBgId;
    int normalBgId;

    private Context mContext;
    /**
     * Group whose children are on the right, used to look up keywords when a child is clicked.
     */
    private int mGroupPos;

    /**
     * Does not call init, so the views and adapters stay null and the public setters would fail.
     * The groupsData argument is ignored.
     */
    public SelectSecondMenuPopView(Context context, AttributeSet attrs, List<SelectDataEntity> groupsData) {
        super(context, attrs);
    }

    public SelectSecondMenuPopView(Context context) {
        super(context);
    }

    public SelectSecondMenuPopView(Context context, List<SelectDataEntity> groupsData,  String selectKey, String subSelectKey) {
        super(context);
        // Must be set before init, because initClick passes mContext on to initSubjectAdapter.
        mContext=context;
        init(context, groupsData, selectKey, subSelectKey);
    }

    private void init(Context context, List<SelectDataEntity> groupsData, String selectKey, String subSelectKey) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.rebate_popupwindow_home_select_container_layout, this, true);
        menuList = (ListView) findViewById(R.id.rebate_lv_menu);
        subjectList = (ListView) findViewById(R.id.rebate_lv_subject);

        if (CheckUtil.isValidate(groupsData)) {
            subMap.clear();
            for (int i = 0; i < groupsData.size(); i++) {
                SelectDataEntity option = groupsData.get(i);
                groups.add(option.title);
                groupsKeywordArray.add(option.title);
                // If titles repeat, the last matching group wins.
                if (option.title.equals(selectKey)) {
                    menuPosition = i;
                }

                LinkedList<String> tItem = new LinkedList<>();
                childrenKeywordArray=new ArrayList<>();
                boolean ifContainSub=false;
                if(option!=null && CheckUtil.isValidate(option.list)){
                    for (int j = 0; j < option.list.size(); j++) {
                        tItem.add(option.list.get(j).title);
                        // Matched across every group, not only the selected one, and the last
                        // match wins. For example, subSelectKey "y" with group 0's list [x, y]
                        // gives subjectPosition 1.
                        if(option.list.get(j).title.equals(subSelectKey)){
                            subjectPosition=j;
                        }
                        childrenKeywordArray.add(option.list.get(j).title);
                    }
                    childrenMap.put(i, tItem);
                    childrenKeywordMap.put(i, childrenKeywordArray);
                    ifContainSub=true;
                    if(subjectPosition>0){
                        subjectList.setVisibility(VISIBLE);
                    }
                }
                subMap.put(i, ifContainSub);
            }
            // Two-column mode if at least one group has children, with a grey normal background
            // marking unselected groups. Otherwise it is a flat list with a check icon on each
            // row, and both backgrounds are white.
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

            initMenuAdapter(context);
            // childrenItem is still empty at this point, so this call only hides the right list.
            // The initClick call below fills it for the selected group.
            initSubjectAdapter(context);
            // The bounds check keeps an index matched in another group from overrunning a shorter
            // list. In that case showString keeps its default.
            if (childrenMap.get(menuPosition) != null && subjectPosition < childrenMap.get(menuPosition).size()) {
                showString = childrenMap.get(menuPosition).get(subjectPosition);
            }
            // The listener is always null during construction, so this sets up the right list
            // without reporting a selection.
            initClick(menuPosition);
        }
    }

    private void initMenuAdapter(final Context context) {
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
                SelectSecondMenuPopView.this.initClick(position);
            }
        });

    }

    /**
     * Example: group A has children [x, y] and group B has none. Clicking B hides the right list
     * and reports B with its own title as the keyword. Clicking A shows x and y and reports
     * nothing until a child is clicked.
     */
    private void initClick(int position) {
        mGroupPos = position;
        if (childrenMap.size() > 0) {
            childrenItem.clear();
            if (childrenMap.get(position) == null) {
                subjectList.setVisibility(GONE);
                childrenItem.addAll(new LinkedList<String>());
                showString = groups.get(position);
                String keyword;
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
        if (!CheckUtil.isValidate(childrenItem)) {
            subjectList.setVisibility(GONE);
            return;
        } else {
            subjectList.setVisibility(VISIBLE);
        }
        subjectAdapter = new TextAdapter(context, childrenItem, R.drawable.pictures_multiple_choice_icon_selected, 0);
        subjectAdapter.setViewBackgroud(selectBgId, selectBgId);
        subjectAdapter.setTextSize(15);
        subjectAdapter.setSubSelectDrawableId(R.drawable.pictures_multiple_choice_icon_selected);
        subjectAdapter.setSubMap(null, 0);
        // Applies the child highlight requested at construction. The click handler resets
        // subjectPosition to 0, so later rebuilds skip this step.
        if (subjectPosition > 0) {
            setMenuSubSelect(subjectPosition);
        }
        subjectList.setAdapter(subjectAdapter);
        subjectAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showString = childrenItem.get(position);
                if (mOnSelectListener != null) {
                    // The group comes from mGroupPos, which matches childrenItem because initClick
                    // sets both together.
                    ArrayList<String> childrenKeywordArray=childrenKeywordMap.get(mGroupPos);
                    String keyword = childrenKeywordArray.get(position);
                    mOnSelectListener.getValue(showString, keyword);
                }
                subjectPosition = 0;
            }
        });
    }

    /**
     * Scrolls both lists to the stored positions without changing the adapter highlights.
     */
    public void setDefaultSelect() {
        menuList.setSelection(menuPosition);
        subjectList.setSelection(subjectPosition);
    }

    /**
     * Changes the menu highlight without notifying the adapter or calling initClick, so the right
     * list and showString stay as they were.
     */
    public void setMenuSelect(int pos) {
        menuPosition=pos;
        menuList.setSelection(menuPosition);
        menuAdapter.setSelectedPositionNoNotify(menuPosition);
    }

    public void setMenuSubSelect(int pos) {
        subjectPosition = pos;
        subjectAdapter.setSelectedPositionNoNotify(subjectPosition);
        // The scroll runs 500 ms later, after requestFocusFromTouch and after the caller has
        // attached the adapter. The runnable reads subjectPosition when it runs, not when it is
        // posted.
        subjectList.postDelayed(new Runnable() {
            @Override
            public void run() {
                subjectList.requestFocusFromTouch();
                subjectList.setSelection(subjectPosition);
            }
        }, 500);
    }

    /**
     * Holds the preselected child, the last clicked group or child, or the default text.
     */
    public String getShowText() {
        return showString;
    }

    /**
     * Both ViewBaseAction methods are empty in this class.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * Receives the display text and the keyword. In this class both are title strings taken from
     * the data.
     */
    public interface OnSelectListener {
        void getValue(String showText, String selectData);
    }

}
