/*
 * Shows picked reply images in a four-column grid, with an extra add tile after the images while
 * fewer than the maximum are present. The adapter has two delegates: one draws a picture with a
 * delete button, the other draws the add icon. Tapping an image opens the viewer and tapping the
 * add tile opens the photo picker, both with request code 1. The host must forward the result to
 * onActivityResult, which appends a camera photo or swaps in the gallery list.
 */
package com.sydaria.widget.reply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.photoselect.PhotoImageSelectV2Activity;
import com.sydaria.photoselect.ViewType;
import com.sydaria.ui.ViewImageActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReplyImagePickView extends RecyclerView {

    /**
     * Picked image paths in display order; each position below its size is an image row, and the
     * add tile, when present, sits at index size.
     */
    private ArrayList<String> mData = new ArrayList<>();
    private BaseRecyclerAdapter mAdapter;

    /**
     * 最大可显示图片数量
     */
    private int mMaxImage;

    public ReplyImagePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ReplyImagePickView);
        if (a != null) {
            // Reads the first styleable entry as the maximum image count, 8 when the attribute is
            // absent.
            mMaxImage = a.getInteger(0, 8);
            a.recycle();
        }

        setLayoutManager(new GridLayoutManager(context, 4));

        // A 5dp gap is used both as the grid padding and as the offset on every side of each tile,
        // so neighbouring tiles sit 10dp apart.
        final int size = DensityUtil.dip2px(context, 5);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setPadding(size, size, size, size);

        addItemDecoration(new ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(size, size, size, size);
            }
        });

        mAdapter = new BaseRecyclerAdapter() {

            @Override
            protected void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);

                // VIEW IMAGE
                Intent intent = new Intent(ReplyImagePickView.this.getContext(), ViewImageActivity.class);
                Bundle args = new Bundle();
                // The path array and the selection list carry the same images, and index starts
                // the viewer at the tapped tile.
                args.putStringArray("urls", ReplyImagePickView.this.mData.toArray(new String[0]));
                args.putInt("index", position);
                args.putSerializable("ViewType", ViewType.Select);
                args.putStringArrayList("have_select_photos_list", ReplyImagePickView.this.mData);
                // Request code 1 is the same as the add tile's picker, so whatever the viewer
                // returns goes through the same branch of onActivityResult.
                intent.putExtras(args);
                ((Activity) ReplyImagePickView.this.getContext()).startActivityForResult(intent, 1);
            }

            @Override
            public int getItemCount() {
                int size = ReplyImagePickView.this.mData.size();
                // One extra row for the add tile while below the maximum; with the default 8,
                // three images give 4 rows and eight images give 8.
                return size >= mMaxImage ? ReplyImagePickView.this.mData.size() : ReplyImagePickView.this.mData.size() + 1;
            }

            @Override
            protected Class<? extends BaseRecyclerDelegate> getDelegateType(int position) {
                int size = ReplyImagePickView.this.mData.size();
                // The add delegate serves only the last row and only while below the maximum; with
                // 3 images, position 3 is the add tile and positions 0 to 2 are images.
                return size < mMaxImage && position >= size ? ReplyImagePickAddDelegate.class : ReplyImagePickViewDelegate.class;
            }
        };

        ReplyImagePickViewDelegate delegateView = new ReplyImagePickViewDelegate(getContext());
        delegateView.setListener(new ReplyImagePickViewDelegate.ImageDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes from the adapter's own list, then announces the removal; the delete
                // click passes the holder's current adapter position, so earlier deletions do not
                // hit the wrong row.
                List data = mAdapter.getData();
                if (null != data && position >= 0 && data.size() > position) {
                    data.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    // Dropping from the maximum to one below brings the add tile back: with max 8,
                    // deleting from 8 images leaves 7 and inserts the add tile at position 7.
                    if (data.size() == mMaxImage - 1) {
                        mAdapter.notifyItemInserted(data.size());
                    }
                }
            }
        });
        mAdapter.addDelegate(delegateView);

        ReplyImagePickAddDelegate delegateAdd = new ReplyImagePickAddDelegate(getContext());
        delegateAdd.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PhotoImageSelectV2Activity.class);
                intent.putExtra("have_select_photos_list", mData);
                ((Activity) getContext()).startActivityForResult(intent, 1);
            }
        });
        mAdapter.addDelegate(delegateAdd);

        setAdapter(mAdapter);
        mAdapter.setData(mData);
    }

    public ReplyImagePickView(Context context) {
        this(context, null);
    }

    public ReplyImagePickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must be called by the host activity with its result, since both screens are started through
     * the activity; results other than RESULT_OK and request codes other than 1 are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The 'if_photohraph' extra, spelled as it stands, chooses between a single
                    // camera photo and a gallery list.
                    boolean isPhotograph = data.getBooleanExtra("if_photohraph", false); // 拍照
                    if (isPhotograph) {
                        // 照相
                        File cacheDir = FishFileUtils.getCacheDirectory(getContext());
                        if (cacheDir != null) {
                            // The path is built from the cache directory and the current count,
                            // e.g. 'fish_photo2' with two images, and is appended without checking
                            // the file.
                            File file = new File(cacheDir, "fish_photo" + mData.size());
                            displayImage(file.getPath());
                        }
                    } else {
                        // 图库  获取返回的图片列表
                        ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("select_photos_path");
                        // A gallery result replaces the whole list instead of appending. A null
                        // list leaves the current list in place.
                        displayImage(list);
                    }
                    break;
            }
        }
    }

    private void displayImage(String path) {
        final int position = mData.size();
        mData.add(path);
        if (null != mAdapter) {
            // Reaching the maximum turns the add tile row into the new image row, so the row count
            // stays the same and that row is changed; otherwise the image is inserted and the add
            // tile moves one slot right. With max 8, the 8th image changes row 7.
            if (mData.size() == mMaxImage) {
                mAdapter.notifyItemChanged(position);
            } else {
                mAdapter.notifyItemInserted(position);
            }
        }
    }

    private void displayImage(ArrayList<String> list) {
        if (list == null) {
            return;
        }
        // The returned list becomes mData itself, so later appends and getImages work on that
        // object.
        mData = list;
        mAdapter.setData(mData);
    }

    public ArrayList<String> getImages() {
        // Returns the live list, not a copy; callers that change it bypass the adapter
        // notifications.
        return mData;
    }

    public int getImageCount() {
        return mData != null ? mData.size() : 0;
    }

    public void clearImages() {
        if (null != mData && mData.size() != 0) {
            int size = mData.size();
            mData.clear();
            // All image rows go at once; below the maximum the add tile followed them and is now
            // row 0.
            mAdapter.notifyItemRangeRemoved(0, size);
            // At or above the maximum no add tile was shown, so it is inserted at row 0; with a
            // maximum of 0, getItemCount stays 0 and nothing is inserted.
            if (size >= mMaxImage && mMaxImage > 0) {
                mAdapter.notifyItemInserted(0);
            }
        }
    }

    static final class ReplyImagePickViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.iv_item_reply_image_pick_view)
        SimpleDraweeView ivImage;
        @BindView(R.id.ibtn_item_reply_image_pick_view_del)
        ImageButton ibtnDel;

        ReplyImagePickViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the add tile; the item view itself is the SimpleDraweeView built in
     * onCreateLayout, hence the cast.
     */
    final static class ReplyImagePickAddViewHolder extends BaseRecyclerViewHolder {

        SimpleDraweeView ivAdd;

        ReplyImagePickAddViewHolder(View itemView) {
            super(itemView);
            ivAdd = (SimpleDraweeView) itemView;
        }

    }

    private static final class ReplyImagePickViewDelegate extends BaseRecyclerDelegate<ReplyImagePickViewHolder> {

        private int mSize;
        private ImageDeleteListener mListener;

        ReplyImagePickViewDelegate(Context context) {
            int size = DensityUtil.dip2px(context, 5);
            // Tile side in pixels is a quarter of the screen width minus five 5dp gaps; at 1080px
            // wide and 15px per 5dp this is 270 − 75 = 195.
            mSize = SystemUtils.getScreenWidth() / 4 - size * 5;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View layout) {
            return new ReplyImagePickViewHolder(layout);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter,
                                             final ReplyImagePickViewHolder holder, final int position) {
            String path = (String) adapter.getItem(position);
            // Only non-empty paths get sized, loaded and given a delete handler.
            if (!TextUtils.isEmpty(path)) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.ivImage.getLayoutParams();
                lp.width = mSize;
                lp.height = mSize;

                Fresco.load(holder.ivImage, path, mSize, mSize);
                holder.ibtnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Reads the position at click time, not the bound one, because
                            // deletions shift rows after binding.
                            mListener.onDelete(holder.getAdapterPosition());
                        }
                    }
                });
            }
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_reply_image_pick_view;
        }

        void setListener(ImageDeleteListener listener) {
            mListener = listener;
        }

        interface ImageDeleteListener {
            void onDelete(int position);
        }
    }

    private final static class ReplyImagePickAddDelegate extends BaseRecyclerDelegate<ReplyImagePickAddViewHolder> {

        private OnClickListener mListener;
        private int mSize;

        ReplyImagePickAddDelegate(Context context) {
            int size = DensityUtil.dip2px(context, 5);
            mSize = SystemUtils.getScreenWidth() / 4 - size * 5;
        }

        void setListener(OnClickListener listener) {
            mListener = listener;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View layout) {
            return new ReplyImagePickAddViewHolder(layout);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, ReplyImagePickAddViewHolder holder, int position) {
            holder.ivAdd.setImageResource(R.drawable.icon_photo_add_middle);
            holder.ivAdd.setOnClickListener(mListener);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            // No layout resource here; the tile is built in code by onCreateLayout with square
            // params of the shared tile size.
            return 0;
        }

        @Override
        protected View onCreateLayout(ViewGroup parent) {
            Context context = parent.getContext();
            SimpleDraweeView ivAdd = new SimpleDraweeView(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mSize, mSize);
            ivAdd.setLayoutParams(params);
            return ivAdd;
        }
    }

}
