/*
 * Builds a two-column filter popup from a list of condition options: the left ListView shows each
 * option's name and the right one shows the sub names of the chosen option. The constructor that
 * takes selections calls init, which fills collections indexed by option position (names,
 * keywords, sub lists and a has-sub flag), picks styling, then calls initClick to apply the
 * starting selection. Menu clicks go through initClick, which either reports the group or refills
 * the shared childrenItem list and rebuilds the right adapter. Sub clicks report the display text
 * and keyword through OnSelectListener.
 */
package com.sydaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sydaria.R;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.house.HouseCircleEntity;
import com.sydaria.widget.popup.TextAdapter;
import com.sydaria.widget.popup.ViewBaseAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 新房筛选弹窗布局
 */

public class NewHousePopView extends LinearLayout implements ViewBaseAction {

    private Context mContext;
    private ListView menuList;
    private ListView subjectList;


    private ArrayList<String> groups = new ArrayList<String>();

    private ArrayList<String> groupsKeywordArray = new ArrayList<String>();  //父层关键字集合
    private ArrayList<String> childrenKeywordArray = new ArrayList<String>(); //子层关键字集合
    private SparseArray<ArrayList<String>> childrenKeywordMap = new SparseArray<>(); //保存对应子层关键字集合

    /**
     * Backing list of the right column, cleared and refilled by initClick and handed to each new
     * subject adapter, so it holds the subs of the group at mGroupPos.
     */
    private LinkedList<String> childrenItem = new LinkedList<String>();
    /**
     * Sub names keyed by option index; a missing key means the option had no sub entries, which
     * initClick uses to decide whether to open the right column.
     */
    private SparseArray<LinkedList<String>> childrenMap = new SparseArray<LinkedList<String>>();

    private TextAdapter menuAdapter;
    private TextAdapter subjectAdapter;

    private OnSelectListener mOnSelectListener;


    private int menuPosition = 0;//list默认选项(一级)
    private int subjectPosition = 0; //list默认选项(二级)
    /**
     * Group index of the last menu click, read by the sub click handler to pick the matching
     * keyword list.
     */
    private int mGroupPos;
    private String showString = "不限";//筛选字符串拼装
    int selectBgId,normalBgId;

    public NewHousePopView(Context context) {
        super(context);

    }

    public NewHousePopView(Context context, AttributeSet attrs, List<HouseCircleEntity.ConditionOption> conditionOptions) {
        super(context, attrs);
    }

    /**
     * Keeps the context for later subject adapter rebuilds; menuSelect and subMenuSelect are names
     * matched against the data to choose the starting selection.
     */
    public NewHousePopView(Context context, List<HouseCircleEntity.ConditionOption> conditionOptions,String menuSelect,String subMenuSelect) {
        super(context);
        mContext = context;
        init(context,conditionOptions,menuSelect,subMenuSelect);
    }

    /**
     * 初始化参数
     *
     * @param context 上下文
     * @param conditionOptions data数据
     * @param menuSelect 选中的菜单
     * @param subMenuSelect  选中的子菜单
     */
    private void init(Context context, List<HouseCircleEntity.ConditionOption> conditionOptions, String menuSelect, String subMenuSelect) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this LinearLayout lets the findViewById calls below locate both lists.
        mInflater.inflate(R.layout.rebate_popupwindow_home_select_container_layout, this,
                true);
        menuList = (ListView) findViewById(R.id.rebate_lv_menu);
        subjectList = (ListView) findViewById(R.id.rebate_lv_subject);

