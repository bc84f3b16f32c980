/*
 * Lets a user tip a thread with coins through a dialog that shows six fixed amounts in a
 * three-column grid, plus a message box. onCreate builds the grid from PlayTourEntity.wrapper()
 * and makes a tap select only the tapped amount. The "now" button reads the selected price, falls
 * back to the box's hint when no message is typed, and sends "quan.san_thread" with tid, reason
 * and num. A successful reply tells PlayTourListener and closes the dialog, while a low-balance
 * error opens PlayTourNotEnoughDialog.
 */
package com.sydaria.ui.detail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.bean.BaseEntity;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PlayTourDialog extends Dialog {
    @BindView(R.id.et_dialog_play_tour)
    EditText etDialogPlayTour;
    @BindView(R.id.rv_dialog_play_tour)
    RecyclerView rvDialogPlayTour;
    /**
     * Thread id, sent as the "tid" parameter of the tip request.
     */
    private int tid;
    /**
     * Price rows built in onCreate; getPlayTourPrice scans this list for the selected one.
     */
    private List<PlayTourEntity> list;
    private PlayTourListener mListener;

    public PlayTourDialog(@NonNull Context context, int tid, PlayTourListener listener) {
        super(context, R.style.Translucent_NoTitle);
        this.tid = tid;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_play_tour);
        ButterKnife.bind(this);
        // Three columns, matching the modulo 3 in SpaceItemDecoration.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setAutoMeasureEnabled(true);
        rvDialogPlayTour.setLayoutManager(manager);
        rvDialogPlayTour.setHasFixedSize(true);
        // A 10dp gap between cells, converted to pixels.
        rvDialogPlayTour.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(getContext(), 10f)));
        list = PlayTourEntity.wrapper();
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(new PlayTourDelegate()) {
            @Override
            protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View itemView, int position) {
                super.onItemClick(recyclerAdapter, itemView, position);
                // Clears every other row and selects the tapped one, so at most one amount is
                // selected at a time. The full refresh then redraws both the old and the new
                // selection backgrounds.
                List<PlayTourEntity> list = (List<PlayTourEntity>) recyclerAdapter.getData();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    list.get(i).isSelected = position == i;
                }
                recyclerAdapter.notifyDataSetChanged();
            }
        };
        rvDialogPlayTour.setAdapter(adapter);
        adapter.setData(list);
    }

    @OnClick({R.id.tv_dialog_play_tour_later, R.id.tv_dialog_play_tour_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_play_tour_later:// 稍后再说
                dismiss();
                break;
            case R.id.tv_dialog_play_tour_now:// 立即打赏
                int playTourPrice = getPlayTourPrice();
                // Every price is at least 1, so 0 can only mean that no amount is selected.
                if (playTourPrice == 0) {
                    ToastUtils.showToast(getOwnerActivity(), "请先选择打赏金额~", Toast.LENGTH_SHORT);
                    return;
                }
                String content = etDialogPlayTour.getText().toString();
                // An empty message box sends its hint text as the reason.
                if (TextUtils.isEmpty(content)) {
                    content = etDialogPlayTour.getHint().toString();
                }
                BaseEncryptInfo instance = BaseEncryptInfo.getInstance(getContext());
                instance.setCallback("quan.san_thread");
                instance.resetParams();
                instance.putParam("tid",tid);
                instance.putParam("reason",content);
                instance.putParam("num",playTourPrice);
                GetRequest getRequest = OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
                getRequest.execute(new DialogCallback<BaseEntity>(getOwnerActivity()) {
                    @Override
                    public void onSuccess(BaseEntity data, Call call, Response response) {
                        // Goes on when the dialog has no owner activity or the owner is still
                        // alive; only a finishing owner skips the toast and dismiss.
                        if (getOwnerActivity() == null || !getOwnerActivity().isFinishing()) {
                            // A reply with a non-OK errCode shows the server's message. In both
                            // branches the dialog is then dismissed.
                            if (data.errCode != BaseEntity.RESULT_OK) {
                                ToastUtils.showToast(getOwnerActivity(), data.errMessage, Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.showToast(getOwnerActivity(), "打赏成功!", Toast.LENGTH_SHORT);
                                // The listener is called only when the reply reports success.
                                if (mListener != null) mListener.onPlayTourSuccess();
                            }
                            PlayTourDialog.this.dismiss();
                        }
                    }

                    @Override
                    protected void onApiError(int rs_code, String rs_msg) {
                        super.onApiError(rs_code, rs_msg);
                        if (getOwnerActivity() == null || !getOwnerActivity().isFinishing()) {
                            // Too few fish coins opens the recharge dialog with the server message.
                            // Every other code shows a toast and leaves this dialog open.
                            if (rs_code == FishConstants.PLAY_TOUR_FISH_B_NOT_ENOUGH) {// 余额不足提示弹框
                                // The owner activity is also set on the new dialog, so its
                                // findActivity gets it directly without unwrapping contexts.
                                PlayTourNotEnoughDialog notEnoughDialog = new PlayTourNotEnoughDialog(getOwnerActivity(), rs_msg);
                                notEnoughDialog.setOwnerActivity(getOwnerActivity());
                                notEnoughDialog.show();
                            } else {
                                Toast.makeText(PlayTourDialog.this.getContext(), rs_msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Returns the price of the first selected row, or 0 when none is selected; for example, with
     * the third cell selected it returns 10.
     */
    private int getPlayTourPrice() {
        for (PlayTourEntity playTourEntity : list) {
            if (playTourEntity.isSelected) {
                return playTourEntity.price;
            }
        }
        return 0;
    }

    /**
     * 打赏监听器
     */
    interface PlayTourListener {
        /**
         * 打赏成功监听
         */
        void onPlayTourSuccess();
    }

    /**
     * 金额实体
     */
    private static final class PlayTourEntity implements Serializable {
        /**
         * Six amounts in grid order. wrapper reads exactly six entries, so its loop bound has to
         * follow the length of this array.
         */
        private static final int[] prices = new int[]{1, 5, 10, 15, 20, 30};
        public int price;
        public boolean isSelected;

        /**
         * Each call returns new rows, all unselected, so a newly created dialog starts with no
         * amount chosen.
         */
        static List<PlayTourEntity> wrapper() {
            List<PlayTourEntity> list = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                PlayTourEntity entity = new PlayTourEntity();
                entity.isSelected = false;
                entity.price = prices[i];
                list.add(entity);
            }
            return list;
        }
    }

    private static final class PlayTourDelegate extends BaseRecyclerDelegate<PlayTourViewHolder> {
        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return 0;
        }

        /**
         * Builds the cell in code: a full-width, 44dp-high centered TextView whose selector
         * background follows its activated state.
         */
        @Override
        protected View onCreateLayout(ViewGroup parent) {
            Context context = parent.getContext();
            TextView tvFishB = new TextView(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(context, 44f));
            tvFishB.setLayoutParams(params);
            tvFishB.setTextColor(context.getResources().getColor(R.color.text_color_1a1a1a));
            tvFishB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            tvFishB.setGravity(Gravity.CENTER);
            tvFishB.setBackgroundResource(R.drawable.bg_play_tour_selector);
            tvFishB.setActivated(false);
            return tvFishB;
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView) {
            return new PlayTourViewHolder(itemView);
        }

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, PlayTourViewHolder holder, int position) {
            // The activated state mirrors isSelected, so the selected amount shows the selector's
            // activated background. The text is the price plus "币", such as "15币".
            PlayTourEntity item = (PlayTourEntity) adapter.getItem(position);
            holder.tvFishB.setText(item.price + "币");
            holder.tvFishB.setActivated(item.isSelected);
        }
    }

    static final class PlayTourViewHolder extends BaseRecyclerViewHolder {
        TextView tvFishB;

        public PlayTourViewHolder(View itemView) {
            super(itemView);
            tvFishB = (TextView) itemView;
        }
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }
}
