/*
 * Shows the header of a circle from a HouseCircleEntity: name, description and icon, a banner that
 * cycles through the entity's top notices, a row of sub-link buttons and up to three admin
 * avatars. initComponents sets up the banner's TextSwitcher and the scroll view, and initData then
 * passes the argument entity to bind, which can also be called again later with a new entity. The
 * banner advances through a Runnable that reposts itself every 3000 ms via FishApplication.
 * startBanner and onDestroy remove any pending post, so only one chain is queued. Clicks open the
 * circle info screen or the URL of the notice on show.
 */
package com.sydaria.ui.house.bankuai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.adapter.community.TopicAdapter;
import com.sydaria.app.FishApplication;
import com.sydaria.base.widget.FullHeightListView;
import com.sydaria.bean.house.HouseCircleEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.ui.card.SelectFragment;
import com.sydaria.ui.community.CircleHomeActivity;
import com.sydaria.ui.community.CircleInfoActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.widget.SyncHorizontalScrollView;

public class QiugouHeaderFragment extends BaseFishFragment {

	private static final int TALK = 1;
	private static final int NEAR = 2;

	@BindView(R.id.iv_circle_home_avatar)
	SimpleDraweeView ivCircleHomeAvatar;
	@BindView(R.id.tv_circle_home_name)
	TextView tvCircleHomeName;
	@BindView(R.id.tv_circle_home_member)
	TextView tvCircleHomeMember;
	@BindView(R.id.ts_circle_home_banner)
	TextSwitcher tsCircleHomeBanner;

	@BindView(R.id.circlehome_topic_ll)
	LinearLayout circlehome_topic_ll;

	@BindView(R.id.circlehome_recommend_gridview)
	FullHeightListView mHotGridView;

	/**
	 * 讨论
	 */
	@BindView(R.id.talk_more)
	TextView talk_more;
	@BindView(R.id.ll_circle_home_banner)
	LinearLayout llCircleHomeBanner;
	@BindView(R.id.mheaderHsv)
	SyncHorizontalScrollView mheaderHsv;
	@BindView(R.id.rl_headernav)
	LinearLayout rl_headernav;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;

	private int onClick;
	private int qid;
	private int ifjoin;

	private HouseCircleEntity re;

	TopicAdapter mTopicAdapter;
	SelectFragment selectFragment;

