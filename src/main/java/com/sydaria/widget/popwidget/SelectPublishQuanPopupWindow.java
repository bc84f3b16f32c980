/*
 * Shows a full-screen, dimmed popup that lists circles in a RecyclerView and reports the one the
 * user taps. The constructor inflates the layout, caps the list height for long lists, and then
 * calls fetchData, which wires a CategoryQuanAdapter to a CategoryQuanDelegate. The delegate shows
 * each row's qname and, on tap, passes the position and item to the HolderClickListener before
 * dismissing. Touches that reach the content view and taps on the cancel button also dismiss it.
 * The listener must be registered through SetOnSetHolderClickListener before any row can be
 * tapped, because the row handler calls it directly.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.common.UIHelper;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectPublishQuanPopupWindow extends PopupWindow{
    Activity mContext;
    
    public View mMenuView; 
    
    /**
     * The constructor replaces this empty list with the caller's list, so the initial value is
     * never shown.
     */
    private List<AllCircle.SecondCircle> selectquanlist=new ArrayList<AllCircle.SecondCircle>();
    
    RecyclerView firstlist;
    CategoryQuanAdapter mAdapter;
    
    int mlocation=0;
    public Resources res;
    
    private HolderClickListener mHolderClickListener;
    
    public SelectPublishQuanPopupWindow(Activity context,List<AllCircle.SecondCircle> mList) {
        super(context);
        res = context.getResources();
        // Only the reference is stored, so row clicks later read the caller's own list by
        // position.
        this.selectquanlist=mList;
    	this.mContext=context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mLayoutInflater.inflate(R.layout.poppupwindow_selectpublishquan,
                null);
        
        firstlist=(RecyclerView) mMenuView.findViewById(R.id.selectlist);
        firstlist.setLayoutManager(new LinearLayoutManager(context));
        // Example: at density 2.0, Dp2Px(45) is 90 px, and 90 * 4.5 gives a list height of 405 px.
        // The cast needs the RecyclerView's parent to be a LinearLayout.
        if (selectquanlist.size()>=5) {
        	// 列表较长时限制高度为四个半条目
        	LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams)firstlist.getLayoutParams();
        	linearParams.height=(int) (Dp2Px(context, 45)*4.5);
        	firstlist.setLayoutParams(linearParams);
        }
        // This must run after the layout manager is set, so the adapter is attached to a
        // configured RecyclerView.
        fetchData();
        
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)firstlist.getLayoutParams();
        final float i=mContext.getResources().getDisplayMetrics().density;
        Button calclebtn=(Button) mMenuView.findViewById(R.id.calclebtn);
        // 设置弹出窗体的View  
        this.setContentView(mMenuView);  
        // 设置弹出窗体的宽  
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
        // 设置弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);  
        // 设置弹出窗体可点击  
        this.setFocusable(true);  
        // 实例化一个ColorDrawable颜色为半透明  
        ColorDrawable dw = new ColorDrawable(0xB0000000);  
        // 设置弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
        
        this.setOutsideTouchable(true);
        // 触摸弹出框任意位置则销毁弹出框  
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                
                dismiss();
                return true;  
            }
        }); 
        
        calclebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
        
        // When UIHelper.hasSmartBar() is true, the host activity's navigation bar is hidden
        // through its decor view while the popup is built.
        if (UIHelper.hasSmartBar()) {
		    context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
    }
    
	/**
	 * Any exception while building or attaching the adapter is logged, and the list is then left
	 * without an adapter, so it shows no rows.
	 */
	protected void fetchData() {
		try {
			mAdapter = new CategoryQuanAdapter(new CategoryQuanDelegate());
			mAdapter.setData(selectquanlist);
			firstlist.setAdapter(mAdapter);
			
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}
	
	/**
	 * This stores the callback used by every row tap, and a later call replaces the earlier
	 * listener.
	 */
	public void SetOnSetHolderClickListener(HolderClickListener holderClickListener) {
		this.mHolderClickListener=holderClickListener;
	}
	
	/**
	 * The function adds 0.5 before truncating, which rounds to the nearest pixel. For example, 45
	 * dp at density 1.5 is 67.5, plus 0.5 gives 68.
	 */
	private int Dp2Px(Context context, float dp) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dp * scale + 0.5f);
	  }
	
	/**
	 * tvCategory is filled by the generated ViewBinding when the base holder binds views.
	 */
	static final class CategoryQuanViewHolder extends BaseRecyclerViewHolder {

 		@BindView(R.id.tv_item_circle_publish_category) TextView tvCategory;
 		
 		public CategoryQuanViewHolder(View itemView) {
 			super(itemView);
 		}
 	}
    
    final class CategoryQuanDelegate extends BaseRecyclerDelegate<CategoryQuanViewHolder> {

		@Override
		protected int onCreateLayoutResId(ViewGroup parent) {
			return R.layout.item_circle_publish_category;
		}

		@Override
		protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
			return new CategoryQuanViewHolder(itemView);
		}

		@Override
		protected void onBindChildViewHolder(
				BaseRecyclerAdapter adapter, CategoryQuanViewHolder holder, int position) {
			// The item shown comes from the adapter, but the callback below reads selectquanlist
			// at the same position. The two agree only while the adapter holds that same list.
			final AllCircle.SecondCircle item = (AllCircle.SecondCircle) adapter.getItem(position);
			// The position is captured at bind time. If the list changes without a rebind, a tap
			// reports this stale index.
			final int mPosition=position;
			holder.tvCategory.setText(item.qname);
			holder.tvCategory.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					mHolderClickListener.onHolderClick(mPosition, selectquanlist.get(mPosition));
					dismiss();
				}
			});
		}
	}
    
    class CategoryQuanAdapter extends BaseRecyclerAdapter {

		public CategoryQuanAdapter(
				BaseRecyclerDelegate delegate) {
			super(delegate);
		}
	}
    
	/**
	 * This receives the tapped row's position and its SecondCircle.
	 */
	public interface HolderClickListener{
    	void onHolderClick(int postion,AllCircle.SecondCircle secondCircle);
    }
}
