/*
 * Shows a small dialog menu with three choices (new posts, new release, near), placed below an
 * anchor view on the screen. The caller builds it with newInstance(ifbbs) and calls setAnchorView
 * before it is shown, because initComponents positions the window from the anchor. initData hides
 * the near row when ifbbs is positive. It also puts a check mark on the row that matches the host
 * CircleHomeActivity's getIndex. A tap dismisses the dialog and reports row 0, 1 or 2 to the
 * listener, which is the host activity when it implements OnPopTagListener.
 */
package com.sydaria.ui.community;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.ui.base.BaseFishDialogFragment;

/**
 * 更多PopupWindow
 */
public class CircleHomeMoreFragment extends BaseFishDialogFragment {

    @BindView(R.id.newPosts)
    TextView newPostsTv;

    @BindView(R.id.newRelease)
    TextView newReleaseTv;

    @BindView(R.id.near)
    TextView nearTv;

    @BindView(R.id.near_ll)
    LinearLayout near_ll;

    // 设置dialogFragment对齐的view
    View anchorView;

    /**
     * Check-mark drawable shared by all three rows. Its bounds are set once in initData because
     * setCompoundDrawables draws using the drawable's bounds, not its intrinsic size.
     */
    Drawable gou;

    /**
     * Set only in onAttach, and only when the host implements OnPopTagListener. While it is null,
     * a tap just dismisses the dialog.
     */
    OnPopTagListener listener;

    /**
     * The ifbbs value is stored under the key "ifbbs". initData reads it back with a default of 0.
     */
    public static CircleHomeMoreFragment newInstance(int ifbbs) {
        CircleHomeMoreFragment fragment = new CircleHomeMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ifbbs", ifbbs);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be set before initComponents runs. With no anchor, setDialogPosition returns early and
     * the dialog keeps its default window position.
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        setDialogPosition();
    }

    /**
     * With RIGHT|TOP gravity, x is the gap from the right screen edge and y the gap from the top.
     * Example: at density 2 with the anchor's top at 100px, x is 30px and y is 10 + 100 = 110px.
     */
    private void setDialogPosition() {
        if (anchorView == null) return;
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorViewX = location[0];
        int anchorViewY = location[1];
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        // 根据anchorView的y计算dialog显示位置
        layoutParams.x = dpToPx(15);
        layoutParams.y = dpToPx(5) + anchorViewY;
        window.setAttributes(layoutParams);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // The default 0 keeps the near row. Any positive ifbbs hides its container.
            int ifbbs = getArguments().getInt("ifbbs", 0);
            if (ifbbs > 0) {
                near_ll.setVisibility(View.GONE);
            }
        }
        gou = getDrawableById(R.drawable.ft_floatgou);
        gou.setBounds(0, 0, gou.getIntrinsicWidth(), gou.getIntrinsicHeight());
        // The cast requires the host to be a CircleHomeActivity. An index outside 0–2 matches no
        // case, so no row gets the check mark.
        int index = ((CircleHomeActivity) mActivity).getIndex();
        switch (index) {
            case 0:
                newPostsTv.setCompoundDrawables(null, null, gou, null);// 设置右图标
                newReleaseTv.setCompoundDrawables(null, null, null, null);
                nearTv.setCompoundDrawables(null, null, null, null);
                break;
            case 1:
                newPostsTv.setCompoundDrawables(null, null, null, null);
                newReleaseTv.setCompoundDrawables(null, null, gou, null);
                nearTv.setCompoundDrawables(null, null, null, null);
                break;
            case 2:
                newPostsTv.setCompoundDrawables(null, null, null, null);
                newReleaseTv.setCompoundDrawables(null, null, null, null);
                nearTv.setCompoundDrawables(null, null, gou, null);
                break;
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_circle_home_more;
    }

    /**
     * Truncates to whole pixels. For example, 15dp at density 1.5 is 22.5, which becomes 22.
     */
    public int dpToPx(float valueInDp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, displayMetrics);
    }

    @Nullable
    @OnClick(R.id.newPosts)
    public void doNewPosts() {
        dismiss();
        if (listener != null) {
            listener.selectIndex(0);
            listener.doNewPosts();
        }
    }

    @Nullable
    @OnClick(R.id.newRelease)
    public void doNewRelease() {
        dismiss();
        if (listener != null) {
            listener.selectIndex(1);
            listener.doNewRelease();
        }
    }

    @Nullable
    @OnClick(R.id.near)
    public void doNear() {
        dismiss();
        if (listener != null) {
            listener.selectIndex(2);
            listener.doNear();
        }
    }

    /**
     * Host callbacks. Each tap calls selectIndex with the same row index that initData's switch
     * uses (0, 1 or 2), then the matching action method.
     */
    public interface OnPopTagListener {

        void doNewPosts();

        void doNewRelease();

        void doNear();

        void selectIndex(int index);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnPopTagListener) {
            listener = (OnPopTagListener) activity;
        }
    }
}
