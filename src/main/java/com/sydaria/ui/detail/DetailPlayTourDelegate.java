/*
 * Renders each item of a list of avatar URL strings as a circular image, creating the image view
 * in code. A single pixel size, 25 dp converted once in the constructor, serves as both the view's
 * layout width and height and the decode size passed to the Fresco loader.
 */
package com.sydaria.ui.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;

class DetailPlayTourDelegate extends BaseRecyclerDelegate<DetailPlayTourDelegate.DetailPlayTourViewHolder> {

  /**
   * Computed once per delegate, so every row shares the same size; it is reused as the load target
   * so images are not decoded larger than shown.
   */
  private int targetWidth;

  DetailPlayTourDelegate(Context context) {
    this.targetWidth = DensityUtil.dip2px(context, 25);
  }

  @Override protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
    return new DetailPlayTourViewHolder(itemView);
  }

  protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, DetailPlayTourViewHolder holder, int position) {
    // Each adapter item must be a String, or the cast throws.
    String avatar = (String) adapter.getItem(position);
    Fresco.loadAsCircle(holder.ivAvatar, avatar, targetWidth, targetWidth);
  }

  @Override
  protected int onCreateLayoutResId(ViewGroup parent) {
    return 0;
  }

  @Override
  protected View onCreateLayout(ViewGroup parent) {
    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(parent.getContext());
    RecyclerView.LayoutParams params =
        new RecyclerView.LayoutParams(targetWidth, targetWidth);
    simpleDraweeView.setLayoutParams(params);
    return simpleDraweeView;
  }

  static final class DetailPlayTourViewHolder extends BaseRecyclerViewHolder {

    SimpleDraweeView ivAvatar;

    public DetailPlayTourViewHolder(View itemView) {
      super(itemView);
      // The row view is the image view itself.
      this.ivAvatar = (SimpleDraweeView) itemView;
    }
  }
}
