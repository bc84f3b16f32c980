/*
 * Builds a purchase form at runtime from the post_data rows of a BuyCouponV2Entity and reads the
 * entered values back. fetchData inflates one row per entry into the bound container, choosing a
 * text, date, photo or address row by type. It records each row's input view in postViews at the
 * same index as its entry. Photo and address rows launch other screens, and onActivityResult
 * stores the returned image paths or address id and updates the row. Callers then collect text,
 * date and address values with getPostData and the image with getBitmap or getBitmapPath, so
 * fetchData must run before either.
 */
package com.sydaria.ui.pay;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.widget.dialog.CustomActionSheetDialog;
import com.sydaria.bean.card.AddressEntity;
import com.sydaria.bean.card.BuyCouponV2Entity;
import com.sydaria.common.PopupWinUtil;
import com.sydaria.config.FishKey;
import com.sydaria.photoselect.PhotoAlbumActivity;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.utils.CameraHelper;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyCouponPostFragment extends BaseFishFragment {
    @BindView(R.id.buycoupon_post_container_lin)
    LinearLayout buycoupon_post_container_lin;
    /**
     * Parallel to post_data: slot i holds the input view of entry i. That is an EditText for types
     * 0 and 1, a TextView for types 2 and 4, and the image view for type 3; it stays null for any
     * other type.
     */
    protected View[] postViews;
    BuyCouponV2Entity mEntity;
    /**
     * addressvalue, value and img are single references set by the last address or photo row
     * built, and onActivityResult and refreshPreviewUI update those views.
     */
    TextView addressvalue;
    TextView value;
    SimpleDraweeView img;
    /**
     * Address id from the selector result; it stays 0 until an address is chosen and is not
     * written by getPostData.
     */
    int aid;

    /**
     * Returns the bitmap made by the last refreshPreviewUI call, or null if no image has been
     * shown yet.
     */
    public Bitmap getBitmap() {
        return mImages;
    }

    /**
     * Index 0 is the image shown in the preview, so this is the path of what the user sees, or
     * null when nothing was picked.
     */
    public String getBitmapPath(){
        return (mSelectPaths!=null&&mSelectPaths.size()>0)?mSelectPaths.get(0):null;
    }

    public void fetchData(BuyCouponV2Entity entity) {
        this.mEntity = entity;
        // Cleared before the empty check so an entity with no rows leaves no old view array
        // behind; the early return also skips removeAllViews.
        postViews=null;
        if (entity.data.post_data == null || entity.data.post_data.size() == 0) {
            return;
        }

        buycoupon_post_container_lin.removeAllViews();
        postViews=new View[entity.data.post_data.size()];
        // The same index i picks the entry and the postViews slot, which is how getPostData later
        // pairs each key with its view.
        for (int i = 0; i < entity.data.post_data.size(); i++) {
            BuyCouponV2Entity.Post post=entity.data.post_data.get(i);
            switch (entity.data.post_data.get(i).type) {
                case 0:
                case 1:
                    addEditType(post,i);
                    break;
                case 2:
                    addDateType(post,i);
                    break;
                case 3://图片
                    addPhotoType(post,i);
                    break;
                case 4://地址选择
                    addAddressType(post,i);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Type 0 gets a phone keypad and the other edit type gets plain text; the label shows
     * post.value and the empty field shows the placeholder as a hint.
     */
    private void addEditType(BuyCouponV2Entity.Post post,int pisition) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.buycoupon_post_edittext_item, null);
        TextView tips = (TextView) view.findViewById(R.id.buycouponedittext_item_key);
        EditText value = (EditText) view.findViewById(R.id.buycouponedittext_item_value);
        tips.setText(post.value);
        value.setHint(post.placeholder);
        Editable ea=value.getText();
        // The field was just inflated and is empty, so this puts the cursor at position 0.
        value.setSelection(ea.length());
        if(post.type==0){
            //手机号
            value.setInputType(InputType.TYPE_CLASS_PHONE);
        }else{
            value.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        postViews[pisition]=value;
        // Each row is followed by a view_line divider, so the container holds two children per
        // built row.
        buycoupon_post_container_lin.addView(view);

        View viewLine =LayoutInflater.from(mContext).inflate(R.layout.view_line, null);
        buycoupon_post_container_lin.addView(viewLine);
    }

    /**
     * Only one reference is kept. With several date rows it points at the last one added; the
     * picker and getPostData use the row's own view instead.
     */
    TextView dateValueTv;
    private void addDateType(BuyCouponV2Entity.Post post,int pisition) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.buycoupon_date_item, null);
        TextView tips = (TextView) view.findViewById(R.id.buycoupon_tipsTv);
        dateValueTv = (TextView) view.findViewById(R.id.buycoupon_valueTv);
        tips.setText(post.value);
        dateValueTv.setHint(post.placeholder);
        postViews[pisition]=dateValueTv;
        // The listener sits on the whole row, and DateListener looks up the value view inside the
        // clicked row, so each date row updates only its own text.
        view.setOnClickListener(new DateListener());
        buycoupon_post_container_lin.addView(view);

        View viewLine = LayoutInflater.from(mContext).inflate(R.layout.view_line, null);
        buycoupon_post_container_lin.addView(viewLine);
    }

    private void addAddressType(BuyCouponV2Entity.Post post,int pisition) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.buycoupon_type_select, null);
        TextView tips = (TextView) view.findViewById(R.id.selectitem_tipsTv);
       addressvalue = (TextView) view.findViewById(R.id.selectitem_valueTv);
        BuyCouponV2Entity.Post mpost=post;
        tips.setText(mpost.value);
        addressvalue.setHint(mpost.placeholder);
        postViews[pisition]=addressvalue;
        view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent();
                        intent.setClass(mActivity, SelectAddressActivity.class);
                        // Sends the current aid, which is 0 until an address has been picked, to
                        // the selector.
                        intent.putExtra("selectaid",aid);
                        // The result returns through onActivityResult with FishKey.SELECT_ADDRESS,
                        // which fills addressvalue and aid.
                        startActivityForResult(intent, FishKey.SELECT_ADDRESS);
                    }
                }
        );
        buycoupon_post_container_lin.addView(view);

        View viewLine = LayoutInflater.from(mContext).inflate(R.layout.view_line, null);
        buycoupon_post_container_lin.addView(viewLine);
    }

    private void addPhotoType(BuyCouponV2Entity.Post post,int pisition) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.buycoupon_type_photo, null);
        TextView tips = (TextView) view.findViewById(R.id.selectitem_photo_tipsTv);
      value = (TextView) view.findViewById(R.id.selectitem_photo_valueTv);
        img = (SimpleDraweeView) view.findViewById(R.id.selectitem_photo_valueImg);
        tips.setText(post.value);
        // For this row the image view is stored, and getPostData skips type 3, so the photo
        // reaches callers only through getBitmap and getBitmapPath.
        postViews[pisition]=img;
        // Both the prompt text and the image open the camera-or-album choice, so an image already
        // shown can be tapped to replace it.
        value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        togglePicOption();
                    }
                }
        );
        img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        togglePicOption();
                    }
                }
        );

        buycoupon_post_container_lin.addView(view);

        View viewLine = LayoutInflater.from(mContext).inflate(R.layout.view_line, null);
        buycoupon_post_container_lin.addView(viewLine);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_buycoupon_post_container;
    }

    public class DateListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            final TextView clickedValueTv = (TextView) v.findViewById(R.id.buycoupon_valueTv);
            Calendar cd = Calendar.getInstance();
            Date date = new Date(); //取时间
            cd.setTime(date);
            // The picker opens on today. The listener turns the zero-based month into a calendar
            // month (monthOfYear 0 becomes 1) and writes year, month and day, each followed by its
            // Chinese unit character.
            DatePickerDialog pickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    int month = monthOfYear + 1;
                    clickedValueTv.setText(year + "年" + month + "月" + dayOfMonth + "日");
                }
            }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH));
            DatePicker datePicker = pickerDialog.getDatePicker();
            long time = date.getTime();
            // The selectable range runs from now to the same time of day 30 days later.
            datePicker.setMinDate(time);
            datePicker.setMaxDate(getSpecifiedDayAfter());
            pickerDialog.show();
        }
    }

    /**
     *
     *拍照或者从相册中获取图片
     * */

    private void togglePicOption() {
        // The first action sheet item starts the camera and the second starts the album.
        PopupWinUtil.togglePicSelectWin(mActivity, new CustomActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                startCapture();

            }
        }, new CustomActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {

                startAlbum();
            }
        });
    }

    private void startCapture() {
        CameraHelper.startCamera(getActivity());
    }

    private void startAlbum() {
        // An empty preselection list and maxcount 1 ask the album for a single path, returned
        // under FISHPHOTOLOCAL.
        ArrayList<String> mSelectedPaths=new ArrayList<>();
        Intent intent = new Intent(mActivity.getApplicationContext(),
                PhotoAlbumActivity.class);
        intent.putExtra("have_select_photos_list",mSelectedPaths);
        intent.putExtra("maxcount", 1);
        startActivityForResult(intent, FISHPHOTOLOCAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_MANUAL_CANCELED is handled the same way as RESULT_OK.
        if ((resultCode == Activity.RESULT_OK) || resultCode == RESULT_MANUAL_CANCELED) {
            // Both image branches update mSelectPaths first, and then refreshPreviewUI shows
            // whatever is at index 0.
            if (requestCode == FISHPHOTOHRAPH) {
                handlePhotohraph(data);
                refreshPreviewUI();
            }else if(requestCode==FISHPHOTOLOCAL){
                handlePhotoLocal(data);
                refreshPreviewUI();
            }else if(requestCode==FishKey.SELECT_ADDRESS){
                //地址信息
                Bundle bundle=data.getExtras();
                // Without an "address" extra, the previous aid and displayed text are kept.
                if(bundle!=null&&bundle.containsKey("address")){
                   AddressEntity.Address address=(AddressEntity.Address)bundle.getSerializable("address");
                   aid=address.address_id;
                    // The displayed text is area followed directly by address, with no separator.
                    addressvalue.setText(address.area+address.address);
                }
            }
        }
    }
    protected Bitmap mImages;
    protected ArrayList<String> mSelectPaths = new ArrayList<>();
    public static  final int  FISHPHOTOHRAPH=1;
    public static  final int  FISHPHOTOLOCAL=2;
    public static final int RESULT_MANUAL_CANCELED = 4;
    public void handlePhotohraph(Intent data) {
        // The intent is not read. When the cache directory exists, the fixed path fish_photo0
        // inside it is inserted at index 0, so it becomes the previewed image and earlier entries
        // move back one place.
        File cacheFile = FishFileUtils.getCacheDirectory(mContext);
        if (cacheFile != null) {
            File file = new File(cacheFile, "fish_photo" + 0);
            mSelectPaths.add(0,file.getPath());
        }
    }

    public void  handlePhotoLocal(Intent data) {
        if (data != null) {
            // The returned list replaces mSelectPaths as a whole; with null data the old list
            // stays.
            ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("select_photos_path");
            mSelectPaths = removeDuplicate(selectPaths);
        }
    }
    /**
     * LinkedHashSet keeps the first occurrence of each path in its original order, e.g. [a, b, a]
     * gives [a, b].
     */
    public ArrayList<String> removeDuplicate(ArrayList<String> srcList) {
        ArrayList<String> newList = new ArrayList<String>(
                new LinkedHashSet<String>(srcList));
        return newList;
    }
    public void refreshPreviewUI() {
        // An empty list leaves the row unchanged. Otherwise the prompt is hidden, path 0 is
        // decoded, that bitmap and its path go through rotateBitmapFile, and the result is kept in
        // mImages for getBitmap.
        if (mSelectPaths != null && mSelectPaths.size() > 0) {
            value.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            mImages = Functions.decodeBitmapFile(mSelectPaths.get(0));
            mImages = Functions.rotateBitmapFile(mImages,mSelectPaths.get(0));
            img.setVisibility(View.VISIBLE);
            img.setImageBitmap(mImages);
            img.setBackgroundDrawable(null);
        }

    }
    /**
     * Adds 30 to the day of month and relies on Calendar's default lenient mode to roll over. For
     * example, day 20 of a 30-day month becomes day 50, which is day 20 of the next month. The
     * current time of day is kept.
     */
    public static long getSpecifiedDayAfter() {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day + 30);
        long dayAfter = c.getTimeInMillis();
        return dayAfter;
    }

    /**
     * Keys come from post.key in post_data order, so a repeated key keeps the later row's value.
     * Each value is the view's current text object, and address rows send the displayed text, not
     * aid. Photo and unknown types add nothing. A JSONException is logged and the loop goes on to
     * the next row.
     */
    public JSONObject getPostData() {
        JSONObject jsonObject = new JSONObject();
        if (mEntity.data.post_data != null && mEntity.data.post_data.size() > 0) {
            for (int i = 0; i < mEntity.data.post_data.size(); i++) {
                BuyCouponV2Entity.Post post = mEntity.data.post_data.get(i);
                try {
                    switch (post.type) {
                        case 0:
                        case 1:
                            jsonObject.put(post.key, ((EditText) postViews[i]).getText());
                            break;
                        case 2:
                            // Reads this row's own date view from postViews[i].
                            jsonObject.put(post.key, ((TextView) postViews[i]).getText());
                            break;
                        case 4:
                            jsonObject.put(post.key, ((TextView) postViews[i]).getText());
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }
}
