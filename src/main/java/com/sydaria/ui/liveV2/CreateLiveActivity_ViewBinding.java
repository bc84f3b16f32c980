/*
 * Connects the activity's annotated fields to the views in its layout and sends clicks on four of
 * them to its handler methods; unbind undoes all of it. Each id is looked up in the given root
 * view and cast to the field's type. The description string names the field and method in the
 * error raised if the view is missing or of another type. Clicks go through
 * DebouncingOnClickListener, so rapid repeated taps on bound views are collapsed. unbind may run
 * only once; a second call throws.
 */
package com.sydaria.ui.liveV2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.widget.XScrollView;

public class CreateLiveActivity_ViewBinding implements Unbinder {
    private CreateLiveActivity target;

    /**
     * These four views are kept so unbind can remove their click listeners after the activity's
     * fields are nulled.
     */
    private View createBtnView;
    private View createImgView;
    private View cameralinView;
    private View startTimeTvView;

    @UiThread
    public CreateLiveActivity_ViewBinding(CreateLiveActivity target) {
        // Binds against the window's decor view, so it needs the content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateLiveActivity_ViewBinding(final CreateLiveActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView finds the view by id, then castView checks it against the field's type.
        view = Utils.findRequiredView(source, R.id.btn_createlive, "field 'createBtn' and method 'clickBtnApply'");
        target.createBtn = Utils.castView(view, R.id.btn_createlive, "field 'createBtn'", Button.class);
        createBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtnApply();
            }
        });
        // Views without click handlers use findRequiredViewAsType, which finds and casts in one
        // step.
        target.createlive_xscrollview = Utils.findRequiredViewAsType(source, R.id.createlive_xscrollview, "field 'createlive_xscrollview'", XScrollView.class);
        view = Utils.findRequiredView(source, R.id.createlive_img, "field 'createImg' and method 'clickImg'");
        target.createImg = Utils.castView(view, R.id.createlive_img, "field 'createImg'", SimpleDraweeView.class);
        createImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImg();
            }
        });
        view = Utils.findRequiredView(source, R.id.createlive_cameralin, "field 'cameralin' and method 'clickCameralin'");
        target.cameralin = Utils.castView(view, R.id.createlive_cameralin, "field 'cameralin'", LinearLayout.class);
        cameralinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCameralin();
            }
        });
        target.titleEt = Utils.findRequiredViewAsType(source, R.id.createlive_titleEt, "field 'titleEt'", EditText.class);
        target.liveintroduceEt = Utils.findRequiredViewAsType(source, R.id.createlive_introduceEt, "field 'liveintroduceEt'", EditText.class);
        target.memberEt = Utils.findRequiredViewAsType(source, R.id.createlive_livemenberEt, "field 'memberEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.createlive_startTimeTv, "field 'startTimeTv' and method 'clickSelectTime'");
        target.startTimeTv = Utils.castView(view, R.id.createlive_startTimeTv, "field 'startTimeTv'", TextView.class);
        startTimeTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSelectTime();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateLiveActivity target = this.target;
        // Clearing target first is what makes a repeated unbind detectable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.createBtn = null;
        target.createlive_xscrollview = null;
        target.createImg = null;
        target.cameralin = null;
        target.titleEt = null;
        target.liveintroduceEt = null;
        target.memberEt = null;
        target.startTimeTv = null;

        // Removing the listeners drops the anonymous classes' references to the activity held by
        // these views.
        createBtnView.setOnClickListener(null);
        createBtnView = null;
        createImgView.setOnClickListener(null);
        createImgView = null;
        cameralinView.setOnClickListener(null);
        cameralinView = null;
        startTimeTvView.setOnClickListener(null);
        startTimeTvView = null;
    }
}
