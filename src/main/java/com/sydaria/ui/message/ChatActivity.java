/*
 * Shows one private-message conversation, or a system-message thread when pmtype is 1, as a
 * pull-to-refresh list, and lets the user follow, block, copy, delete or report messages. initData
 * reads the partner and thread flags from the launching Intent. requestChats then asks the server
 * for page curPage, and fetchData either replaces the list (page 1) or puts the older page in
 * front. ChatAdapter draws each Msg as a sent or received row, chosen from its action field. The
 * reply fragment found by getReplyFragment composes and resends messages. mUser, loaded with page
 * 1 or returned by BlackListSettingsActivity, drives the follow bar and the block button.
 */
package com.sydaria.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.tools.TimeUitls;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.ChatEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.DisplayImagesActivity;
import com.sydaria.ui.base.BaseFishListActivity;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.ui.report.ReportPMActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.UserUtil;
import com.sydaria.widget.DrawableCenterTextView;
import com.sydaria.widget.popup.MenuPopWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * curPage, mListView, mFragmentManager, totoalCount and imageLoader are not declared here, so they
 * come from BaseFishListActivity.
 */
public class ChatActivity extends BaseFishListActivity {

	/**
	 * Returns fromName, which initData fills from the intent extra and then passes to setTopTitle
	 * again.
	 */
	@Override
	public String getTopTitle() {
		return fromName;
	}

	/**
	 * Created in initComponents; smoothScrollToBottom posts to it, so the scroll runs on a later
	 * message-loop turn instead of inside the size-change callback.
	 */
	private Handler handler;
	/**
	 * Compared against msg.sendState in fetchSendMsg: MSG_ING shows the progress bar, MSG_FAIL
	 * shows the tappable fail icon, MSG_SUCCESS hides both, and any other value leaves both views
	 * as the recycled row had them.
	 */
	public static final int MSG_ING = 0x231;
	public static final int MSG_FAIL = 0x321;
	public static final int MSG_SUCCESS = 0x123;

	/**
	 * The labels are also the keys matched in listener.onMenuClick, so each menu entry's text must
	 * equal its switch case.
	 */
	private static final String COPY = "复制";
	private static final String DELETE = "删除";
	private static final String REPORT = "举报";

	/**
	 * mineWindow serves received messages (action "R") with copy, delete and report; window serves
	 * sent ones ("S") with copy and delete. Each is built once on first use and then reused.
	 */
	private MenuPopWindow mineWindow;
	private MenuPopWindow window;
	/**
	 * Raw list position of the last long press; msg is read from msgList at this value minus one.
	 */
	private int onItemLongClickPosition = -1;
	public String fromName;
	public int toUid;
	/**
	 * Used as toUid when the launching intent carries no "key_msg_touid" extra.
	 */
	public int TOUID_NULL = 291;
	/**
	 * When 1, the thread is treated as system messages: no long-press menu, every row is drawn as
	 * received, and HTML links in the content become clickable.
	 */
	public int pmtype = 0;

