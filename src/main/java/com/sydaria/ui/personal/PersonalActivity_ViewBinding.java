/*
 * Resolves nine views of PersonalActivity by id into its fields when constructed and nulls them on
 * unbind. Eight are checked against their declared widget types, and split is looked up as a plain
 * View. The one-argument constructor searches the activity's whole window. Unbind may be called
 * only once.
 */
package com.sydaria.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;
import com.sydaria.widget.ImmerseStatusBar;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

public class PersonalActivity_ViewBinding implements Unbinder {

    @UiThread
    public PersonalActivity_ViewBinding(PersonalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalActivity_ViewBinding(PersonalActivity target, View source) {
        this.target = target;

        // Several field names differ from their ids, such as tvAttention for is_attention and
        // tvRight for fish_top_right_title. The quoted string names the field in the error thrown
        // when the id is not found.
        target.bottom_ll = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottom_ll'", LinearLayout.class);
        target.tvAttention = Utils.findRequiredViewAsType(source, R.id.is_attention, "field 'tvAttention'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        target.fish_top_title = Utils.findRequiredViewAsType(source, R.id.fish_top_title, "field 'fish_top_title'", TextView.class);
        target.fish_top_right_more = Utils.findRequiredViewAsType(source, R.id.fish_top_right_more, "field 'fish_top_right_more'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.fish_top_right_title, "field 'tvRight'", TextView.class);
        target.mStickyView = Utils.findRequiredViewAsType(source, R.id.ss_personal_sticky, "field 'mStickyView'", PagerSwitchTabStickyStrip.class);
        target.bar = Utils.findRequiredViewAsType(source, R.id.immerse_status_bar, "field 'bar'", ImmerseStatusBar.class);
        // findRequiredView does no type check, so any widget class may carry this id.
        target.split = Utils.findRequiredView(source, R.id.split_person_bottom_action, "field 'split'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottom_ll = null;
        target.tvAttention = null;
        target.message = null;
        target.fish_top_title = null;
        target.fish_top_right_more = null;
        target.tvRight = null;
        target.mStickyView = null;
        target.bar = null;
        target.split = null;
    }

    private PersonalActivity target;
}
