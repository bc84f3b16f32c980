/*
 * Binds MultipleChoiceTypeActivity's list view into its mGridView field and clears that field on
 * unbind. No click handlers are attached.
 */
package com.sydaria.ui.house.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydaria.R;

public class MultipleChoiceTypeActivity_ViewBinding implements Unbinder {
  private MultipleChoiceTypeActivity target;

  @UiThread
  public MultipleChoiceTypeActivity_ViewBinding(MultipleChoiceTypeActivity target) {
    // Without an explicit root, the lookup searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultipleChoiceTypeActivity_ViewBinding(MultipleChoiceTypeActivity target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.mGeneralListView, "field 'mGridView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleChoiceTypeActivity target = this.target;
    // A second unbind throws, because the first has already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
  }
}