        //遍历得到所有的数据，组建有父层子层的格式需求
        if(CheckUtil.isValidate(conditionOptions)){
            subMap.clear();
            for(int i = 0; i < conditionOptions.size(); i++){
                HouseCircleEntity.ConditionOption option = conditionOptions.get(i);
                groups.add(option.name);  //加入父层数据集合，用于展示
                groupsKeywordArray.add(option.name); //加入父层数据关键字，用于请求服务器

                //找到选中的菜单并赋值初始选择位置
                if(option.name.equals(menuSelect))
                    menuPosition = i;

                LinkedList<String> tItem = new LinkedList<>(); //子数据

                // A new list per option keeps each entry in childrenKeywordMap separate; after the
                // loop the field refers to the last option's list.
                childrenKeywordArray = new ArrayList<>(); //加入子层父数据关键字，用于请求服务器

                boolean ifContainSub = false;

                if(option!=null&& CheckUtil.isValidate(option.sub)){ //如果子层有需要添加的数据  则添加

                    for(int j = 0;j < option.sub.size(); j++){
                        tItem.add(option.sub.get(j).name);
                        //找到选中的子类菜单并赋值初始选择位置
                        if(option.sub.get(j).name.equals(subMenuSelect))
                            subjectPosition = j;

                        childrenKeywordArray.add(option.sub.get(j).name); //加入子层数据关键字，用于请求服务器
                    }
                    childrenMap.put(i, tItem);  //添加数据到指定位置 i为位置
                    ifContainSub = true;
                    childrenKeywordMap.put(i,childrenKeywordArray);
                    // subjectPosition keeps its value across options, so once a match above index
                    // 0 is found, this branch shows the right list.
                    if(subjectPosition>0){
                        subjectList.setVisibility(View.VISIBLE);
                    }
                }

                // Every option index gets an entry, true only when its sub list was stored, so
                // lookups by a valid index find a value.
                subMap.put(i, ifContainSub);  //将每个位置上是否包含子菜单的情况赋值

            }

            //控制背景渐变
            if(childrenMap.size()>0){
                menuAdapter = new TextAdapter(context, groups,
                        -1,-1);
                selectBgId = getContext().getResources().getColor(R.color.white);  //可滑动的背景
                normalBgId =getContext().getResources().getColor(R.color.background);
            }else{
                menuList.setDivider(null);
                selectBgId = getContext().getResources().getColor(R.color.white);
                normalBgId = getContext().getResources().getColor(R.color.white);
                menuAdapter = new TextAdapter(context, groups,
                        R.drawable.pictures_multiple_choice_icon_selected,0);
            }

            //初始化menuAdapter
            initMenuAdapter(context);
            //初始化subjectAdapter
            initSubjectAdapter(context);

            //初始化时候的数据
            if (childrenMap.get(menuPosition) != null && subjectPosition<childrenMap.get(menuPosition).size()) {
                showString = childrenMap.get(menuPosition).get(subjectPosition);
            }
            //设置选中状态
            initClick(menuPosition);
        }




    }

    /**
     * Declared after init but initialized with the other fields before the constructor body runs,
     * so init can clear and fill it.
     */
    Map<Integer, Boolean> subMap = new HashMap<Integer, Boolean>();

    /**
     * 数据加载完成初始化menuAdapter相关监听事件
     *
     * @param context 上下文
     */
    private void initMenuAdapter(Context context) {
        // Relies on init having set selectBgId and normalBgId, which is why init calls it after
        // the styling branch.
        menuAdapter.setViewBackgroud(selectBgId, normalBgId);
        menuAdapter.setTextSize(15);
        menuAdapter.setSelectedPositionNoNotify(menuPosition);
        menuAdapter.setSubSelectDrawableId(R.drawable.pictures_multiple_choice_icon_selected);
        menuAdapter.setSubMap(subMap, 1);
        menuList.setAdapter(menuAdapter);
        menuList.setItemChecked(menuPosition,true);
        menuAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                initClick(position);
            }
        });
    }

    /**
     * 菜单点击事件
     *
     * @param position  选中的位置
     */
    private void initClick(int position) {

        mGroupPos = position;   //方便二级菜单取值

        // When any option has subs, a group without subs reports at once and a group with subs
        // opens the right list; when none do, every click reports the group.
        if (childrenMap.size()>0) {//如果大于0的话
            childrenItem.clear();
            if (childrenMap.get(position) == null) {

                subjectList.setVisibility(GONE);
                childrenItem.addAll(new LinkedList<String>());
                showString = groups.get(position);
                String keyword ;
                // subMap picks the keyword source by group index; the false branch uses the
                // group's own name from groupsKeywordArray.
                if(subMap.get(position)){ //如果为true则表示有子集数据，如果为false直接拿父层数据的关键字
                    keyword = childrenKeywordArray.get(position);  //封装选中的关键字
                }else{
                    keyword = groupsKeywordArray.get(position);
                }
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(showString,keyword);  //取Menu数据

                }
            } else {
                // Refills the shared list and builds a fresh subject adapter over it; nothing is
                // reported until a sub item is clicked.
                childrenItem.addAll(childrenMap.get(position));
                initSubjectAdapter(mContext);
            }
        } else { //没有子菜单
            showString = groups.get(position);

            String keyword = groupsKeywordArray.get(position);  //封装选中的关键字

            if (mOnSelectListener != null) {
                mOnSelectListener.getValue(showString,keyword);

            }
        }
    }

    /**
     * 子级数据加载完成初始化subjectAdapter相关监听事件
     *
     * @param context 上下文
     */
    private void initSubjectAdapter(Context context) {

        if(!CheckUtil.isValidate(childrenItem)){
            subjectList.setVisibility(GONE);
        }else{
            subjectList.setVisibility(VISIBLE);
            subjectAdapter = new TextAdapter(context, childrenItem,
                    R.drawable.pictures_multiple_choice_icon_selected,0);
            subjectAdapter.setViewBackgroud(selectBgId, selectBgId);
            subjectAdapter.setTextSize(15);
            subjectAdapter.setSubSelectDrawableId(R.drawable.pictures_multiple_choice_icon_selected);
            subjectAdapter.setSubMap(null, 0);
            // setMenuSubSelect reads subjectAdapter, so this must follow the adapter's creation
            // above.
            if(subjectPosition>0){
                setMenuSubSelect(subjectPosition);
            }
            subjectList.setAdapter(subjectAdapter);
            subjectAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {


                    showString = childrenItem.get(position);

                    if (mOnSelectListener != null) {

                        // The keyword index lines up with childrenItem because both come from the
                        // group recorded by the last initClick.
                        ArrayList<String> childrenKeywordArray = childrenKeywordMap.get(mGroupPos);  //取出指定位置的子层数组
                        String keyword = childrenKeywordArray.get(position);  //获取选择项的关键字

                        mOnSelectListener.getValue(showString,keyword);  //取二级选中的数据
                    }
                    // Reset so later rebuilds for other groups do not reapply the starting sub
                    // selection.
                    subjectPosition = 0;   //每次使用完subjectPosition进行初始化
                }
            });
        }
    }

    /**
     * 设置菜单初始化默认选中
     */
    public void setDefaultSelect() {
        menuList.setSelection(menuPosition);
        subjectList.setSelection(subjectPosition);
    }

    /**
     * 设置数据加载完成后可以修改默认选中MenuSelect
     *
     * @param pos   选中位置
     */
    public void setMenuSelect(int pos) {
        // Unlike a click this does not call initClick, so the right list and the listener are left
        // as they were.
        menuPosition = pos;
        menuList.setSelection(menuPosition);
        menuAdapter.setSelectedPositionNoNotify(menuPosition);
    }

    /**
     * 设置数据加载完成后可以修改默认选中SubMenuSelect
     *
     * @param pos   选中位置
     */
    public void setMenuSubSelect(int pos) {
        subjectPosition = pos;

        // subjectAdapter must already exist, so this works only after a group with subs has been
        // shown.
        subjectAdapter.setSelectedPositionNoNotify(subjectPosition);
        // The scroll waits 500 ms and reads subjectPosition when it runs, so a change made in that
        // time is the one applied.
        subjectList.postDelayed(new Runnable() {

            @Override
            public void run() {
                subjectList.requestFocusFromTouch();
                subjectList.setSelection(subjectPosition);
            }
        }, 500);
    }

    /**
     * 获取显示内容
     * @return  String
     */
    public String getShowText() {
        return showString;
    }

    /**
     * 设置NewHousePopView选中内容监听
     *
     * @param onSelectListener  监听实例
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * 选中内容回调(用于接收数据)
     *      String showString(显示值)   String keyWord（关键字)
     */
    public interface OnSelectListener {
        void getValue(String showString, String keyWord);
    }


    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

}
