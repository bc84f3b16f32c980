/*
 * Reply bar for a live room: a text field, a send button and a toggle between the soft keyboard
 * and an emoji grid. clickType records which input is open and is null while the bar is collapsed.
 * show expands the bar and opens the keyboard, and updateViewWhenHide shrinks it to height 0 and
 * tells the listener. The host must forward keyboard events to onKeyboardStateChange so that grid
 * visibility and collapsing follow the keyboard. Sending checks login, the mute flag, empty text
 * and a byte limit before passing the text to onReply.
 */
package com.sydaria.ui.live.play;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydaria.R;
import com.sydaria.adapter.EmojiAdapter;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.widget.kb.KeyPreImeEditText;
import com.sydaria.widget.kb.KeyboardState;

import java.nio.charset.Charset;

public class LiveReplyView extends LinearLayout implements View.OnClickListener {

	private enum KeyboardType {
		KEYBOARD, EMOJI
	}

	private ImageView ivSwitch;
	private TextView btnReply;
	private KeyPreImeEditText etReply;
	private GridView emojiGridView;
	private EmojiAdapter emojiAdapter;
	private ReplyListener listener;

	/**
	 * Set by the host; while true, the send button only shows a muted notice.
	 */
	private boolean isSilentMe;
	/**
	 * Null means the bar is collapsed; KEYBOARD and EMOJI say which input is open.
	 */
	private KeyboardType clickType;

	public LiveReplyView(Context context) {
		this(context, null);
	}

	public LiveReplyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LiveReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		ivSwitch = (ImageView) findViewById(R.id.iv_reply_toggle);
		btnReply = (TextView) findViewById(R.id.btn_reply);
		etReply = (KeyPreImeEditText) findViewById(R.id.et_reply);
		emojiGridView = (GridView) findViewById(R.id.gv_reply_emotion);

		ivSwitch.setOnClickListener(this);
		btnReply.setOnClickListener(this);

