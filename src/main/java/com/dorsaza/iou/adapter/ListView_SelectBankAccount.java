/*
 * Lists the user's bank cards for picking one. Each card shows as its bank name with the last four
 * characters of the card number in brackets, plus a bank icon, and the card at selectedIndex gets
 * a tick. Icons are found by locating an iou_allBankName entry inside the card's bank name.
 * Matches are kept in a per-name cache, so later rows for the same bank skip the search.
 */
package com.dorsaza.iou.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.entity.BankAccountInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择用户银行卡列表数据适配器
 */

public class ListView_SelectBankAccount extends BaseAdapter {

    private Activity activity;
    /** 所有银行代表*/
    private List<String> bankNames;
    /** 所有银行代表图标*/
    private TypedArray bankIcons;
    /** 所有银行代表图标资源ID*/
    private int[] bankIconIds;
    /** 用户银行数据*/
    private List<BankAccountInfo> accounts;
    /** 银行代表-下标 映射表*/
    private Map<String, Integer> indexCache;
    /** 选中银行*/
    private int selectedIndex ;


    public ListView_SelectBankAccount(Activity activity,
                                      List<BankAccountInfo> accounts,
                                      int clickedindex) {
        // Position of the chosen card in accounts; a value outside 0 to count-1 means no row shows
        // the tick.
        this.selectedIndex = clickedindex;
        this.activity = activity ;
        this.accounts = accounts;
        bankNames = Arrays.asList(activity.getResources().getStringArray(R.array.iou_allBankName));
        // Read through a field but recycled at the end of the constructor; only bankIconIds is
        // used afterwards.
        bankIcons = activity.getResources().obtainTypedArray(R.array.iou_allBankPicId);
        bankIconIds = new int[bankIcons.length()];
        for (int i = 0; i < bankIconIds.length; i++) {
            bankIconIds[i] = bankIcons.getResourceId(i, 0);
        }
        bankIcons.recycle();
        // Maps a full bank name to its matched index, and is filled by findBankIndex.
        indexCache = new HashMap<String, Integer>();
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int i) {
        return accounts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call. Because the icon and tick are set only when they
        // apply, an unmatched bank or unselected card stays blank instead of inheriting a recycled
        // row's images.
        view = LayoutInflater.from(activity).inflate(R.layout.iou_listview_item_bankaccount, null);
        SelectBankAccountViewHolder selectBankAccountViewHolder = new SelectBankAccountViewHolder();

        selectBankAccountViewHolder.icon = (ImageView)view.findViewById(R.id.listview_item_selectBA_iv_icon);
        selectBankAccountViewHolder.selectedIcon = (ImageView)view.findViewById(R.id.listview_item_selectBA_iv_selected);
        selectBankAccountViewHolder.contentText = (TextView)view.findViewById(R.id.listview_item_selectBA_tv_content);
        int index = findBankIndex(accounts.get(position).getBankName());
        if (index != -1) {
            selectBankAccountViewHolder.icon.setImageResource(bankIconIds[index]);
        }

        // Example: bank name "X" with account "123456789" shows "X(6789)"; a number shorter than
        // four characters makes substring throw.
        int lenth = accounts.get(position).getAcctNo().length();
        selectBankAccountViewHolder.contentText.setText(accounts.get(position).getBankName() + "("+accounts.get(position).getAcctNo().substring(lenth-4)+")");
        if (selectedIndex == position) {
            selectBankAccountViewHolder.selectedIcon.setImageResource(R.mipmap.ic_tick_skyblue);
        }

        return view;
    }

    /**
     * 查找银行下标，结果缓存
     * @param clicked
     * @return
     */
    private int findBankIndex(String clicked) {
        // Only successful matches are stored, so a name with no match is searched again on each
        // call and keeps returning -1.
        if (!indexCache.containsKey(clicked)){
            for(int i = 0; i < bankNames.size(); i++){
                if(clicked.indexOf(bankNames.get(i)) != -1){
                    indexCache.put(clicked, i);
                    return i;
                }
            }
        }else {
            return indexCache.get(clicked).intValue();
        }
        return -1;
    }

    class SelectBankAccountViewHolder {
        ImageView icon;
        TextView contentText;
        ImageView selectedIcon;
    }
}
