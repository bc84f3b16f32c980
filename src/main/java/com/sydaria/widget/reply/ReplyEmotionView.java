/*
 * Grid picker of emoji images for a reply box, six per row, that reports taps through
 * OnEmotionListener. Each picture cell inserts a SpannableString whose text is a "[s:5xx]" code
 * drawn as the matching image, and the last cell of the padded grid requests a delete. The adapter
 * pads the item count to whole rows, and the delegate draws picture cells, the delete cell and
 * blank fillers from one list of drawable ids.
 */
package com.sydaria.widget.reply;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.Fresco;

import java.util.ArrayList;

public class ReplyEmotionView extends RecyclerView {
    /**
     * Receiver for insert and delete taps; while it is null, taps do nothing.
     */
    private OnEmotionListener mListener;

    interface OnEmotionListener {

        void onDelete();

        void onInsert(SpannableString spannableString);
    }

    /**
     * Emoji drawables in display order; the id at index i pairs with the code getTag builds from i
     * + 1.
     */
    private static int[] mImageIds = {
            R.drawable.f501, R.drawable.f502, R.drawable.f503, R.drawable.f504, R.drawable.f505, R.drawable.f506,
            R.drawable.f507, R.drawable.f508, R.drawable.f509, R.drawable.f510, R.drawable.f511, R.drawable.f512,
            R.drawable.f513, R.drawable.f514
    };

    public ReplyEmotionView(Context context) {
        this(context, null);
    }

    public ReplyEmotionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyEmotionView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The six columns here must match the 6 used in the item-count and click arithmetic below.
        setLayoutManager(new GridLayoutManager(context, 6));
        final int padding = DensityUtil.dip2px(context, 10);
        // Each cell gets padding/2 above and below, and the view adds 10dp at the sides and 5dp
        // top and bottom, since padding is 10dp.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, padding / 2, 0, padding / 2);
            }
        });
        setPadding(padding, padding / 2, padding, padding / 2);
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(new ReplyEmotionDelegate(context)) {

            @Override
            protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
                super.onItemClick(adapter, itemView, position);
                // With 14 ids, count is 6 - 14 % 6 = 4, so the grid has 18 cells: positions 0-13
                // insert, 14-16 are blank and 17 deletes.
                int realCount = mImageIds.length;
                int count = 6 - realCount % 6;
                if (position < realCount) {
                    if (mListener != null) {
                        String tag = getTag(position);
                        SpannableString spannableString = new SpannableString(tag);
                        Drawable d = getResources().getDrawable((Integer) adapter.getItem(position)); // 取得表情图片
                        // The image is drawn at half its intrinsic size and the span covers the
                        // whole tag, so the code text shows as one image.
                        d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);  //为表情图片设置宽高
                        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                        spannableString.setSpan(span, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mListener.onInsert(spannableString);
                    }
                } else {
                    if (position == realCount + count - 1) {
                        if (mListener != null) {
                            mListener.onDelete();
                        }
                    }
                }
            }

            // Builds a three-digit code from the 1-based position: 0 gives "[s:501]", 8 gives
            // "[s:509]", 9 gives "[s:510]" and 13 gives "[s:514]", matching the f501-f514 drawable
            // order.
            private String getTag(int position) {
                String tag;
                if (position < 9) {
                    tag = "[s:50" + (position + 1) + "]";
                } else {
                    tag = "[s:5" + (position + 1) + "]";
                }
                return tag;
            }

            @Override
            public int getItemCount() {
                int realCount = mImageIds.length;
                int count = 6 - realCount % 6;
                realCount += count;
                return realCount;
            }
        };
        setAdapter(adapter);
        // Boxes the ids into the list the adapter reads through getItem; onItemClick casts each
        // back to Integer.
        ArrayList<Integer> list = new ArrayList<>();
        for (int id : mImageIds) {
            list.add(id);
        }
        adapter.setData(list);
    }

    void setListener(OnEmotionListener listener) {
        this.mListener = listener;
    }

    final static class ReplyEmotionViewHolder extends BaseRecyclerViewHolder {
        SimpleDraweeView ivEmotion;

        public ReplyEmotionViewHolder(View itemView) {
            super(itemView);
            // Relies on onCreateLayout placing the SimpleDraweeView as the cell's first child.
            ivEmotion = (SimpleDraweeView) ((ViewGroup) itemView).getChildAt(0);
        }
    }

    private final static class ReplyEmotionDelegate extends BaseRecyclerDelegate<ReplyEmotionViewHolder> {

        /**
         * Edge length of each emoji image in pixels, 28dp.
         */
        private int mSize;

        ReplyEmotionDelegate(Context context) {
            this.mSize = DensityUtil.dip2px(context, 28);
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new ReplyEmotionViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, ReplyEmotionViewHolder holder, int position) {
            Object obj = adapter.getItem(position);
            // A null item is a padding cell: the last position shows the delete icon and the rest
            // are cleared, so a reused holder does not keep an old image.
            if (obj != null) {
                int res = (int) obj;
                // Only positive resource ids are loaded.
                if (res > 0) {
                    Fresco.load(holder.ivEmotion, res, mSize, mSize);
                }
            } else {
                if (position == adapter.getItemCount() - 1) {
                    Fresco.load(holder.ivEmotion, R.drawable.del_bq, mSize, mSize);
                } else {
                    holder.ivEmotion.setImageDrawable(null);
                }
            }
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return 0;
        }

        @Override
        protected View onCreateLayout(ViewGroup parent) {
            Context context = parent.getContext();
            // Cell is a full-width FrameLayout with the image centred at 28dp square and scaled
            // with CENTER_INSIDE, so it keeps its aspect ratio.
            FrameLayout layout = new FrameLayout(context);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
            SimpleDraweeView ivEmotion = new SimpleDraweeView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mSize, mSize);
            params.gravity = Gravity.CENTER;
            GenericDraweeHierarchy hierarchy = ivEmotion.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            ivEmotion.setLayoutParams(params);
            layout.addView(ivEmotion);
            return layout;
        }
    }
}