		initialization();
	}

	private void initialization() {
		etReply.setListener(new KeyPreImeEditText.OnKeyListener2Keyboard() {
			@Override
			public void onKeyBack() {
				// Back before the IME closes the bar only in keyboard mode; in emoji mode the
				// keyboard is already hidden.
				if (clickType == KeyboardType.KEYBOARD) {
					hide();
				}
			}
		});
		etReply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns false so the editor action still gets its default handling after the bar
				// hides.
				hide();
				return false;
			}
		});
		etReply.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumed = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// With the bar closed, back opens the exit dialog, which needs the
						// grandparent to be LiveBroadcastAttachMaskView; back is consumed in both
						// cases.
						if (clickType != null) {
							hide();
						} else {
							UIHelper.showLiveExitDialog((Activity) getContext(),
									((LiveBroadcastAttachMaskView) getParent().getParent()).getViewerCount(),
									((LiveBroadcastAttachMaskView) getParent().getParent()).getLiveId());
						}
						consumed = true;
					}
				}
				return consumed;
			}
		});
		etReply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keyboard mode is set before the keyboard opens, so the next keyboard event hides
				// the grid.
				clickType = KeyboardType.KEYBOARD;
				etReply.requestFocus();
				SoftInputUtils.showKeyboard(getContext(), etReply);
			}
		});
		initGridView();
	}

	private void initGridView() {
		emojiAdapter = new EmojiAdapter(getContext());
		emojiGridView.setAdapter(emojiAdapter);
		emojiGridView.setOnItemClickListener(itemClickListener);
	}

	public void onKeyboardStateChange(KeyboardState state) {
		// A keyboard event that arrives while the bar is closed is treated as keyboard mode.
		if (clickType == null)
			clickType = KeyboardType.KEYBOARD;

		switch (clickType) {
			case EMOJI:
				emojiGridView.setVisibility(View.VISIBLE);
				break;
			case KEYBOARD:
				emojiGridView.setVisibility(View.GONE);
				break;
		}

		// Collapses only when the keyboard hides in keyboard mode; in emoji mode the keyboard
		// hides on purpose and the grid stays open.
		if (state == KeyboardState.KEYBOARD_STATE_HIDE && clickType == KeyboardType.KEYBOARD) {
			updateViewWhenHide();
		}
	}

	void setIsSilentMe(boolean silentMe) {
		isSilentMe = silentMe;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_reply:
				if (LiveBroadcastUtils.checkLogin((Activity) getContext()) && listener != null) {
					if (isSilentMe) {
						UIHelper.ToastMessage(getContext(), "您已经被主播禁言！");
						return;
					}
					CharSequence content = etReply.getText();
					if (TextUtils.isEmpty(content)) {
						ToastUtils.showToast((Activity) getContext(), "内容为空，不可发送", Toast.LENGTH_SHORT);
						return;
					}
					// In GB2312 a Chinese character takes 2 bytes and ASCII takes 1, so 20 Chinese
					// characters (40 bytes) pass and 21 do not, while up to 40 Latin letters pass.
					if (content.toString().getBytes(Charset.forName("gb2312")).length > 40) {
						ToastUtils.showToast((Activity) getContext(), "评论内容字数不超过20个字", Toast.LENGTH_SHORT);
						return;
					}
					listener.onReply(content.toString());
					etReply.setText("");
				}
				break;
			case R.id.iv_reply_toggle:
				// Going from keyboard to emoji hides the keyboard, and the hide event then shows
				// the grid instead of collapsing; from null or emoji mode, the keyboard opens.
				if (clickType == KeyboardType.KEYBOARD) {
					clickType = KeyboardType.EMOJI;
					ivSwitch.setImageResource(R.drawable.ft_jianp);
					SoftInputUtils.hideKeyboard((Activity) getContext());
				} else {
					clickType = KeyboardType.KEYBOARD;
					ivSwitch.setImageResource(R.drawable.ft_biaoq);
					SoftInputUtils.showKeyboard(getContext(), etReply);
				}
				break;
		}
	}

	public void show(String content) {
		if (!TextUtils.isEmpty(content)) {
			etReply.setText(content);
		}
		// Undoes the zero height set by updateViewWhenHide.
		getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
		etReply.requestFocus();
		// Runs the field's click listener, which sets keyboard mode and shows the keyboard.
		etReply.performClick();
		Editable text = etReply.getText();
		if (!TextUtils.isEmpty(text) && text.length() > 0) {
			etReply.setSelection(text.length());
		}
	}

	public void hide() {
		// Emoji mode collapses directly; keyboard mode only hides the keyboard and collapses
		// through onKeyboardStateChange; with no mode it does both.
		if (clickType != null) {
			switch (clickType) {
				case EMOJI:
					updateViewWhenHide();
					break;
				case KEYBOARD:
					SoftInputUtils.hideKeyboard(etReply);
					break;
			}
		} else {
			updateViewWhenHide();
			SoftInputUtils.hideKeyboard(etReply);
		}
	}

	private void updateViewWhenHide() {
		clickType = null;
		etReply.clearFocus();
		ivSwitch.setImageResource(R.drawable.ft_biaoq);
		emojiGridView.setVisibility(View.GONE);
		getLayoutParams().height = 0;
		if (listener != null) {
			listener.onHide();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Dropping the listener stops replies and hide events from reaching a host that has been
		// detached.
		listener = null;
	}

	public void setReplyListener(ReplyListener listener) {
		this.listener = listener;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Before "hi[smile]" with the cursor at 9, the character before is "]" and the nearest
			// "[" is at 2, so 2..9 is deleted and "hi" is left; otherwise one character goes, and
			// at cursor 0 nothing does.
			if (position == parent.getAdapter().getCount() - 1) {
				// 最后一个是回退按钮,删除光标前的一个字符或一个表情
				int selection = etReply.getSelectionStart();
				String text = etReply.getText().toString();
				if (selection > 0) {
					String text2 = text.substring(selection - 1, selection);
					int start = text.lastIndexOf("[", selection - 1);
					if ("]".equals(text2) && start >= 0) {
						int end = selection;
						etReply.getText().delete(start, end);
						return;
					}
					etReply.getText().delete(selection - 1, selection);
				}
			} else {
				// The tag text is inserted with an image span at half its natural size, for
				// example 64x64 shown at 32x32, so the field shows a picture while its text keeps
				// the tag that is sent.
				SpannableString ss = new SpannableString(view.getTag().toString());
				Drawable d = getResources().getDrawable((int) emojiAdapter.getItemId(position));
				d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
				ss.setSpan(span, 0, view.getTag().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				etReply.getText().insert(etReply.getSelectionStart(), ss);
			}
		}
	};

	public interface ReplyListener {
		void onReply(String content);

		void onHide();
	}

}
