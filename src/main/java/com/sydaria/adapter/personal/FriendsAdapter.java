/*
 * Binds circle users into list rows showing an avatar, a level badge, a name, an optional
 * signature and a follow toggle, and sends follow or unfollow requests. SimpleBaseAdapter calls
 * getItemView for each row, which passes the work to handleItem. The follow button's click checks
 * login and blocks following yourself, then calls requestUrl. requestUrl sends the request and, on
 * RESULT_OK, updates both the button and the item's is_attention in data. setifHideSignature
 * switches to the compact 25dp avatar with no signature, and takes effect only on rows bound after
 * it is called.
 */
package com.sydaria.adapter.personal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.CircleUser;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.personal.PersonalActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UserUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FriendsAdapter extends SimpleBaseAdapter<CircleUser.ListItem> {

	/**
	 * Optional; called only after the server accepts a follow change, and set through
	 * setOnCityClickListener.
	 */
	private OnAttentionListener onAttentionListener;
	Activity mActivity;
	int qid;
	int uid;
	int is_attention;
	int mPosition;
	ImageView isAttentionTV;
	boolean ifHideSignature;

	public FriendsAdapter(Activity context, List<CircleUser.ListItem> data,int qid) {
		super(context, data);
		// Read once so the click handler can compare the logged-in user with the row's uid;
		// UserUtil.getUserInfo must return a user at construction, since its result is
		// dereferenced.
		uid = UserUtil.getUserInfo(context).getUid();
		this.mActivity = context;
		this.qid = qid;
	}

	/**
	 * True hides signatures and selects the smaller avatar view, whatever the parameter name
	 * suggests.
	 */
	public void setifHideSignature(boolean ifShow) {
		ifHideSignature = ifShow;

	}

	@Override
	public int getItemResource(int position) {
		return R.layout.listview_item_friends;
	}

	@Override
	public View getItemView(int position, View convertView,
			ViewHolder holder) {

		// Any binding failure is logged and the recycled view is returned as is, so one bad item
		// leaves that row partly bound instead of crashing the list.
		try {
			handleItem(holder, position, convertView);
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}

		return convertView;

	}

	private void handleItem(ViewHolder holder, final int position, View convertView)
			throws Exception {
		final CircleUser.ListItem re = data.get(position);
		final SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.avatar);
		final SimpleDraweeView avatar1 = (SimpleDraweeView) holder.getView(R.id.avatar1);
		ImageView levelImg = (ImageView) holder.getView(R.id.levelImg);
		TextView username = (TextView) holder.getView(R.id.username);
		TextView signature = (TextView) holder.getView(R.id.signature);
		final ImageView is_attention = (ImageView) holder
				.getView(R.id.is_attention);
		// The layout holds two avatar views and exactly one is shown: 25dp in compact mode, 43dp
		// otherwise, with dp converted to pixels for the circular load.
		if (ifHideSignature) {

			avatar1.setVisibility(View.VISIBLE);
			avatar.setVisibility(View.GONE);
			
			Fresco.loadAsCircle(avatar1, re.avatar,
					DensityUtil.dip2px(context, 25),
					DensityUtil.dip2px(context, 25));
		} else {
			avatar.setVisibility(View.VISIBLE);
			avatar1.setVisibility(View.GONE);
			Fresco.loadAsCircle(avatar, re.avatar,DensityUtil.dip2px(context, 43),DensityUtil.dip2px(context, 43));
		}

		// The level is an image URL; an empty value hides the badge so a recycled row does not
		// keep the previous user's badge.
		if (!TextUtils.isEmpty(re.level)) {
			levelImg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(re.level, levelImg);
		} else {
			levelImg.setVisibility(View.GONE);
		}
		if (ifHideSignature) {
			signature.setVisibility(View.GONE);
		} else {

			if (!TextUtils.isEmpty(re.signature)) {
				signature.setText(re.signature);
				signature.setVisibility(View.VISIBLE);
			} else {
				signature.setVisibility(View.GONE);
			}
		}

		if (!TextUtils.isEmpty(re.username)) {
			if(qid==0){
			}
			username.setText(String.valueOf(re.username));
			username.setVisibility(View.VISIBLE);
		} else {
			username.setVisibility(View.GONE);
		}

		UIHelper.setIsAttention(is_attention, re.is_attention);

		// The listener is reattached on every bind so it targets this row's position. It reads
		// is_attention from data at click time, so after a successful toggle the next tap sends
		// the opposite request. A logged-out user is sent to login with request code 1001, and
		// tapping your own row shows a toast instead.
		is_attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!UIHelper.checkLogin(context)) {
					UIHelper.login(mActivity,
							1001);
				} else {
					if (uid == re.uid) {
						UIHelper.ToastMessage(context, "不能关注自己");
					} else {
						requestUrl(data.get(position).is_attention,
								data.get(position).uid, position, is_attention);
					}
				}
			}
		});
		// A row tap opens the user's personal page; the analytics event carrying the circle id
		// fires only when qid is positive.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(qid>0){
					UmengOnEvent.onEvent(context, "q_circle_member", String.valueOf(qid));
				}
				UIHelper.toPersonal(re.uid, re.username, re.avatar, re.home_url,
						mActivity);
			}
		});
	}

	/**
	 * Each call overwrites mPosition and isAttentionTV, while the success callback uses the
	 * captured position and joinView parameters. The branch inside the callback uses the captured
	 * is_attention parameter.
	 */
	private void requestUrl(final int is_attention, int touid, final int position,
			final ImageView joinView) {
		this.is_attention = is_attention;
		mPosition = position;
		isAttentionTV = joinView;
		String callback = "";
		// A value of 1 means the user is already followed, so the request unfollows; any other
		// value, such as -1, follows.
		if (is_attention == 1) {
			callback = "user.cancel_attention";
			UmengOnEvent.onEvent(context, "q_user_unfollow");
		} else {
			callback = "user.attention";
			UmengOnEvent.onEvent(context, "q_user_follow");
		}
		String url = FishUrls.GET_SERVER_ROOT_URL();
		// The callback name and params are set on the instance from BaseEncryptInfo.getInstance;
		// resetParams clears earlier params before touid is added.
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(context);
		encryptInfo.setCallback(callback);
		encryptInfo.resetParams();
		encryptInfo.putParam("touid", touid);
		OkGo.get(url).tag(this).execute(new JsonCallback<BaseEntity>() {
			@Override
			public void onSuccess(BaseEntity result, Call call,
					Response response) {

				// The server message is toasted for any non-null result, whether it succeeded or
				// failed.
				if (result != null) {
					Toast.makeText(context, result.errMessage,
							Toast.LENGTH_SHORT).show();
					// Only RESULT_OK flips the stored state (1 to -1 or the reverse), marks
					// PersonalActivity for refresh and notifies the listener.
					if (result.errCode == BaseEntity.RESULT_OK) {
						if (is_attention == 1) {
							UIHelper.setIsAttention(joinView, -1);
							data.get(position).is_attention = -1;
						} else {
							UIHelper.setIsAttention(joinView, 1);
							data.get(position).is_attention = 1;
						}
						PersonalActivity.refresh = true;
						if (onAttentionListener != null) {
							onAttentionListener.OnAttentionSuccess();
						}
					}
				}
			}
		});

	}

	public interface OnAttentionListener {
		public void OnAttentionSuccess();
	}

	/**
	 * Registers the listener that is called after a successful follow change.
	 */
	public void setOnCityClickListener(OnAttentionListener listener) {
		this.onAttentionListener = listener;
	}
}