	/**
	 * Message last chosen by a long press; the popup menu actions all act on it, and it stays set
	 * until the next long press.
	 */
	public ChatEntity.Msg msg;
	public int position;
	/**
	 * When non-empty, initData hands it to the reply fragment's showSendLink.
	 */
	public String mHouseUrl;
	/**
	 * Sent as the "ifbbs" parameter only when greater than 0.
	 */
	public int ifbbs;

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_message_chat;
	}

	@Override
	protected void initComponents() {
		// The super call runs first; initCustomXlistview then builds msgList and mAdapter, which
		// fetchData and refreshListView use.
		super.initComponents();
		TopUtil.updateRightTitle(mActivity, R.id.fish_top_right_title, R.string.settings);
		handler = new Handler();
		initCustomXlistview();
	}

	/**
	 * Does nothing until a long press has set msg. Delete goes through the server in deleteMsg,
	 * and report opens ReportPMActivity with the message id and the partner id.
	 */
	private MenuPopWindow.MenuClickListener listener = new MenuPopWindow.MenuClickListener() {

		@Override
		public void onMenuClick(String menu) {
			if (msg != null) {
				switch (menu) {
					case COPY:
						SystemUtils.copyText(msg.content);
						toast("拷贝成功!");
						break;
					case REPORT:
						ReportPMActivity.start(ChatActivity.this, msg.id, toUid);
						break;
					case DELETE:
						deleteMsg(msg);
						break;
				}
			}
		}
	};

	/**
	 * Registered in onCreate and unregistered in onDestroy. Setting curPage back to 1 makes
	 * fetchData replace the whole list instead of putting the reply page in front.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("action.refresh.chat.receive".equalsIgnoreCase(action)) {
				curPage = 1;
				requestChats(curPage);
			}
		}
	};

	/**
	 * Visible only while the user does not follow the partner (mUser.is_attention != 1).
	 */
	@BindView(R.id.ll_chat_bar) LinearLayout llChatBar;
	@BindView(R.id.tv_chat_attention) DrawableCenterTextView tvChatAttention;
	@BindView(R.id.tv_chat_add_to_black_list) DrawableCenterTextView tvChatAddToBlackList;

	/**
	 * Null until page 1 returns or the settings screen sends one back. onAttentionChanged,
	 * onBlackListChanged, addOrRemoveBlackList and attention's callback all dereference it, so
	 * they expect it to be loaded.
	 */
	private ChatEntity.User mUser;

	@OnClick({R.id.tv_chat_attention, R.id.tv_chat_add_to_black_list, R.id.fish_top_right_title})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_chat_attention:
				attention();
				break;
			case R.id.tv_chat_add_to_black_list:
				addOrRemoveBlackList();
				break;
			case R.id.fish_top_right_title:
				// Request code 1; the updated user comes back through onActivityResult.
				BlackListSettingsActivity.startForResult(this, mUser, 1);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					mUser = (ChatEntity.User) data.getSerializableExtra("user");
					onAttentionChanged();
					onBlackListChanged();
					break;
				case 2:
					int attention = data.getIntExtra("attention", 0);
					mUser.is_attention = attention;
					onAttentionChanged();
					break;
			}
		}
	}

	/**
	 * Sets up the context menu, the long-press popup, scroll-on-shrink and the adapter.
	 */
	public void initCustomXlistview() {
		registerForContextMenu(mListView);

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				onItemLongClickPosition = position;

				// With a long press at list position 3, msg becomes msgList.get(2); the size check
				// keeps the index below the list's end.
				if (msgList != null && msgList.size() > onItemLongClickPosition - 1) {
					msg = msgList.get(onItemLongClickPosition - 1);
				}
				if (mListView != null) {
					ListAdapter adapter = mListView.getAdapter();
					if (adapter != null && adapter.getCount() > position) {
						// The menu type is decided from the list view's own adapter at the raw
						// position, not from msgList.
						ChatEntity.Msg msg = (ChatEntity.Msg) adapter.getItem(position);
						if (pmtype != 1) { //pmtype == 1的时候是系统消息的时候
							if (msg.action.equals("R")) {
								if (mineWindow == null) {
									mineWindow = new MenuPopWindow(ChatActivity.this);
									mineWindow.add(COPY).add(DELETE).add(REPORT).setListener(listener).create();
								}
								// Shown 100 px left and two 46 dp rows up; if dip2px(46) gives 92,
								// the y offset is -184.
								mineWindow.showAtLocation(view, -100, -(DensityUtil.dip2px(ChatActivity.this, 46)) * 2);
							} else if (msg.action.equals("S")) {
								if (window == null) {
									window = new MenuPopWindow(ChatActivity.this);
									window.add(COPY).add(DELETE).setListener(listener).create();
								}
								window.showAtLocation(view, -100, -(DensityUtil.dip2px(ChatActivity.this, 46)) * 2);
							}
						}
					}
				}
				// Returning false leaves the long press unconsumed, so the list may go on to the
				// context menu registered above.
				return false;
			}
		});
		mListView.setOnListViewSizeChangedListener(new XListView.OnListViewSizeChangedListener() {

			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				// Runs only when the list gets shorter, for example from height 1600 to 900, and
				// keeps the newest message in view.
				if (oldh > h) {
					smoothScrollToBottom();
				}
			}
		});
		// After every change msgList is reassigned to the adapter's list, so both names refer to
		// the same list.
		msgList = new ArrayList<ChatEntity.Msg>();
		mAdapter = new ChatAdapter(mContext, msgList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onBackPressed() {
		// Back closes whichever popup is showing before it leaves the screen.
		if (mineWindow != null && mineWindow.isShowing()) {
			mineWindow.dismiss();
		} else if (window != null && window.isShowing()) {
			window.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	private void smoothScrollToBottom() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Skipped while the list is empty; the target mAdapter.getCount() is one past the
				// last message index.
				if (mAdapter != null && mAdapter.getCount() > 0) {
					mListView.smoothScrollToPosition(mAdapter.getCount());
				}
			}
		});
	}

	public ChatAdapter mAdapter;
	protected List<ChatEntity.Msg> msgList;

	@Override
	protected void initData() {
		// Missing extras fall back to TOUID_NULL, pmtype 0 and ifbbs 0.
		Intent i = getIntent();
		if (i != null) {
			fromName = i.getStringExtra("key_intent_from_name");
			toUid = i.getIntExtra("key_msg_touid", TOUID_NULL);
			pmtype = i.getIntExtra("key_intent_pmtype", 0);
			ifbbs = i.getIntExtra("key_msg_ifbbs", 0);
			mHouseUrl = i.getStringExtra("KEY_MSG_PM_HOUSE_URL");
		}
		if (!TextUtils.isEmpty(mHouseUrl)) {
			getReplyFragment().showSendLink(mHouseUrl);
		}
		// Avatar drawn on every sent row.
		myIcon = UserUtil.getUserInfo(mContext).getAvatar();
		// The request is asynchronous, so refreshListView below runs before any page has arrived.
		requestChats(curPage);
		setTopTitle(fromName);
		refreshListView();
	}

	private void requestChats(int page) {
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
		encryptInfo.setCallback("msg.get_session");
		// Drops parameters left from an earlier request before this call's own are added.
		encryptInfo.resetParams();
		encryptInfo.putParam("touid", toUid);
		encryptInfo.putParam("is_sys", pmtype);
		if(ifbbs > 0) {
			encryptInfo.putParam("ifbbs", ifbbs);
		}
		encryptInfo.putParam("page", page);
		// OkGo tags the request with this activity, so it can be cancelled by that tag.
		OkGo.get(url).tag(this).execute(new CustomCallback<ChatEntity>(this) {
			@Override
			public void onSuccess(ChatEntity entity, Call call, Response response) {
				// Once the activity is finishing, the response is ignored and no view is touched.
				if(isFinishing()) {
					return;
				}
				hideLoadingBar();
				refreshXListView();
				// fetchData runs only when checkErrCode returns false; any exception it throws is
				// logged here and not passed on.
				if (!UIHelper.checkErrCode(entity, mActivity)) {
					try {
						fetchData(entity);
					} catch (Exception e) {
						Log.e(e.getMessage(), e);
					}
				}
			}
		});
	}

	/**
	 * Page 1 sets mUser, refreshes both controls, replaces the rows and jumps to the bottom. Later
	 * pages go in front: with 20 rows shown and 20 returned, the new rows take indices 0 to 19,
	 * and selection 0 shows them.
	 */
	private void fetchData(ChatEntity entity) throws Exception {
		if (entity != null && entity.data != null) {
			List<ChatEntity.Msg> list = entity.data.list;
			if(list != null) {
				// Each page is reversed before display, so rows within a page run opposite to the
				// server's order. A null list skips the reverse; on later pages it then reaches
				// addAll below, which throws; requestChats catches and logs it.
				Collections.reverse(list);
			}
			if (curPage == 1) {
				mUser = entity.data.user;
				onAttentionChanged();
				onBlackListChanged();
				mAdapter.getList().clear();
				if (list != null) {
					mAdapter.getList().addAll(list);
				}
				mAdapter.setUser(entity.data.user);
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(mAdapter.getCount());
				msgList = mAdapter.getList();
			} else {
				mAdapter.getList().addAll(0, list);
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(0);
				msgList = mAdapter.getList();
			}
		}
	}

	private void addOrRemoveBlackList() {
		BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
		params.setCallback("user.join_blacklist");
		params.resetParams();
		// Targets mUser.uid, not toUid like the other requests.
		params.putParam("touid", mUser.uid);
		OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new DialogCallback<BaseEntity>(this) {
			@Override
			public void onSuccess(BaseEntity result, Call call, Response response) {
				// The same call both adds and removes, so success with errCode 0 flips the local
				// flag between 0 and 1.
				if (result.errCode == BaseEntity.RESULT_OK) {
					mUser.is_inblacklist = mUser.is_inblacklist == 1? 0 : 1;
					onBlackListChanged();
				}
			}
		});
	}

	private void onAttentionChanged() {
		// Hides the follow bar once the partner is followed.
		llChatBar.setVisibility(mUser.is_attention == 1 ? View.GONE : View.VISIBLE);
	}

	private void onBlackListChanged() {
		// Icon and text show the action the next tap will take: unblock when already blocked,
		// block otherwise.
		if(mUser.is_inblacklist == 1) {
			tvChatAddToBlackList.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_remove_from_black_list, 0, 0, 0);
			tvChatAddToBlackList.setText("取消屏蔽");
		} else {
			tvChatAddToBlackList.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_to_black_list, 0, 0, 0);
			tvChatAddToBlackList.setText("屏蔽此人");
		}
	}

	/**
	 * Only ever sets following to 1; on success it hides the bar directly and asks the community
	 * tab to refresh.
	 */
	private void attention() {
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback("user.attention");
		encryptInfo.resetParams();
		encryptInfo.putParam("touid", toUid);
		OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new DialogCallback<BaseEntity>(this) {
			@Override
			public void onSuccess(BaseEntity result, Call call, Response response) {
				if (!isFinishing()) {
					if (result.errCode == BaseEntity.RESULT_OK) {
						mUser.is_attention = 1;
						llChatBar.setVisibility(View.GONE);
						UIHelper.notifyTabCommunityRefresh(mContext);
					}
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate; onDestroy undoes it.
		BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "action.refresh.chat.receive");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also lets the reply fragment release its resources through destory.
		BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
		MessageReplyEditFragment fragment = getReplyFragment();
		if (fragment != null) {
			fragment.destory();
		}
	}

	private MessageReplyEditFragment getReplyFragment() {
		MessageReplyEditFragment fragment = (MessageReplyEditFragment) mFragmentManager.findFragmentById(R.id.id_message_reply_edit_fragment);
		return fragment;
	}

	@Override
	public void onRefresh() {
		// Pull-down loads the next older page; curPage is raised before the request, whether or
		// not the request succeeds.
		curPage++;
		requestChats(curPage);
	}

	@Override
	public void onLoadMore() {
	}

	private void deleteMsg(final ChatEntity.Msg msg) {
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
		encryptInfo.setCallback("msg.delete_pm");
		encryptInfo.resetParams();
		// The server call names the message by pmid and the conversation by touid.
		encryptInfo.putParam("pmid", msg.id);
		encryptInfo.putParam("touid", toUid);
		OkGo.get(url).tag(this).execute(new CustomCallback<BaseEntity>(this) {
			@Override
			public void onSuccess(BaseEntity result, Call call, Response response) {
				// This removes the matching msg, and only when the server reports success.
				if (result != null && result.errCode == BaseEntity.RESULT_OK) {
					// Removes by equals from the adapter's list; a server error or a failed call
					// shows the same failure toast.
					mAdapter.getList().remove(msg);
					mAdapter.notifyDataSetChanged();
					msgList = mAdapter.getList();
				} else {
					toast("删除失败");
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				toast("删除失败");
			}
		});
	}

	/**
	 * Stops the refresh spinner on page 1 and the load-more spinner otherwise. It then compares
	 * totoalCount with the row count: with totoalCount 50 and 20 rows, load-more is enabled.
	 */
	public void refreshListView() {
		if (curPage == 1) {
			mListView.stopRefresh();
			mListView.setRefreshTime(TimeUitls.getCurrentTime("MM-dd HH:mm"));
		} else {
			mListView.stopLoadMore();
		}
		if (mAdapter != null) {
			if (totoalCount <= mAdapter.getCount()) {
				mListView.stopLoadMore();
			} else {
				mListView.setPullLoadEnable(true);
			}
		}
	}

	/**
	 * Sends taps on links in system messages to UrlParse.parseUrl instead of URLSpan's default
	 * view intent; an empty url does nothing.
	 */
	class MyUrlSpan extends URLSpan {

		private String url;

		public MyUrlSpan(String url) {
			super(url);
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			if (!TextUtils.isEmpty(url)) {
				UrlParse.parseUrl(url, mContext);
			}
		}

	}

	class ChatAdapter extends SimpleBaseAdapter<ChatEntity.Msg> {
		private ChatEntity.User user;

		public ChatAdapter(Context context, List<ChatEntity.Msg> data) {
			super(context, data);
		}

		public void setUser(ChatEntity.User user) {
			this.user = user;
		}

		@Override
		public int getItemResource(int position) {
			int type = getItemViewType(position);
			// Type 0 uses the outgoing layout and type 1 the incoming one.
			return type == 0 ? R.layout.listview_item_chat_to : 1 == type ? R.layout.listview_item_chat_from : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (data != null && data.get(position) != null) {
				return (pmtype != 1) ?
						("S".equals(data.get(position).action) ?
								0 : ("R".equals(data.get(position).action) ? 1 : 0))
						: 1;
			}
			return 0;
		}

		public List<ChatEntity.Msg> getList() {
			return data;
		}

		@Override
		public View getItemView(final int position, View convertView, ViewHolder holder) {
			final ChatEntity.Msg msg = data.get(position);
			// The row index is stored on the message so the timestamp logic can reach the previous
			// row.
			msg.position = position;
			if (!TextUtils.isEmpty(msg.content)) {
				// A message with empty content keeps its adapter slot but its view is hidden.
				// Exceptions while filling a row are logged so one bad row does not stop the list.
				convertView.setVisibility(View.VISIBLE);
				try {
					if (getItemViewType(position) == 0) {
						fetchSendMsg(holder, msg);
					} else if (getItemViewType(position) == 1) {
						fetchReceiveMsg(holder, msg);
					}
				} catch (Exception e) {
					Log.e(e.getMessage(), e);
				}
			} else {
				convertView.setVisibility(View.GONE);
			}
			return convertView;
		}

		public void fetchReceiveMsg(ViewHolder holder, final ChatEntity.Msg msg) throws Exception {
			TextView sendDate = (TextView) holder.getView(R.id.tv_chat_list_item_from_date);
			SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.iv_chat_list_item_from_usericon);
			TextView content = (TextView) holder.getView(R.id.tv_chat_list_item_from_txt);
			ImageView img = (ImageView) holder.getView(R.id.iv_chat_list_item_from_picture);
			// A lastpost of "0" hides the time. Otherwise the time shows only when its friendly
			// form differs from the previous row's; two messages that format to the same text show
			// it once.
			if (!msg.lastpost.equals("0")) {
				String PrefriendlyTime = "";
				String friendlyTime = StringUtils.friendly_time(msg.lastpost);
				if (msg.position > 0) {
					PrefriendlyTime = StringUtils.friendly_time(data.get(msg.position - 1).lastpost);
				}
				sendDate.setText(friendlyTime);
				if (PrefriendlyTime.equals(friendlyTime)) {
					sendDate.setVisibility(View.GONE);
				} else {
					sendDate.setVisibility(View.VISIBLE);
				}
			} else {
				sendDate.setVisibility(View.GONE);
			}

			if (user != null) {
				Fresco.loadAsCircle(avatar, user.avatar, DensityUtil.dip2px(context, 43), DensityUtil.dip2px(context, 43));
				// parseInt throws on a non-numeric uid, and getItemView catches it. Tapping opens
				// PersonalActivity with request code 2, except when uid is 2.
				final int uid = Integer.parseInt(user.uid);
				avatar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (uid != 2) {
							Intent intent = new Intent(mContext, PersonalActivity.class);
							intent.putExtra("uid", uid);
							intent.putExtra("username", fromName);
							startActivityForResult(intent, 2);
						}
					}
				});
			}

			if (pmtype == 1) { //pmtype == 1的时候是系统消息的时候
				content.setVisibility(View.VISIBLE);
				String msgStr = msg.content;
				// Html.fromHtml parses the content. clearSpans drops all its styling, and each
				// link is put back at its original range as a MyUrlSpan.
				Spannable txtLink = (Spannable) Html.fromHtml(msgStr);
				int end = txtLink.length();
				URLSpan[] urls = txtLink.getSpans(0, end, URLSpan.class);
				if (urls.length > 0) {
					SpannableStringBuilder styledString = new SpannableStringBuilder(txtLink);
					styledString.clearSpans();
					for (URLSpan url : urls) {
						MyUrlSpan mURLSpan = new MyUrlSpan(url.getURL());
						styledString.setSpan(mURLSpan, txtLink.getSpanStart(url), txtLink.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					content.setText(styledString);
					content.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					// With no links, the unparsed msgStr is shown.
					content.setText(msgStr);
				}
			} else if (pmtype != 1) {
				// Type 3 is rich text and type 4 an image one third of the screen wide; other
				// types leave both views as the recycled row had them.
				switch (msg.type) {
					case 3:
						SpanHelper.loadRichText(ChatActivity.this, content, msg.content);
						content.setVisibility(View.VISIBLE);
						img.setVisibility(View.GONE);
						break;
					case 4:
						FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) img.getLayoutParams();
						param.width = AppHelper.getScreenWidth(mContext) / 3;
						imageLoader.displayImage(msg.content, img);
						img.setVisibility(View.VISIBLE);
						img.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String[] urls = { msg.content };
								openImg(urls);
							}
						});
						content.setVisibility(View.GONE);
						break;
				}
			}

		}

		public void fetchSendMsg(ViewHolder holder, final ChatEntity.Msg msg) throws Exception {
			TextView sendDate = (TextView) holder.getView(R.id.tv_chat_list_item_to_date);
			SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.iv_chat_list_item_to_usericon);
			ProgressBar sendState = (ProgressBar) holder.getView(R.id.chat_list_item_to_sending);
			ImageView sendFail = (ImageView) holder.getView(R.id.chat_list_item_to_fail);
			TextView content = (TextView) holder.getView(R.id.tv_chat_list_item_to_txt);
			ImageView img = (ImageView) holder.getView(R.id.iv_chat_list_item_to_picture);

			img.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Returns false, so the long press is not consumed here.
					return false;
				}
			});

			Fresco.loadAsCircle(avatar, myIcon, DensityUtil.dip2px(context, 43), DensityUtil.dip2px(context, 43));

			switch (msg.type) {
				case 3:
					SpanHelper.loadRichText(ChatActivity.this, content, msg.content);
					content.setVisibility(View.VISIBLE);
					img.setVisibility(View.GONE);
					break;
				case 4:
					FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) img.getLayoutParams();
					param.width = AppHelper.getScreenWidth(mContext) / 3;
					if (msg.content.startsWith("http")) {
						imageLoader.displayImage(msg.content, img);
					} else {
						imageLoader.displayImage("file://" + msg.content, img);
					}
					img.setVisibility(View.VISIBLE);
					content.setVisibility(View.GONE);
					img.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String[] urls = { msg.content };
							openImg(urls);
						}
					});
					break;
			}
			if (!msg.lastpost.equals("0")) {
				String PrefriendlyTime = "";
				String friendlyTime = StringUtils.friendly_time(msg.lastpost);
				if (msg.position > 0) {
					PrefriendlyTime = StringUtils.friendly_time(data.get(msg.position - 1).lastpost);
				}
				sendDate.setText(friendlyTime);
				if (PrefriendlyTime.equals(friendlyTime)) {
					sendDate.setVisibility(View.GONE);
				} else {
					sendDate.setVisibility(View.VISIBLE);
				}
			} else {
				sendDate.setVisibility(View.GONE);
			}

			if (msg.sendState == MSG_ING) {
				sendState.setVisibility(View.VISIBLE);
				sendFail.setVisibility(View.GONE);
			} else {
				if (msg.sendState == MSG_FAIL) {
					sendState.setVisibility(View.GONE);
					sendFail.setVisibility(View.VISIBLE);

					sendFail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// State is checked again at tap time, since the same msg object may
							// have changed since binding.
							if (msg.sendState == MSG_FAIL) {
								MessageReplyEditFragment fragment = getReplyFragment();
								if (fragment != null) {
									fragment.reSend(msg);
								}
							}
						}
					});
				} else if (msg.sendState == MSG_SUCCESS) {
					sendState.setVisibility(View.GONE);
					sendFail.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Opens the viewer at index 0 of the given urls. FLAG_ACTIVITY_NEW_TASK is set on the
		 * intent, and it is started from mContext.
		 */
		public void openImg(String[] urls) {
			Intent intent = new Intent(context, DisplayImagesActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("index", 0);
			bundle.putStringArray("urls", urls);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 自己的头像
	 */
	private String myIcon;
}
