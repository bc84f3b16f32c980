/*
 * A dialog menu for a thread detail screen that offers reply ordering, author-only view, report or
 * delete, collect and share, and marks the current choice with the drawable gou. newInstance
 * passes a DetailEntity in the arguments. initData reads it to pick the report-or-delete label and
 * action type and the collect label, then reads the current index from the hosting DetailActivity.
 * Each click dismisses the dialog and, when the activity implements OnPopTagListener, reports an
 * index and then the matching action. The window is placed from an anchor view that must be set
 * before initComponents runs.
 */
package com.sydaria.ui.detail;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.bean.detail.DetailEntity;
import com.sydaria.ui.base.BaseFishDialogFragment;
import com.sydaria.utils.UserUtil;

public class DetailMoreFragment extends BaseFishDialogFragment {

    /**
     * Set only in onAttach, and only when the activity implements OnPopTagListener. Otherwise it
     * stays null and clicks just dismiss.
     */
    OnPopTagListener listener;

    @BindView(R.id.allReply)
    TextView allReplyTv;

    @BindView(R.id.newReply)
    TextView newReplyTv;

    @BindView(R.id.onlyAuthor)
    TextView onlyAuthorTv;

    @BindView(R.id.reportOrDelete)
    TextView reportOrDeleteTv;

    @BindView(R.id.collectTv)
    TextView collectTv;

    /**
     * Chosen in initData and passed unchanged to doReportOrDelete.
     */
    ActionType type;
    Drawable gou;

    @BindView(R.id.tv_menu_more_share)
    TextView tvShare;

    public static DetailMoreFragment newInstance(DetailEntity entity) {
        DetailMoreFragment fragment = new DetailMoreFragment();
        Bundle bundle = new Bundle();
        // Stored under detail_entity, the key initData reads back.
        bundle.putSerializable("detail_entity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    public enum ActionType {
        /**
         * Only DELETE_THREAD and REPORT_THREAD are assigned in this class.
         */
        DELETE_THREAD,DELETE_POST, REPORT_THREAD,REPORT_POST
    }

    public interface OnPopTagListener {
        void doOrderByAllReply();

        void doOrderByNewReply();

        void doOnlyAuthor();

        void doOrderByHot();

        void doReportOrDelete(ActionType actionType);

        void doThreadCollect();

        void doShare();

        /**
         * The click handlers here pass 0 to 5, in this order: all reply, new reply, only author,
         * report or delete, collect, share.
         */
        void selectIndex(int index);
    }

    /**
     * Must be set before initComponents runs. If it is null, the dialog keeps its default window
     * position.
     */
    View anchorView;
    public void setAnchorView(View view) {
        anchorView = view;
    }

    @Override
    public void initComponents(View root) {
        super.initComponents(root);
        setDialogPosition();
    }

    /**
     * Worked example at density 2: an anchor whose top is at screen y 300 places the window 30px
     * in from the right edge and at y 310.
     */
    private void setDialogPosition() {
        if (anchorView != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int viewX = location[0];
            int viewY = location[1];

            Window window = getDialog().getWindow();

            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.copyFrom(window.getAttributes());

            // Show the dialog at the top right, just below the anchor view
            wlp.gravity = Gravity.RIGHT | Gravity.TOP;
            // With RIGHT gravity, x counts inward from the right edge rather than from the left.
            wlp.x = dpToPx(15);
            wlp.y = viewY + dpToPx(5);

            window.setAttributes(wlp);
        }
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            DetailEntity detail = (DetailEntity) getArguments().getSerializable("detail_entity");
            // Each level is checked because any of them may be null. In that case the label keeps
            // its layout text, the collect label is not set, and type stays null.
            if (detail != null && detail.data != null && detail.data.thread != null) {
                // The current user's uid is compared with the thread's author id. A match shows 删除
                // with DELETE_THREAD; any other uid shows 举报 with REPORT_THREAD.
                if (detail.data.thread.authorid == UserUtil.getUserInfo(mContext).getUid()) {
                    reportOrDeleteTv.setText("删除");
                    type = ActionType.DELETE_THREAD;
                }else {
                    reportOrDeleteTv.setText("举报");
                    type = ActionType.REPORT_THREAD;
                }

                setDefaultCollectType(detail.data.thread.iscoll);
            }
        }
        gou = getDrawableById(R.drawable.ft_floatgou);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
        // intrinsic size first; without bounds it would not be drawn.
        gou.setBounds(0, 0, gou.getIntrinsicWidth(), gou.getIntrinsicHeight());

        // The host must be a DetailActivity, or this cast throws. Indices 0 to 2 put gou on the
        // matching item and clear the others, while 3, 4 and any other value leave every drawable
        // as the layout set it.
        int index =  ((DetailActivity) mActivity).getIndex();
        switch (index){
            case 0:
                allReplyTv.setCompoundDrawables(null, null, gou, null);
                newReplyTv.setCompoundDrawables(null, null, null, null);
                onlyAuthorTv.setCompoundDrawables(null,null,null,null);
                reportOrDeleteTv.setCompoundDrawables(null, null, null, null);
                collectTv.setCompoundDrawables(null, null, null, null);
                break;
            case 1:
                allReplyTv.setCompoundDrawables(null, null, null, null);
                newReplyTv.setCompoundDrawables(null, null, gou, null);
                onlyAuthorTv.setCompoundDrawables(null,null,null,null);
                reportOrDeleteTv.setCompoundDrawables(null, null, null, null);
                collectTv.setCompoundDrawables(null, null, null, null);
                break;
            case 2:
                allReplyTv.setCompoundDrawables(null, null, null, null);
                newReplyTv.setCompoundDrawables(null, null, null, null);
                onlyAuthorTv.setCompoundDrawables(null,null, gou, null);
                reportOrDeleteTv.setCompoundDrawables(null, null, null, null);
                collectTv.setCompoundDrawables(null, null, null, null);
                break;
            case 3:
                break;
            case 4:
                break;
        }
    }

