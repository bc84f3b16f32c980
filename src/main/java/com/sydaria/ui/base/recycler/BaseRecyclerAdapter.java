/*
 * RecyclerView adapter that hands view creation and binding to delegates, one per view type. Each
 * delegate gets the next integer view type as it is added. getItemViewType maps the class that
 * getDelegateType returns to the first registered delegate of that class. onCreateViewHolder and
 * onBindViewHolder then look that delegate up by view type. Click listeners on each new item view
 * report positions with the recycler's header count taken off.
 */
package com.sydaria.ui.base.recycler;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sydaria.widget.recycler.EndlessRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * Keyed by view type; the keys run 0..n-1 in the order addDelegate was called.
     */
    private SparseArrayCompat<BaseRecyclerDelegate> mMultiDelegate = new SparseArrayCompat<>();

    private List<?> mData = new ArrayList<>();
    private EndlessRecyclerView mRecyclerView;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(BaseRecyclerDelegate delegate) {
        addDelegate(delegate);
    }

    public BaseRecyclerAdapter addDelegate(BaseRecyclerDelegate delegate) {
        // The key is the current count, e.g. the third delegate added gets view type 2. Adding the
        // same delegate twice gives it two types.
        int viewType = mMultiDelegate.size();
        mMultiDelegate.put(viewType, delegate);
        return this;
    }

    public BaseRecyclerDelegate getDelegateByClass(Class<?> delegateClazz) {
        int size = mMultiDelegate.size();
        BaseRecyclerDelegate result = null;
        for (int i = 0; i < size; i++) {
            result = mMultiDelegate.valueAt(i);
            // isInstance also matches subclasses; the first match in key order wins, or null if
            // none matches.
            if (delegateClazz.isInstance(result)) {
                break;
            } else {
                result = null;
            }
        }
        return result;
    }

    public List<?> getData() {
        return mData;
    }

    public void setData(List<?> data) {
        // Keeps the caller's list itself, not a copy, so clear() empties that same list.
        mData = data;
        notifyDataSetChanged();
    }

    public void clear() {
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public final Object getItem(int position) {
        // A null list or a negative or too-large position gives null instead of throwing.
        return mData != null && position < mData.size() && position >= 0 ? mData.get(position) : null;
    }

    @Override
    public final int getItemViewType(int position) {
        if (mMultiDelegate.size() == 0) {
            throw new NullPointerException("Delegate must not be null! Please BaseRecyclerAdapter#addDelegate to add delegate!");
        }
        Class<?> clazz = getDelegateType(position);
        if (clazz != null) {
            int size = mMultiDelegate.size();
            BaseRecyclerDelegate target = null;
            for (int i = 0; i < size; i++) {
                BaseRecyclerDelegate delegate = mMultiDelegate.valueAt(i);
                if (clazz.isInstance(delegate)) {
                    target = delegate;
                    break;
                }
            }
            int index = mMultiDelegate.indexOfValue(target);
            // E.g. delegates A then B are added and getDelegateType returns B.class: B sits at
            // index 1, and its key 1 is returned.
            return mMultiDelegate.keyAt(index); // 获取对应委托产生对应viewType
        }
        // When getDelegateType returns null, the default type 0 applies, which is the first
        // delegate added.
        return super.getItemViewType(position);
    }

    @Override
    public final BaseRecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final BaseRecyclerViewHolder holder = getDelegateByViewType(viewType).onCreateViewHolder(parent);
        final View itemView = holder.getItemView();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adapter positions count the recycler's headers; subtracting them gives the index
                // into getData(), e.g. adapter position 3 with one header reports item 2.
                int headCount = 0;
                if (mRecyclerView != null) {
                    headCount = mRecyclerView.getHeadersCount();
                }
                onItemClick(BaseRecyclerAdapter.this, itemView, holder.getAdapterPosition() - headCount);
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int headCount = 0;
                if (mRecyclerView != null) {
                    headCount = mRecyclerView.getHeadersCount();
                }
                onItemLongClick(BaseRecyclerAdapter.this, itemView, holder.getAdapterPosition() - headCount);
                // Returning false reports the long press as not handled.
                return false;
            }
        });

        return holder;
    }

    @Override
    public final void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        BaseRecyclerDelegate delegate = getDelegateByViewType(viewType);
        // The adapter position is passed unchanged, with no header adjustment.
        delegate.onBindViewHolder(this, holder, position);

    }

    /**
     * Used only to read the header count for clicks; without it, clicks report the raw adapter
     * position.
     */
    public void setRecyclerViewForCountHeaders(EndlessRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Override to pick a delegate per item; the default null gives every item view type 0.
     */
    protected Class<? extends BaseRecyclerDelegate> getDelegateType(int position) {
        return null;
    }

    protected void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {

    }

    protected void onItemLongClick(BaseRecyclerAdapter adapter, View itemView, int position) {

    }

    private BaseRecyclerDelegate getDelegateByViewType(int viewType) {
        return mMultiDelegate.get(viewType);
    }

}
