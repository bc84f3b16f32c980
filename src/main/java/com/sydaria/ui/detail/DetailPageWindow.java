/*
 * Shows a full-screen translucent popup with a list of page labels numbered from one, plus a
 * separate goto control. The constructor builds the labels and the whole popup at once.
 * showAtLocation displays it. A row tap reports the zero-based position through onSelected, and
 * the goto control reports onGoto; both then dismiss. Taps on the backdrop dismiss without a
 * callback. Every dismissal runs the dismiss listener, which calls onDismiss and then destroy, so
 * an instance can be shown only once.
 */
package com.sydaria.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.widget.recycler.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DetailPageWindow {

  private Activity mActivity;
  private PopupWindow mPopupWindow;
  private RecyclerView mRecyclerView;
  private OnDetailPageSelectListener mListener;

  private List<String> items;
  private DetailPageAdapter mAdapter;

  /**
   * Labels run from 1 to page; page 0 or a negative count leaves the list empty but still builds
   * the popup.
   */
  public DetailPageWindow(Activity activity, int page) {
    mActivity = activity;
    items = new ArrayList<>();
    for (int i = 0; i < page; i++) {
      items.add("第" + (i + 1) + "页");
    }
    create(page);
  }

  /**
   * Builds the view tree, recycler, popup and all click handlers; the listener may be set
   * afterwards because every callback reads mListener when it fires.
   */
  private DetailPageWindow create(int page) {
    View view = View.inflate(mActivity, R.layout.window_detail_page, null);
    view.findViewById(R.id.fl_window_detail_page).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    final View anchor = view.findViewById(R.id.rl_window_detail_page);
    mRecyclerView = (RecyclerView) anchor.findViewById(R.id.rv_window_circle_home);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
        .size(DensityUtil.dip2px(mActivity, 1))
        .color(mActivity.getResources().getColor(R.color.text_color_ebebeb))
        .build());
    LinearLayoutManager manager = new LinearLayoutManager(mActivity);
    // Auto-measure lets the LinearLayoutManager size the list to its rows inside the fixed-height
    // panel.
    manager.setAutoMeasureEnabled(true);
    mRecyclerView.setLayoutManager(manager);
    mAdapter = new DetailPageAdapter(new DetailPageDelegate());
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setData(items);
    mPopupWindow = new PopupWindow(view);
    // The background drawable doubles as the translucent backdrop and, together with
    // outside-touchable and focusable, lets outside touches and the back key dismiss the popup.
    mPopupWindow.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.color_212121_translucent_80)));
    mPopupWindow.setOutsideTouchable(true);
    mPopupWindow.setTouchable(true);
    mPopupWindow.setFocusable(true);
    mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    // All dismissal paths converge here, so the listener is told before destroy nulls it; clearing
    // it first would lose the onDismiss callback.
    mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        if (mListener != null) mListener.onDismiss();
        destroy();
      }
    });
    TextView tvGoto = (TextView) anchor.findViewById(R.id.tv_window_detail_page);
    tvGoto.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mListener != null) mListener.onGoto();
        dismiss();
      }
    });

    // Size the panel for at most three page rows plus one extra row
    int count = page > 3 ? 3 : page;
    // Example: page 7 gives count 3 and a height of 44 × 4 = 176 dp; page 2 gives 44 × 3 = 132 dp.
    // The 44 dp matches each row's height in onCreateLayout.
    final int height = DensityUtil.dip2px(mActivity, 44 * (count + 1));
    // The height is applied on the first global layout, and the listener unregisters itself so the
    // override runs only once.
    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        anchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        anchor.getLayoutParams().height = height;
      }
    });
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    return this;
  }

  /**
   * After this, showAtLocation on the same instance would fail on the null popup; isShowing checks
   * for null and reports false.
   */
  private void destroy() {
    mPopupWindow = null;
    mActivity = null;
    mRecyclerView = null;
    mListener = null;
    items.clear();
    items = null;
    mAdapter = null;
  }

  /**
   * Shows as a drop-down anchored below the given view, with the offsets measured from its
   * bottom-left corner.
   */
  public void showAtLocation(View view, int offsetX, int offsetY) {
    mPopupWindow.showAsDropDown(view, offsetX, offsetY);
  }

  /**
   * Dismissing fires the dismiss listener, so every caller of this method ends in destroy.
   */
  private void dismiss() {
    mPopupWindow.dismiss();
  }

  public boolean isShowing() {
    return mPopupWindow != null ? mPopupWindow.isShowing() : false;
  }

  public void setListener(OnDetailPageSelectListener mListener) {
    this.mListener = mListener;
  }

  public interface OnDetailPageSelectListener {
    void onGoto();

    /**
     * Receives the zero-based row index, so position 0 corresponds to page 1.
     */
    void onSelected(int position);

    void onDismiss();
  }

  /**
   * Builds each row in code: onCreateLayoutResId supplies no layout resource, and onCreateLayout
   * returns a centred 15 dp TextView that is 44 dp tall.
   */
  final class DetailPageDelegate extends BaseRecyclerDelegate<DetailPageViewHolder> {

    protected int onCreateLayoutResId(ViewGroup parent) {
      return 0;
    }

    protected View onCreateLayout(ViewGroup parent) {
      final Context context = parent.getContext();
      TextView tvPage = new TextView(context);
      tvPage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
      tvPage.setTextColor(context.getResources().getColor(R.color.text_color_212121));
      RecyclerView.LayoutParams params =
          new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              DensityUtil.dip2px(context, 44));
      tvPage.setLayoutParams(params);
      tvPage.setGravity(Gravity.CENTER);
      return tvPage;
    }

    protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, DetailPageViewHolder holder, int position) {
      // Items are the label strings passed to setData in create.
      String item = (String) adapter.getItem(position);
      holder.tvCategory.setText(item);
    }

    protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
      return new DetailPageViewHolder(itemView);
    }
  }

  static final class DetailPageViewHolder extends BaseRecyclerViewHolder {

    TextView tvCategory;

    public DetailPageViewHolder(View itemView) {
      super(itemView);
      // The row view is the TextView itself, so no child lookup is needed.
      tvCategory = (TextView) itemView;
    }
  }

  private final class DetailPageAdapter extends BaseRecyclerAdapter {
    public DetailPageAdapter(BaseRecyclerDelegate delegate) {
      super(delegate);
    }

    /**
     * The base handling runs first, then the listener gets the position, then dismiss tears the
     * window down; calling dismiss earlier would null mListener before notification.
     */
    @Override protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
      super.onItemClick(adapter, itemView, position);
      if (mListener != null) mListener.onSelected(position);
      dismiss();
    }
  }
}