    public void setDefaultCollectType(int iscoll){
        // 0 shows 收藏; any other value, including negatives, shows 取消收藏.
        if (iscoll == 0) {
            collectTv.setText("收藏");
        } else {
            collectTv.setText("取消收藏");
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_detail_top_more;
    }

    /**
     * Converts dp to pixels using the activity's display density and truncates toward zero; at
     * density 3, 15dp gives 45. It needs an attached activity.
     */
    public int dpToPx(float valueInDp) {
        DisplayMetrics metrics = this.getActivity().getResources()
                .getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                valueInDp, metrics);
    }

    @Nullable
    @OnClick(R.id.allReply)
    public void doAllReply() {
        // Each handler dismisses first, then reports the index before the action, so the listener
        // already has the new index when the action runs.
        dismiss();
        if (listener != null) {
            listener.selectIndex(0);
            listener.doOrderByAllReply();
        }
    }

    @Nullable
    @OnClick(R.id.newReply)
    public void doNewReply() {
        dismiss();
        if (listener != null) {
            listener.selectIndex(1);
            listener.doOrderByNewReply();
        }
    }

    @Nullable
    @OnClick(R.id.onlyAuthor)
    public void doOnlyAuthor() {
        dismiss();
        if (listener != null) {
            listener.selectIndex(2);
            listener.doOnlyAuthor();
        }
    }

    @Nullable
    @OnClick(R.id.reportOrDelete)
    public void doReportOrDelete() {
        dismiss();
        if (listener != null) {
            listener.selectIndex(3);
            listener.doReportOrDelete(type);
        }
    }

    @Nullable
    @OnClick(R.id.collectTv)
    public void doCollect() {
        dismiss();
        if (listener != null) {
            listener.selectIndex(4);
            listener.doThreadCollect();
        }
    }

    @OnClick(R.id.tv_menu_more_share)
    public void doShare() {
        dismiss();
        if (listener != null) {
            listener.selectIndex(5);
            listener.doShare();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement OnPopTagListener leaves listener null and gets no
        // callbacks.
        if (activity instanceof DetailMoreFragment.OnPopTagListener) {
            listener = (DetailMoreFragment.OnPopTagListener) activity;
        }
    }
}
