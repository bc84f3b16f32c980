/*
 * Shows the detail entity's table rows as title/value pairs in a vertical RecyclerView, plus an
 * image on the right when the entity's ifcheck is negative. The RecyclerView and its adapter are
 * built once in the constructor. Each bindData prunes rows with empty values from the entity's
 * list and hands that list to the adapter. TableDelegate then inflates
 * item_house_detail_table_part and fills each row through TableViewHolder fields bound by Butter
 * Knife.
 */
package com.sydaria.ui.house.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.house.HouseDetailWrapperEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.widget.recycler.HorizontalDividerItemDecoration;

import java.util.Iterator;
import java.util.List;

/**
 * 表格
 */

public class HouseDetailTablePart extends FrameLayout implements HouseDetailPartInterface {

    /**
     * Created with the RecyclerView in the constructor; bindData hands it the pruned rows.
     */
    private BaseRecyclerAdapter mAdapter;

    private ImageView mExpireImage;

    public HouseDetailTablePart(@NonNull Context context) {
        this(context, null);
    }

    public HouseDetailTablePart(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The RecyclerView is the first child, so the image added later is drawn above it by the
     * FrameLayout.
     */
    public HouseDetailTablePart(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RecyclerView recyclerView = createRecyclerView();
        addView(recyclerView);
    }

    private RecyclerView createRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        // 分割线
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration
                .Builder(getContext())
                .color(getContext().getResources().getColor(R.color.line_color))
                .size(2)
                .build();
        // A divider of size 2 in the line colour separates the rows.
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseRecyclerAdapter(new TableDelegate());
        recyclerView.setAdapter(mAdapter);

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list spans the full width minus 12dp on each side and wraps its content height.
        int leftAndRight = DensityUtil.dip2px(getContext(), 12);
        params.leftMargin = leftAndRight;
        params.rightMargin = leftAndRight;
        recyclerView.setLayoutParams(params);

        return recyclerView;
    }

    private ImageView createImageView(){
        ImageView imageView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no vertical gravity given, the image sits at the top-right corner.
        params.gravity = Gravity.RIGHT;
        params.rightMargin = DensityUtil.dip2px(getContext(), 30);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.ic_house_detail_expire);
        return imageView;
    }

    @Override
    public void bindData(HouseDetailWrapperEntity.HouseDetailEntity data) {
        // Null data or an empty table changes nothing, so the previous rows and image state
        // remain.
        if (data != null &&
                data.table != null &&
                data.table.size() != 0) {
            List<HouseDetailWrapperEntity.HouseDetailTableEntity> entities = data.table;
            Iterator<HouseDetailWrapperEntity.HouseDetailTableEntity> iterator = entities.iterator();
            // Removing through the iterator lets rows be dropped while looping. Rows with a null
            // or empty value are removed from data.table itself, so the entity keeps the pruned
            // list. Null rows stay. For example, three rows with values "90", "" and null leave
            // one row.
            while (iterator.hasNext()) {
                HouseDetailWrapperEntity.HouseDetailTableEntity entity = iterator.next();
                if (entity != null && TextUtils.isEmpty(entity.value)) {
                    iterator.remove();
                }
            }
            // If every row was pruned, the adapter receives an empty list.
            mAdapter.setData(data.table);
            // A negative ifcheck shows the expire image, aligned right and 30dp in. The image view
            // is added once and hidden again when ifcheck is not negative.
            if (data.ifcheck < 0) {
                if (mExpireImage == null) {
                    mExpireImage = createImageView();
                    addView(mExpireImage);
                }
                mExpireImage.setVisibility(VISIBLE);
            } else if (mExpireImage != null) {
                mExpireImage.setVisibility(GONE);
            }
        }
    }

    /**
     * The fields are package-visible so the generated binding class can assign them.
     */
    @SuppressWarnings("WeakerAccess")
    static final class TableViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.tv_item_house_detail_table_part_title)
        TextView tvTableTitle;

        @BindView(R.id.tv_item_house_detail_table_part_content)
        TextView tvTableContent;

        public TableViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds no state; it reads each row from the adapter by position.
     */
    private static final class TableDelegate extends BaseRecyclerDelegate<TableViewHolder> {

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new TableViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, TableViewHolder holder, int position) {
            HouseDetailWrapperEntity.HouseDetailTableEntity entity =
                    (HouseDetailWrapperEntity.HouseDetailTableEntity) adapter.getItem(position);
            // Items are cast to HouseDetailTableEntity because the adapter only holds data.table
            // rows. Null rows are skipped without setting any text.
            if (entity != null) {
                holder.tvTableTitle.setText(entity.title);
                holder.tvTableContent.setText(entity.value);
            }
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_house_detail_table_part;
        }
    }
}
