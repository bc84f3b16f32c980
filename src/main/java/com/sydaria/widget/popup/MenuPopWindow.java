/*
 * Builds a horizontal row of text menu items inside a PopupWindow and reports which item was
 * tapped. Callers chain add() for each label and setListener(), then call create(), then
 * showAtLocation(). create() builds the row from the labels collected so far, so labels added
 * after it are not shown. A tap dismisses the popup and passes the item's text to the
 * MenuClickListener. destroy() dismisses the popup and drops both the window and the activity.
 */
package com.sydaria.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：菜单
 */

public class MenuPopWindow {


    private PopupWindow mPopupWindow;
    private Activity    mActivity;

    private List<String>     menus;
    private MenuClickListener listener;

    private int padding;
    private int height;

    public MenuPopWindow(Activity activity) {
        this.mActivity = activity;
        menus = new ArrayList<>();

        // Every item and separator is 40dp tall, and items get 23dp padding on each side.
        height = DensityUtil.dip2px(mActivity, 40);
        padding = DensityUtil.dip2px(mActivity, 23);
    }

    public MenuPopWindow create(){
        // The view is null when no labels were added, and the window then has no content view.
        View view = createView();
        mPopupWindow = new PopupWindow(view);
        // A transparent background together with outside-touchable and focusable lets a tap
        // outside the row, or the Back key, close the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.transparent)));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        return this;
    }

    private View createView(){
        LinearLayout menuLayout = null;
        if (menus != null && menus.size() != 0) {
            menuLayout = new LinearLayout(mActivity);
            menuLayout.setOrientation(LinearLayout.HORIZONTAL);
            // A lone item gets bg_menu and no separator. Otherwise the first item gets
            // bg_menu_left, the last bg_menu_right, and the middle ones a flat colour.
            if(menus.size() == 1){
                TextView menu = createText();
                menu.setBackgroundResource(R.drawable.bg_menu);
                menu.setText(menus.get(0));
                menu.setOnClickListener(new MenuClick(menus.get(0)));
                menuLayout.addView(menu);
            }else{
                int count = 0;
                int size = menus.size();
                for (String m : menus) {
                    TextView menu = createText();
                    // A separator follows every item except the last, so three labels give five
                    // children: item, separator, item, separator, item.
                    if(count == 0){
                        menu.setBackgroundResource(R.drawable.bg_menu_left);
                        menuLayout.addView(menu);
                        menuLayout.addView(createSplit());
                    }else if (count == size - 1){
                        menu.setBackgroundResource(R.drawable.bg_menu_right);
                        menuLayout.addView(menu);
                    }else{
                        menu.setBackgroundColor(mActivity.getResources().getColor(R.color.bg_color_272828));
                        menuLayout.addView(menu);
                        menuLayout.addView(createSplit());
                    }
                    menu.setText(m);
                    menu.setOnClickListener(new MenuClick(m));
                    count++;
                }
            }

        }
        return menuLayout;
    }

    private View createSplit(){
        View view = new View(mActivity);
        view.setBackgroundColor(mActivity.getResources().
                getColor(R.color.white));
        // The separator is a 1 px wide white line matching the item height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, height);
        view.setLayoutParams(params);
        return view;
    }

    private TextView createText(){
        TextView menu = new TextView(mActivity);
        menu.setPadding(padding, 0, padding, 0);
        menu.setTextColor(mActivity.getResources().
                getColor(R.color.white));
        menu.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        menu.setGravity(Gravity.CENTER);

        // Zero width with weight 1 shares the row width evenly among the items.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height);
        params.weight = 1;
        menu.setLayoutParams(params);
        return menu;
    }

    public MenuPopWindow add(String menu){
        menus.add(menu);
        return this;
    }

    public MenuPopWindow setListener(MenuClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void dismiss(){
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    /**
     * After this the instance cannot be rebuilt, because create() needs the cleared activity;
     * isShowing() then returns false.
     */
    public void destroy(){
        dismiss();
        mPopupWindow = null;
        mActivity = null;
    }

    protected PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    protected Activity getActivity() {
        return mActivity;
    }

    /**
     * create() must have run first, as mPopupWindow is otherwise null. The window is anchored
     * below parent, and x and y are offsets from that anchor, not absolute screen coordinates.
     */
    public void showAtLocation(View parent, int x, int y){
        mPopupWindow.showAsDropDown(parent, x, y);
    }

    public boolean isShowing(){
        return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }

    public interface MenuClickListener{
        void onMenuClick(String menu);
    }

    private final class MenuClick implements View.OnClickListener{

        private String menu;

        public MenuClick(String menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            // The popup closes before the listener runs, and the listener receives the item's own
            // label.
            dismiss();
            if(listener != null){
                listener.onMenuClick(menu);
            }
        }
    }

}
