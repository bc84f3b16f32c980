/*
 * Shows a drop-down popup list of four live-broadcast toggles (voice, flash, flip, beauty face),
 * with starting states read from the LiveSettingsKeeper singleton. The constructor only builds the
 * Menu models. create() must run before showAtLocation or setFlashStatus has any effect, because
 * it builds the ListView, the adapter and the PopupWindow. Clicking an enabled item toggles it,
 * stores the new voice, flash or beauty state in LiveSettingsKeeper, refreshes the list, dismisses
 * the popup and passes the item id to the listener.
 */
package com.sydaria.ui.live.play;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.ui.live.LiveSettingsKeeper;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播更多
 * 
 */
public class LiveBroadcastMoreMenuWindow {
    /**
     * Each id equals its item's index in menuName, because initMenus assigns ids by position.
     */
    public static final int MENU_VOICE = 0;
	public static final int  MENU_FLASH = 1;
	public static final int  MENU_FLIP = 2;
	public static final int MENU_BEAUTY_FACE = 3;
	
	
	/**
	 * The order of the labels decides each item's id, icon and position in the list.
	 */
	private final String[] menuName = {"语音", "闪光", "翻转", "美颜"};
	
	private MenuAdapter mAdapter;
	private List<Menu> menus;
	private Activity mActivity;
	private OnMenuClickListener mListener;
	private PopupWindow mPopupWindow;
	
	public LiveBroadcastMoreMenuWindow(Activity activity) {
		mActivity = activity;
		menus = new ArrayList<Menu>();
		initMenus();
	}
	
	
	private void initMenus() {
		int length = menuName.length;
		for (int i = 0; i < length; i++) {
		    Menu menu = new Menu();
		    menu.menuName = menuName[i];
		    
		    switch (i) {
		    case 0:
			menu.id = MENU_VOICE;
		        // Voice is stored as "closed", so it is inverted here: openStatus true means sound
		        // is on.
		        menu.openStatus = !LiveSettingsKeeper.getInstance().isCloseVoice();
		        menu.iconRes = (menu.openStatus) ? R.drawable.btn_live_voice : R.drawable.btn_live_voice_closed;
		        break;
		    case 1:
			menu.id = MENU_FLASH;
			menu.openStatus = false;
		        // Flash starts off and disabled, so clicks on it are ignored until setFlashStatus
		        // enables it.
		        menu.disable = true;
			menu.iconRes = (menu.openStatus) ? R.drawable.btn_live_flash : R.drawable.btn_live_flash_closed;
			break;
		    case 2:
			menu.id = MENU_FLIP;
			// Flip has no on/off state and is always marked open, so its label is always drawn in
			// white.
			menu.openStatus = true;
			menu.iconRes = R.drawable.btn_live_flip;
			break;
		    case 3:
			menu.id = MENU_BEAUTY_FACE;
			menu.openStatus = LiveSettingsKeeper.getInstance().isBeautyFace();
			menu.iconRes = R.drawable.btn_live_beauty_face;
			break;
		   }
		    
		   menus.add(menu);
		}
	}
	
	public void setFlashStatus(boolean disable, boolean openStatus) {
	    // Before create() the adapter is null and the call does nothing, so the flash state passed
	    // here is lost.
	    if (mAdapter != null) {
		// Position 1 is the flash item, since initMenus adds items in menuName order.
		Menu menu = mAdapter.getItem(1);
		menu.openStatus = openStatus;
		menu.disable = disable;
		menu.iconRes = (menu.openStatus) ? R.drawable.btn_live_flash : R.drawable.btn_live_flash_closed;
		mAdapter.notifyDataSetChanged();
	    }
	}
	
