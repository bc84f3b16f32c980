/*
 * Connects MessageReplyEditFragment to its inflated layout. The constructor looks up each required
 * view by id and fills the fragment's five view fields. It also wires click listeners to doImg,
 * doEmojy, onViewClicked and doReply, plus an item listener to onItemClick. Each view that gets a
 * listener is kept in a field so unbind can detach it later; unbind also nulls the fragment's
 * fields.
 */
package com.sydaria.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydaria.R;

public class MessageReplyEditFragment_ViewBinding implements Unbinder {
    private MessageReplyEditFragment target;

    /**
     * Only views with listeners are kept; replyEdit has none and is not stored here.
     */
    private View view2131298415;
    private View view2131298412;
    private View view2131298413;
    private View view2131299161;
    private View view2131298409;

    @UiThread
    public MessageReplyEditFragment_ViewBinding(final MessageReplyEditFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.reply_img, "field 'replyImg' and method 'doImg'");
        target.replyImg = Utils.castView(view, R.id.reply_img, "field 'replyImg'", ImageView.class);
        view2131298415 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doImg();
            }
        });
        view = Utils.findRequiredView(source, R.id.reply_emojy, "field 'replyEmojy' and method 'doEmojy'");
        target.replyEmojy = Utils.castView(view, R.id.reply_emojy, "field 'replyEmojy'", ImageView.class);
        view2131298412 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doEmojy();
            }
        });
        target.replyEdit = Utils.findRequiredViewAsType(source, R.id.reply_edit, "field 'replyEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.reply_emotion_gridview, "field 'emojGridView' and method 'onItemClick'");
        target.emojGridView = Utils.castView(view, R.id.reply_emotion_gridview, "field 'emojGridView'", GridView.class);
        view2131298413 = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_message_reply_send_link, "field 'ivSendLink' and method 'onViewClicked'");
        target.ivSendLink = Utils.castView(view, R.id.tv_message_reply_send_link, "field 'ivSendLink'", ImageView.class);
        view2131299161 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // reply_btn is looked up only for its listener; the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.reply_btn, "method 'doReply'");
        view2131298409 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.doReply();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageReplyEditFragment target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.replyImg = null;
        target.replyEmojy = null;
        target.replyEdit = null;
        target.emojGridView = null;
        target.ivSendLink = null;

        // Listeners are removed so the views no longer reach the fragment through them.
        view2131298415.setOnClickListener(null);
        view2131298415 = null;
        view2131298412.setOnClickListener(null);
        view2131298412 = null;
        ((AdapterView<?>) view2131298413).setOnItemClickListener(null);
        view2131298413 = null;
        view2131299161.setOnClickListener(null);
        view2131299161 = null;
        view2131298409.setOnClickListener(null);
        view2131298409 = null;
    }
}
