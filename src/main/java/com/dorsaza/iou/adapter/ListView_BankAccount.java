/*
 * Lists the user's bank cards, drawing each row with the bank name, the last four characters of
 * the card number, a default-card marker, and a background coloured for the bank plus the bank's
 * icon. A bank is resolved by finding which iou_allBankName entry is contained in the card's bank
 * name. That index picks from the parallel icon array and from bankColors. getView also writes the
 * resolved icon ID back into the BankAccountInfo, so getIconId reflects it only after that row has
 * been drawn.
 */
package com.dorsaza.iou.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.entity.BankAccountInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 银行卡列表数据适配器
 */

public class ListView_BankAccount extends BaseAdapter {

    private Activity activity;

    /** 本地所有银行卡*/
    private List<BankAccountInfo> accounts;
    /** 所有银行名称*/
    private List<String> bankNames;
    /** 所有银行图标*/
    private int[] bankIcons;
    /**
     * Indexed like bankNames but filled with only five colours, so the bank index used to read it
     * in getView has to stay below five.
     */
    private int[] bankColors;

    private Handler handler;
    private int[] colorCache;

    public ListView_BankAccount(Activity activity, List<BankAccountInfo> infos, Handler handler) {
        this.activity = activity;
        accounts = infos;
        bankNames = Arrays.asList(activity.getResources().getStringArray(R.array.iou_allBankName));
        TypedArray icons = activity.getResources().obtainTypedArray(R.array.iou_allBankPicId);
        bankIcons = new int[icons.length()];
        for (int i = 0; i < bankIcons.length; i++) {
            bankIcons[i] = icons.getResourceId(i, 0);
        }
        icons.recycle();
        bankColors = new int[]{
                activity.getResources().getColor(R.color.iou_icbc),
                activity.getResources().getColor(R.color.iou_ccb),
                activity.getResources().getColor(R.color.iou_boc),
                activity.getResources().getColor(R.color.iou_abc),
                activity.getResources().getColor(R.color.iou_bankcomm)
        };
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        BankAccountViewHolder bankAccountViewHolder;
        // A recycled row already carries its holder as a tag, so view lookups happen only when a
        // row is first inflated.
        if (view == null) {
            bankAccountViewHolder = new BankAccountViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.iou_listview_item_bankcard, null);
            bankAccountViewHolder.container = (LinearLayout)view.findViewById(R.id.listview_item_bankaccount_ly_base);
            bankAccountViewHolder.bankIcon = (ImageView)view.findViewById(R.id.listview_item_bankaccount_iv_bankIcon);
            bankAccountViewHolder.defaultIcon = (ImageView)view.findViewById(R.id.listview_item_bankaccount_iv_default);
            bankAccountViewHolder.accountNo = (TextView)view.findViewById(R.id.listview_item_bankaccount_tv_bankAcct);
            bankAccountViewHolder.bankName = (TextView)view.findViewById(R.id.listview_item_bankaccount_tv_bankName);
            bankAccountViewHolder.disbindButton = (TextView) view.findViewById(R.id.listview_item_bankaccount_tv_disbindcard);
            bankAccountViewHolder.setDefaultButton = (TextView)view.findViewById(R.id.listview_item_bankaccount_tv_setDefault);

            view.setTag(bankAccountViewHolder);
        }else {
            bankAccountViewHolder = (BankAccountViewHolder)view.getTag();
        }

        // 默认银行卡显示/隐藏
        if(accounts.get(position).getDefaultFlag().equals("1")){
            // A default flag of "1" marks the default card. Any other value hides the marker with
            // INVISIBLE, which keeps its space so the row layout does not shift.
            bankAccountViewHolder.defaultIcon.setVisibility(View.VISIBLE);
        }else{
            bankAccountViewHolder.defaultIcon.setVisibility(View.INVISIBLE);
        }

        // 卡号后四位和银行名称
        bankAccountViewHolder.accountNo.setText(accounts.get(position).getAcctNo().substring(accounts.get(position).getAcctNo().length()-4));
        // The bank name is shown in full, while the card number above shows only its last four
        // characters: "123456789" becomes "6789", and substring throws for a number shorter than
        // four.
        bankAccountViewHolder.bankName.setText(accounts.get(position).getBankName());

        // 设置银行卡基本信息
        int bankIndex = findBankIndex(accounts.get(position).getBankName());
        // The same index selects the background colour and the icon, relying on bankColors,
        // bankIcons and bankNames sharing one order.
        if (bankIndex != -1) {
            // mutate() gives this row's background its own drawable state, so setting the colour
            // does not recolour other rows that share the same background resource.
            GradientDrawable gradientDrawable = (GradientDrawable) bankAccountViewHolder.container.getBackground().mutate();
            gradientDrawable.setColor(bankColors[bankIndex]);
            bankAccountViewHolder.bankIcon.setImageResource(bankIcons[bankIndex]);
            // Stores the icon on the account object so screens that read this card later can show
            // the same icon without repeating the lookup.
            accounts.get(position).setIconId(bankIcons[bankIndex]);

        }else {
            // An unknown bank gets a dark blue background and no icon.
            GradientDrawable gradientDrawable = (GradientDrawable)bankAccountViewHolder.container.getBackground().mutate();
            // Unmatched banks get the dark blue colour from resources.
            gradientDrawable.setColor(activity.getResources().getColor(R.color.iou_darkblue));
            // Clearing the image matters because a recycled row may still show the icon of the
            // bank it displayed before.
            bankAccountViewHolder.bankIcon.setImageDrawable(null);
        }

        return view;
    }

    /**
     * 查找银行代表下标
     * @param bankname
     * @return
     */
    private int findBankIndex(String bankname) {
        // Linear containment search: the first short name, in resource array order, that appears
        // inside bankname wins, and -1 means no match.
        for (int i = 0; i < bankNames.size(); i++) {
            if (bankname.indexOf(bankNames.get(i)) != -1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holds a row's child views and is stored as the row's tag, so getView can rebind a recycled
     * row without looking the views up again.
     */
    class BankAccountViewHolder{
        LinearLayout container;
        ImageView bankIcon;
        ImageView defaultIcon;
        TextView accountNo;
        TextView bankName;
        TextView disbindButton;
        TextView setDefaultButton;
    }

}
