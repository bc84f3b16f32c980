/*
 * Fills a grid of supported banks from a JSONArray of bank name strings, showing each name with an
 * icon. The constructor reads two resource arrays once: short bank names, and icon resource IDs at
 * the same indexes. getView finds which short name is contained in an entry's name and shows that
 * index's icon, or a generic bank icon when none matches.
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

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 支持的银行卡列表数据适配器
 *
 */

public class GridView_Banks extends BaseAdapter {
    /** 银行列表*/
    private JSONArray bankArray;
    /**银行代表集合*/
    private List<String> bankNames;
    /**银行代表对应Icon Id*/
    private int[] bankIcons;

    private Activity activity;

    public GridView_Banks(Activity activity, JSONArray array) {
        this.activity = activity;
        bankArray = array;
        // bankNames and bankIcons are parallel: the icon at index i belongs to the name at index
        // i, so both resource arrays must keep the same order and length.
        bankNames = Arrays.asList(activity.getResources().getStringArray(R.array.iou_allBankName));
        TypedArray icons = activity.getResources().obtainTypedArray(R.array.iou_allBankPicId);
        bankIcons = new int[icons.length()];
        for (int i = 0; i < bankIcons.length; i++) {
            bankIcons[i] = icons.getResourceId(i, 0);
        }
        // The IDs are already copied into bankIcons, so the TypedArray can be returned for reuse.
        icons.recycle();
    }

    @Override
    public int getCount() {
        return bankArray == null ? 0 : bankArray.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns an empty string when the entry at i cannot be read as a string.
        String name = "";
        try {
            name = bankArray.getString(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankGridViewHolder viewHolder;

        // A recycled row already carries its holder as a tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.iou_ui_gv_banks, null);
            viewHolder = new BankGridViewHolder();

            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iou_ui_banks_item_iv_bankIcon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.iou_ui_banks_item_tv_bankName);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (BankGridViewHolder) convertView.getTag();

        }

        // Stays 0 if reading the entry throws, so such a row shows the first bank's icon rather
        // than the fallback.
        int index = 0;

        try {

            index = findBankIndex(bankArray.getString(position));
            viewHolder.name.setText(bankArray.getString(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (index == -1) {
            viewHolder.icon.setImageResource(R.mipmap.ic_bank_circle_128);


        }else {
            // Both branches set an icon, so a recycled row never keeps the previous bank's image.
            viewHolder.icon.setImageResource(bankIcons[index]);
        }



        return convertView;
    }

    /**
     * 查找银行下标
     * @param str
     * @return
     */
    private int findBankIndex(String str) {
        // Containment match where the first listed short name found inside str wins; it returns -1
        // when nothing matches or bankNames is null.
        for (int i = 0; i < (bankNames == null ? 0 :bankNames.size()); i++) {
            if (str.indexOf(bankNames.get(i)) != -1)
                return i;
        }
        return -1;
    }


    class BankGridViewHolder {
        ImageView icon;
        TextView name;
    }
}
