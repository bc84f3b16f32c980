/*
 * Butter Knife binding for the basic info header. It looks up eight views in the source view,
 * stores them on the part's fields, and wires the avatar and the follow button to onViewClicked.
 * The two clickable views are also kept in fields of their own, so unbind can remove their
 * listeners after the part's fields are set to null. Lookups use the required-view helpers, so a
 * missing id or a view of the wrong type throws with the field and method names in the message.
 */
package com.sydaria.ui.house.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;

public class HouseDetailBasicInfoPart_ViewBinding implements Unbinder {
    private HouseDetailBasicInfoPart target;

    /**
     * These two fields hold the avatar and follow-button views so unbind can remove their click
     * listeners.
     */
    private View view2131297750;
    private View view2131297261;

    @UiThread
    public HouseDetailBasicInfoPart_ViewBinding(HouseDetailBasicInfoPart target) {
        // The part is its own source because its layout is inflated into itself.
        this(target, target);
    }

    @UiThread
    public HouseDetailBasicInfoPart_ViewBinding(final HouseDetailBasicInfoPart target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_part_of_house_detail_header_basic_title, "field 'tvTitle'", TextView.class);
        target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_part_of_house_detail_header_basic_prompt, "field 'tvPrompt'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_part_of_house_detail_header_basic_time, "field 'tvTime'", TextView.class);
        target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_part_of_house_detail_header_basic_read, "field 'tvRead'", TextView.class);

        View view;
        // findRequiredView followed by castView is used for views that need both a field and a
        // click listener, so the raw view can be saved too.
        view = Utils.findRequiredView(source, R.id.iv_part_of_house_detail_header_basic_avatar, "field 'ivAvatar' and method 'onViewClicked'");
        target.ivAvatar = Utils.castView(view, R.id.iv_part_of_house_detail_header_basic_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
        view2131297750 = view;
        // Butter Knife's debouncing listener ignores rapid repeat clicks before it forwards the
        // click to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_part_of_house_detail_header_basic_name, "field 'tvName'", TextView.class);
        target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_part_of_house_detail_header_basic_level, "field 'ivLevel'", SimpleDraweeView.class);

        view = Utils.findRequiredView(source, R.id.ibtn_part_of_house_detail_header_basic_attention, "field 'ibtnAttention' and method 'onViewClicked'");
        target.ibtnAttention = Utils.castView(view, R.id.ibtn_part_of_house_detail_header_basic_attention, "field 'ibtnAttention'", ImageButton.class);
        view2131297261 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HouseDetailBasicInfoPart target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvPrompt = null;
        target.tvTime = null;
        target.tvRead = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.ivLevel = null;
        target.ibtnAttention = null;

        // Removing the listeners stops these views from calling back into the unbound part.
        view2131297750.setOnClickListener(null);
        view2131297750 = null;
        view2131297261.setOnClickListener(null);
        view2131297261 = null;
    }
}
