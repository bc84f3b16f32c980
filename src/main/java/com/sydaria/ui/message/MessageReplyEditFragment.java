/*
 * Runs the reply bar under a ChatActivity conversation: typed text with inline emoji images,
 * photos from the album or camera, and a house link. Each send goes through msgToInsert. It
 * records the new row's index in the activity's shared position_a, appends the row to the
 * activity's adapter in the sending state, schedules a scroll to it, and then starts sendMsg or
 * sendPic. Their callbacks later mark that row as sent or failed. reSend reuses the same calls for
 * a row already in the list. initData must have bound parentView to the host activity before any
 * send path runs, because each one dereferences it.
 */
package com.sydaria.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.adapter.EmojiAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.ChatEntity;
import com.sydaria.bean.SendMsgResponseEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.PhotoImageSelectV2Activity;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.ui.house.detail.HouseDetailActivity;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.UmengOnEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MessageReplyEditFragment extends BaseFishFragment {

    @BindView(R.id.reply_img)
    ImageView replyImg;
    @BindView(R.id.reply_emojy)
    ImageView replyEmojy;
    @BindView(R.id.reply_edit)
    EditText replyEdit;
    @BindView(R.id.reply_emotion_gridview)
    GridView emojGridView;
    @BindView(R.id.tv_message_reply_send_link)
    ImageView ivSendLink;

    EmojiAdapter emojAdapter;
    /**
     * Host activity, set in initData; it stays null when the fragment sits in any other activity.
     */
    ChatActivity parentView;
    /**
     * Paths handed to and returned from the photo picker; startAlbum replaces it with a fresh
     * empty list on every launch.
     */
    ArrayList<String> mSelectPaths = new ArrayList<String>();
    /**
     * Request code used by both the album result and the camera result in onActivityResult.
     */
    public final static int FISHPHOTOLOCAL_SPECIAL = 6;

    /**
     * House link stored by showSendLink and sent by onViewClicked.
     */
    private String mHouseUrl;

    public static MessageReplyEditFragment newInstance() {
        MessageReplyEditFragment fragment = new MessageReplyEditFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initComponents(View parentView) {
        super.initComponents(parentView);
        initGridView();
    }

    @Override
    public void initData() {
        if (mActivity instanceof ChatActivity) {
            parentView = (ChatActivity) mActivity;
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.widget_message_reply_layout;
    }

    @OnClick(R.id.reply_img)
    public void doImg() {
        replyEmojy.setImageResource(R.drawable.ft_biaoq);
        SoftInputUtils.closeInput(mContext, replyEdit);
        if (emojGridView.getVisibility() == View.VISIBLE) {
            emojGridView.setVisibility(View.GONE);
        }
        togglePicOption();
    }

    private void togglePicOption() {
        startAlbum();
    }

    private void startAlbum() {
        Intent intent = new Intent(mContext, PhotoImageSelectV2Activity.class);
        // The list is replaced rather than cleared, so the extra always carries an empty list and
        // mCurImageIndex is always 0.
        mSelectPaths = new ArrayList<>();
        intent.putExtra("have_select_photos_list", mSelectPaths);
        intent.putExtra("mCurImageIndex", mSelectPaths.size());
        startActivityForResult(intent, FISHPHOTOLOCAL_SPECIAL);
    }

    @OnClick(R.id.reply_emojy)
    public void doEmojy() {
        replyImg.setImageResource(R.drawable.ft_pic);
        if (emojGridView.getVisibility() == View.VISIBLE) {
            emojGridView.setVisibility(View.GONE);
            replyEmojy.setImageResource(R.drawable.ft_biaoq);
        } else {
            emojGridView.setVisibility(View.VISIBLE);
            replyEmojy.setImageResource(R.drawable.ft_biaoqhover);
            SoftInputUtils.closeInput(mContext, replyEdit);
        }
    }

    private void initGridView() {
        emojAdapter = new EmojiAdapter(mContext);
        emojGridView.setAdapter(emojAdapter);
    }

    @OnItemClick(R.id.reply_emotion_gridview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the 18th grid item is the delete key
        if (position == 17) {
            // Backspace removes a whole bracketed emoji code when the character before the caret
            // is "]", e.g. "ok[smile]" with the caret at 9 loses indices 2 to 9 and becomes "ok".
            // Otherwise one character is removed, and nothing happens with the caret at 0.
            int selection = replyEdit.getSelectionStart();
            String text = replyEdit.getText().toString();
            if (selection > 0) {
                String subText = text.substring(selection - 1, selection);
                // lastIndexOf searches backwards from the caret, so the nearest "[" is used even
                // if it was typed by hand: "a[b]" with the caret at 4 loses "[b]".
                if ("]".equals(subText) && text.lastIndexOf("[", selection - 1) >= 0) {
                    int start = text.lastIndexOf("[", selection - 1);
                    int end = selection;
                    replyEdit.getText().delete(start, end);
                    return;
                }
                replyEdit.getText().delete(selection - 1, selection);
            }
        } else {
            // The item view's tag holds the emoji's text code, and an ImageSpan covers it end to
            // end. The field shows the picture while getText().toString() still yields the code
            // that reply sends.
            SpannableString ss = new SpannableString(view.getTag().toString());
            // The adapter's item id doubles as the drawable resource id.
            Drawable d = getResources().getDrawable((int) emojAdapter.getItemId(position));
            // Bounds are half the intrinsic size, e.g. a 64x64 drawable is drawn at 32x32.
            d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);//设置表情图片的显示大小
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
            ss.setSpan(span, 0, view.getTag().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Inserted at the selection start, so any selected text is kept and ends up after the
            // emoji.
            replyEdit.getText().insert(replyEdit.getSelectionStart(), ss);
        }
    }


    @Nullable
    @OnClick(R.id.reply_btn)
    public void doReply() {
        // Trimmed, so input that is only whitespace counts as empty in reply.
        final String content = replyEdit.getText().toString().trim();
        reply(content);
    }

    private void reply(String content) {
        // Conversations with pmtype 1 are refused with a toast before the content is even checked.
        if (parentView.pmtype == 1) {
            toast("系统通知无法回复");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            toast("请输入发送内容");
            return;
        } else {
            // Pending text row: type 3 makes msgToInsert call sendMsg, and MSG_ING stays until a
            // callback changes it. The row goes after the current last row.
            ChatEntity.Msg m = new ChatEntity.Msg();
            m.content = content;
            m.sendState = ChatActivity.MSG_ING;
            m.action = "S";
            m.lastpost = "0";
            m.type = 3;
            msgToInsert(m, parentView.mAdapter.getCount());
        }
        // The emoji grid closes only after an accepted send; the early returns leave it as it was.
        if ((emojGridView.getVisibility() == View.VISIBLE)) {
            emojGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album results carry a list of paths under select_photos_path, and each path becomes its
        // own image row, in list order.
        if (requestCode == FISHPHOTOLOCAL_SPECIAL && data != null && !data.getBooleanExtra("if_photohraph", false)) {
            mSelectPaths = (ArrayList<String>) data.getSerializableExtra("select_photos_path");
            for (int index = 0; index < mSelectPaths.size(); index++) {
                sendPicEntry(mSelectPaths.get(index));
            }
        } else if (requestCode == FISHPHOTOLOCAL_SPECIAL && data != null && data.getBooleanExtra("if_photohraph", false)) {
            // Camera results need RESULT_OK. The file is read from the cache directory as
            // fish_photo plus the size of mSelectPaths; startAlbum emptied that list, so the name
            // is fish_photo0.
            if (resultCode == Activity.RESULT_OK) {
                File cacheFile = FishFileUtils.getCacheDirectory(mContext);
                if (cacheFile != null) {
                    cacheFile = new File(cacheFile, "fish_photo" + mSelectPaths.size());
                    sendPicEntry(cacheFile.getPath());
                }
            }
        }

    }

    public void sendPicEntry(String imgFilePath) {
        // Pending image row whose content is the local file path; type 4 makes msgToInsert call
        // sendPic.
        ChatEntity.Msg m = new ChatEntity.Msg();
        m.content = imgFilePath;
        m.sendState = ChatActivity.MSG_ING;
        m.action = "S";
        m.lastpost = "0";
        m.type = 4;
        msgToInsert(m, parentView.mAdapter.getCount());
    }

    private void msgToInsert(ChatEntity.Msg m, final int position) {
        // position_a is shared. Text replies capture it in sendMsg at send time, and image replies
        // capture it in SendPicCallback at send time.
        parentView.position_a = position;
        // Rows are copied into tempList before getList() is cleared, so replaceAll receives the
        // old rows plus the new one even if getList() returns the adapter's own list.
        List<ChatEntity.Msg> tempList = new ArrayList<>();
        tempList.addAll(parentView.mAdapter.getList());
        tempList.add(m);
        parentView.mAdapter.getList().clear();
        parentView.mAdapter.replaceAll(tempList);
        parentView.mAdapter.notifyDataSetChanged();
        // A pending scroll is cancelled first, so several inserts within 300 ms give one scroll,
        // to whatever position_a holds when it fires.
        parentView.mListView.removeCallbacks(runnable);
        parentView.mListView.postDelayed(runnable, 300);
        if (m.type == 3) {
            sendMsg(parentView.toUid, m.content);
        } else if (m.type == 4) {
            sendPic(m.content);
        }

        // The input is cleared for image sends too, which drops any typed draft.
        replyEdit.setText("");
    }

    /**
     * Reads position_a when it runs, not when it was posted.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            parentView.mListView.setSelection(parentView.position_a);
        }

    };


    /**
     * Cancels a scroll still queued on the host's list view.
     */
    public void destory() {
        if (parentView.mListView != null) {
            parentView.mListView.removeCallbacks(runnable);
        }
    }

    public void reSend(ChatEntity.Msg m) {
        // Retries an existing row without inserting a new one. Pointing position_a at m.position
        // first is what lets sendMsg and SendPicCallback capture that row.
        parentView.position_a = m.position;
        if (m.type == 3) {
            sendMsg(parentView.toUid, m.content);
        } else if (m.type == 4) {
            sendPic(m.content);
        }
    }


    private void sendMsg(int toUid, String content) {
        String url = FishUrls.GET_SERVER_ROOT_URL();
        final int sentPosition = parentView.position_a;
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        // The shared BaseEncryptInfo gets the msg.send_text callback, then its parameters are
        // reset and filled with the recipient, the ifbbs flag and the text. The request is tagged
        // with the fragment so OkGo can cancel it by tag.
        encryptInfo.setCallback("msg.send_text");
        encryptInfo.resetParams();
        encryptInfo.putParam("touid", toUid);
        encryptInfo.putParam("ifbbs", parentView.ifbbs);
        encryptInfo.putParam("content", content);
        OkGo.<SendMsgResponseEntity>get(url)
                .tag(this)
                .execute(new JsonCallback<SendMsgResponseEntity>() {
                    @Override
                    public void onSuccess(SendMsgResponseEntity entity, Call call, Response response) {
                        if (entity != null) {
                            // Here the row sent, at its position from send time, gets state 801.
                            if (UIHelper.checkErrCode(entity, mActivity)) {
                                ChatEntity.Msg currentMsg = parentView.mAdapter.getItem(sentPosition);
                                currentMsg.sendState = ChatActivity.MSG_FAIL;
                                parentView.mAdapter.notifyDataSetChanged();
                            } else if (entity.errCode == BaseEntity.RESULT_OK) {
                                // updateMsgList(-1) works on position_a, so position_a points at
                                // the sent row only for that call and is then restored. Example:
                                // text sent at row 5, then an image at row 6; this success updates
                                // row 5 and position_a goes back to 6.
                                int currentPosition = parentView.position_a;
                                parentView.position_a = sentPosition;
                                updateMsgList(entity, -1);
                                parentView.position_a = currentPosition;
                                Intent intent = new Intent("action.refresh.msg.list");
                                mContext.sendBroadcast(intent);
                            } else {
                                toast(entity.errMessage);
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        UIHelper.exception(e);
                        // A network failure marks the row at sentPosition MSG_FAIL on a copy of
                        // the list, and the copy then replaces the adapter contents.
                        List<ChatEntity.Msg> temp = new ArrayList();
                        if (parentView.mAdapter.getList().size() != 0) {
                            temp.addAll(parentView.mAdapter.getList());
                        }

                        temp.get(sentPosition).sendState = ChatActivity.MSG_FAIL;
                        parentView.mAdapter.replaceAll(temp);
                        parentView.mAdapter.notifyDataSetChanged();
                    }
                });

    }

    private void sendPic(String imgFilePath) {
        // Parameter setup matches sendMsg but uses msg.send_img and has no content. The image goes
        // in a POST as a file parameter named img.
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("msg.send_img");
        encryptInfo.resetParams();
        encryptInfo.putParam("touid", parentView.toUid);
        encryptInfo.putParam("ifbbs", parentView.ifbbs);
        String url = FishUrls.GET_SERVER_ROOT_URL();
        PostRequest request = OkGo.<SendMsgResponseEntity>post(url).tag(this);
        request.params("img", new File(imgFilePath));
        request.execute(new SendPicCallback(getActivity(), parentView.position_a));

    }

    private void updateMsgList(SendMsgResponseEntity data, int position) {
        // A position of -1 means use position_a; any other value is a row index. Both paths skip
        // the update when the index is past the end. Otherwise they set MSG_SUCCESS, store the
        // server's pmid as the row id and publish the list to parentView.msgList.
        if (position != -1) {
            List<ChatEntity.Msg> msgs = parentView.mAdapter.getList();
            if (msgs != null && msgs.size() > position) {
                parentView.mAdapter.getList().get(position).sendState = ChatActivity.MSG_SUCCESS;
                parentView.mAdapter.getList().get(position).id = data.data.pmid;
                parentView.mAdapter.notifyDataSetChanged();
                parentView.msgList = parentView.mAdapter.getList();
            }

        } else {
            List<ChatEntity.Msg> msgs = parentView.mAdapter.getList();
            if (msgs != null && msgs.size() > parentView.position_a) {
                parentView.mAdapter.getList().get(parentView.position_a).sendState = ChatActivity.MSG_SUCCESS;
                parentView.mAdapter.getList().get(parentView.position_a).id = data.data.pmid;
                parentView.mAdapter.getList().get(parentView.position_a).lastpost =
                        String.valueOf((int) (System.currentTimeMillis() / 1000L));
                parentView.mAdapter.notifyDataSetChanged();
                parentView.msgList = parentView.mAdapter.getList();
            }

        }

        // Fires on every call, including when the index was out of range.
        UmengOnEvent.onEvent(mActivity, "q_message_post");
    }

    public void addHouseDefaultText(final String houseId, final String srcType) {
        final String text = "你好，我正在查看这条房源：房源链接";
        // Fills the input with a greeting whose trailing link text opens HouseDetailActivity for
        // houseId and srcType.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转到房源详情界面
                HouseDetailActivity.start(getActivity(), houseId, srcType);
            }
        };
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Indices 13 to 17 span the last four characters of the 17-character text, the part after
        // the full-width colon.
        ssb.setSpan(clickableSpan, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpan inside the EditText.
        replyEdit.setMovementMethod(LinkMovementMethod.getInstance());
        replyEdit.setText(ssb);
    }

    public void addHouseDefaultText(final String houseUrl) {
        // A String passed to setText is shown literally, so the anchor markup appears as plain
        // typed text, not as a link.
        final String text = "你好，我正在查看这条房源：<a href=\"" + houseUrl + "\">" + houseUrl + "</a>";
        replyEdit.setText(text);
    }

    public void showSendLink(String houseUrl) {
        mHouseUrl = houseUrl;
        ivSendLink.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_message_reply_send_link)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_message_reply_send_link:
                // Sends the link greeting straight through reply without reading the input, but
                // msgToInsert still clears the input afterwards.
                String text = "你好，我正在查看这条房源：<a href=\""
                        + mHouseUrl
                        + "\">" + mHouseUrl + "</a>";
                reply(text);
                break;
            default:
                break;
        }
    }

    /**
     * Image-send callback that holds the row index captured when the request started.
     */
    class SendPicCallback extends CustomCallback<SendMsgResponseEntity> {
        private int position;

        public SendPicCallback(Activity activity, int position) {
            super(activity);
            this.position = position;
        }

        @Override
        public void onSuccess(SendMsgResponseEntity entity, okhttp3.Call call, okhttp3.Response response) {
            if (entity != null) {
                // Unlike the text path, an error code flagged by checkErrCode leaves the row's
                // state unchanged.
                if (UIHelper.checkErrCode(entity, mActivity)) {
                    return;
                }
                if (entity.errCode == BaseEntity.RESULT_OK) {
                    // Updates by explicit index, so position_a is not touched and lastpost is not
                    // stamped.
                    updateMsgList(entity, position);
                    Intent intent = new Intent("action.refresh.msg.list");
                    mContext.sendBroadcast(intent);
                } else {
                    toast(entity.errMessage);
                }
            }

        }


    }
}