	public LiveBroadcastMoreMenuWindow create() {
		View view = createView();
		mPopupWindow = new PopupWindow(view);
		mPopupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_live_menu));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		// The popup is fixed at 93dp, converted to pixels, and its height wraps the list.
		mPopupWindow.setWidth(DensityUtil.dip2px(mActivity, 93.0));
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		
		return this;
	}
	
	public void setListener(OnMenuClickListener listener) {
		mListener = listener;
	}
	
	private View createView() {
		ListView view = (ListView) View.inflate(mActivity, R.layout.common_listview, null);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		view.setLayoutParams(params);
		view.setDividerHeight(0);
		
		int padding = DensityUtil.dip2px(mActivity, 5.0);
		view.setPadding(0, padding, 0, padding);
		
		mAdapter = new MenuAdapter(mActivity, menus);
		view.setAdapter(mAdapter);
		
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Menu menu = (Menu) parent.getAdapter().getItem(position);
			
				// Disabled items do not toggle or dismiss the popup, and the listener is not
				// called.
				if (!menu.disable) {
				    switch (menu.id) {
				    case MENU_VOICE:
					menu.openStatus = !menu.openStatus;
					LiveSettingsKeeper.getInstance().setCloseVoice(!menu.openStatus);
					menu.iconRes = (menu.openStatus) ? R.drawable.btn_live_voice : R.drawable.btn_live_voice_closed;
					mAdapter.notifyDataSetChanged();
					break;
				    case MENU_FLASH:
					menu.openStatus = !menu.openStatus;
					LiveSettingsKeeper.getInstance().keepFlash(menu.openStatus);
					menu.iconRes = (menu.openStatus) ? R.drawable.btn_live_flash : R.drawable.btn_live_flash_closed;
					mAdapter.notifyDataSetChanged();
					break;
				    case MENU_BEAUTY_FACE:
					menu.openStatus = !menu.openStatus;
					LiveSettingsKeeper.getInstance().keepBeautyFace(menu.openStatus);
					menu.iconRes = R.drawable.btn_live_beauty_face;
					mAdapter.notifyDataSetChanged();
					break;
				    }
					
				    // Flip matches no case, so it only dismisses the popup and reports its id.
				    dismiss();
					if (mListener != null) {
						mListener.onClick(menu.id);
					}
				}
			}
		});
		
		return view;
	}
	
	public void dismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
	
	/**
	 * The popup is dismissed before its reference is cleared. With mActivity set to null, create()
	 * cannot be called again on this object.
	 */
	public void destroy() {
		dismiss();
		mPopupWindow = null;
		mActivity = null;
		mListener = null;
	}


	/**
	 * Despite the name, the popup opens as a drop-down below the anchor, shifted by xoff and yoff.
	 * mPopupWindow is set only by create() and is cleared by destroy().
	 */
	public void showAtLocation(View anchor, int xoff, int yoff) {
	    mPopupWindow.showAsDropDown(anchor, xoff, yoff);
	}
	
	public boolean isShowing() {
		// Returns false both before create() and after destroy().
		return (mPopupWindow != null) ? mPopupWindow.isShowing() : false;
	}
	
	private static final class MenuAdapter extends SimpleBaseAdapter<Menu> {
		
		public MenuAdapter(Context context) {
			super(context);
		}
		
		public MenuAdapter (Context context, List<Menu> data) {
			super (context, data);
		}

		@Override
		public int getItemResource(int position) {
			return R.layout.item_live_more_menu;
		}

		@Override
		public View getItemView(int position, View convertView,
				ViewHolder holder) {
			TextView tvMenu = (TextView) holder.getView(R.id.tv_item_live_more_menu);
			Menu menu = getItem(position);
			tvMenu.setText(menu.menuName);
			tvMenu.setCompoundDrawablesRelativeWithIntrinsicBounds(menu.iconRes, 0, 0, 0);
			// Items that are on get white text, and items that are off get gray text.
			int id = (menu.openStatus) ? R.color.white : R.color.gray_aeab9a;
			tvMenu.setTextColor(convertView.getContext().getResources().getColor(id));
			
			return convertView;
		}
	}
	
	public interface OnMenuClickListener {
		public void onClick(int id);
	}
	
	/**
	 * A mutable model for one item. The click handler and setFlashStatus change its fields
	 * directly, then call notifyDataSetChanged so the list redraws.
	 */
	public static final class Menu {
		int id;
		String menuName;
		int iconRes;
		boolean openStatus;
		boolean disable;
	}
}