	@BindView(R.id.iv_circle_recommend_avatar1)
	SimpleDraweeView iv_circle_recommend_avatar1;
	@BindView(R.id.iv_circle_recommend_avatar2)
	SimpleDraweeView iv_circle_recommend_avatar2;
	@BindView(R.id.iv_circle_recommend_avatar3)
	SimpleDraweeView iv_circle_recommend_avatar3;
	@BindView(R.id.iv_circle_recommend_avatarln)
	LinearLayout iv_circle_recommend_avatarln;
	// 用于显示顶部公告数组的下标
	private int bannerIndex;

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Stops the cycle once the activity is gone or finishing; no new post is made, so the
			// chain ends.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			if (re != null && re.data != null && re.data.tops != null) {
				// Wraps to the start. With 3 notices the index goes 0, 1, 2, 0, and each step
				// reposts through startBanner. If tops becomes null nothing is reposted.
				bannerIndex++;
				int size = re.data.tops.size();
				if (bannerIndex >= size) {
					bannerIndex = 0;
				}
				tsCircleHomeBanner.setText(re.data.tops.get(bannerIndex).title);
				startBanner();
			}

		}
	};

	public static QiugouHeaderFragment newInstance(HouseCircleEntity adapter) {
		QiugouHeaderFragment fragment = new QiugouHeaderFragment();
		Bundle args = new Bundle();
		args.putSerializable("circle_home_fragment_header", adapter);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_header_houseqiugou;
	}

	@Override
	public void initComponents(View v) {
		super.initComponents(v);
		tsCircleHomeBanner.setFactory(new ViewSwitcher.ViewFactory() {

			// The switcher uses this factory to create its text views: one line at 14sp,
			// ellipsized at the end. The slide animations below move the old notice out the top
			// and the new one in from the bottom.
			public View makeView() {
				TextView tv = new TextView(getActivity());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv.setTextColor(getResources().getColor(R.color.text_color));
				tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setMaxLines(1);
				tv.setSingleLine();
				return tv;
			}
		});

		tsCircleHomeBanner.setInAnimation(getActivity(), R.anim.slide_in_bottom);

		tsCircleHomeBanner.setOutAnimation(getActivity(), R.anim.slide_out_top);

		mheaderHsv.setSomeParam(rl_headernav, iv_nav_left, iv_nav_right,
				mActivity);

	}

	@Override
	public void initData() {
		Bundle args = getArguments();
		HouseCircleEntity mHeaderEntity = (HouseCircleEntity) args
				.getSerializable("circle_home_fragment_header");
		bind(mHeaderEntity);
	}

	/**
	 * Nothing on screen changes unless data.quan is present, but re is replaced either way, so the
	 * banner runnable and the click handlers read the new entity.
	 */
	public void bind(HouseCircleEntity mHeaderEntity) {
		re = mHeaderEntity;

		if (re != null && re.data != null && re.data.quan != null) {

			qid = re.data.quan.qid;
			ifjoin = re.data.quan.ifjoin;
			setIfJoinTv();

			if (re.data != null && re.data.tops != null
					&& re.data.tops.size() > 0) {
				llCircleHomeBanner.setVisibility(View.VISIBLE);
				tsCircleHomeBanner.setVisibility(View.VISIBLE);
				// Resets an index left over from a longer list. For example, index 4 against a new
				// list of 2 notices becomes 0 before the text is read.
				if (bannerIndex >= re.data.tops.size()) {
					bannerIndex = 0;
				}
				tsCircleHomeBanner.setText(re.data.tops.get(bannerIndex).title);
				startBanner();
			} else {
				// With no notices, the pending banner step is removed so the hidden switcher stops
				// cycling.
				FishApplication.removeCallbacks(runnable);
				llCircleHomeBanner.setVisibility(View.GONE);
				tsCircleHomeBanner.setVisibility(View.GONE);
			}
			initChildQuan();
			// 将管理员添加如下
			if (re.data.quan.admins != null && re.data.quan.admins.size() > 0) {
				iv_circle_recommend_avatarln.setVisibility(View.VISIBLE);
				Fresco.loadAsCircle(iv_circle_recommend_avatar1,
						re.data.quan.admins.get(0).avatar, 50, 50);
				// The avatars map to admins 0, 1 and 2. With a single admin, the second and third
				// views are hidden and only the first is loaded.
				if (re.data.quan.admins.size() > 1) {
					iv_circle_recommend_avatar2.setVisibility(View.VISIBLE);
					Fresco.loadAsCircle(iv_circle_recommend_avatar2,
							re.data.quan.admins.get(1).avatar, 50, 50);
				} else {
					iv_circle_recommend_avatar2.setVisibility(View.GONE);
				}

				if (re.data.quan.admins.size() > 2) {
					iv_circle_recommend_avatar3.setVisibility(View.VISIBLE);
					Fresco.loadAsCircle(iv_circle_recommend_avatar3,
							re.data.quan.admins.get(2).avatar, 50, 50);
				} else {
					iv_circle_recommend_avatar3.setVisibility(View.GONE);
				}
			} else {
				iv_circle_recommend_avatarln.setVisibility(View.GONE);
			}
		}
	}

	private void initChildQuan() {
		if (re.data.quan.links != null && re.data.quan.links.size() > 0) {
			mheaderHsv.setVisibility(View.VISIBLE);
			if (rl_headernav != null) {
				// Clearing the row stops buttons from piling up when bind runs again.
				rl_headernav.removeAllViews();
			}
			LayoutInflater mInflater = LayoutInflater.from(mActivity);
			int width = mActivity.getWindowManager().getDefaultDisplay()
					.getWidth();
			float hierDensity = getResources().getDisplayMetrics().density;
			// Each button is (screen width - 144) / 4.5 pixels wide, cast to int. On a 1080-pixel
			// screen that is 936 / 4.5 = 208. The side margins are 6dp, which is 18 pixels at
			// density 3.
			RadioGroup.LayoutParams childparams = new RadioGroup.LayoutParams((int) ((width - 36 * 4) / 4.5), RadioGroup.LayoutParams.WRAP_CONTENT);
			int magein = (int) (6 * hierDensity);
			childparams.setMargins(magein, 0, magein, 0);
			for (int i = 0; i < re.data.quan.links.size(); i++) {
				final int position = i;
				TextView rb_week = (TextView) mInflater.inflate(
						R.layout.circlehome_header_childcircle_item, null);
				rb_week.setText(re.data.quan.links.get(i).title);
				rl_headernav.addView(rb_week, childparams);
				rb_week.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The link is read from re when clicked, using the index captured for this
						// button.
						UrlParse.parseUrl(re.data.quan.links.get(position).url,
								mActivity);
					}
				});
			}
		} else {
			mheaderHsv.setVisibility(View.GONE);
		}
	}

	private void startBanner() {
		// Removing first makes a repeated bind restart the 3000 ms wait instead of queuing a
		// second chain.
		FishApplication.removeCallbacks(runnable);
		FishApplication.postDelayed(runnable, 3000);
	}

	protected void setIfJoinTv() {
		tvCircleHomeName.setText(re.data.quan.qname);
		tvCircleHomeMember.setText(re.data.quan.descrip);
		Fresco.load(ivCircleHomeAvatar, re.data.quan.icon, 100, 100);
	}

	private CircleHomeActivity getHostActivity() {
		// The cast throws ClassCastException if the host is not a CircleHomeActivity.
		return ((CircleHomeActivity) getActivity());
	}

	@OnClick({ R.id.ts_circle_home_banner, R.id.rl_circle_home_header })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_circle_home_header:
			Intent intent = new Intent(getActivity(), CircleInfoActivity.class);
			intent.putExtra("qid", qid);
			// The circle id is passed to CircleInfoActivity, and the result comes back with
			// request code 1001.
			this.startActivityForResult(intent, 1001);
			break;

		case R.id.ts_circle_home_banner:
			// Opens the URL of the notice on show; bannerIndex is always kept inside the tops list
			// by bind and the runnable.
			UrlParse.parseUrl(re.data.tops.get(bannerIndex).url, mContext);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this, the posted runnable would keep running after the fragment is destroyed.
		FishApplication.removeCallbacks(runnable);
	}
}
