/*
 * Binds five views of the house detail activity to its fields, after the recycler base binding has
 * run, and clears them again on unbind. Each lookup goes through Butter Knife's
 * findRequiredViewAsType, so a missing id or a view of the wrong type fails at bind time, with the
 * field name in the message.
 */
package com.sydaria.ui.house.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.ui.base.recycler.BaseRecyclerActivity_ViewBinding;
import com.sydaria.ui.detail.DetailGotoView;
import com.sydaria.widget.kb.KeyboardRelativeLayout;
import com.sydaria.widget.reply.ReplyView;

public class HouseDetailActivity_ViewBinding extends BaseRecyclerActivity_ViewBinding {
    private HouseDetailActivity target;

    @UiThread
    public HouseDetailActivity_ViewBinding(HouseDetailActivity target) {
        // Uses the window's decor view as the root, so every id is looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HouseDetailActivity_ViewBinding(HouseDetailActivity target, View source) {
        // The base binding runs first, so its fields are set before these five.
        super(target, source);

        this.target = target;

        target.mGotoView = Utils.findRequiredViewAsType(source, R.id.view_house_detail_goto, "field 'mGotoView'", DetailGotoView.class);
        target.rvReply = Utils.findRequiredViewAsType(source, R.id.rv_house_detail, "field 'rvReply'", ReplyView.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_common_recycler_root, "field 'rlRoot'", KeyboardRelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fish_top_title, "field 'tvTitle'", TextView.class);
        target.ivMenuMore = Utils.findRequiredViewAsType(source, R.id.fish_top_right_more, "field 'ivMenuMore'", ImageView.class);
    }

    @Override
    public void unbind() {
        HouseDetailActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGotoView = null;
        target.rvReply = null;
        target.rlRoot = null;
        target.tvTitle = null;
        target.ivMenuMore = null;

        // Parent fields are cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}
