/*
 * Shows an about screen with the app's version and a share action in the top bar. initComponents
 * puts the share icon on the top-right view, the click handler bound to that view builds the share
 * text and link, and onActivityResult hands results back to the Umeng share API so that share
 * flows started here can finish.
 */
package com.sydaria.ui.mine;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.UmengShareUtil;
import com.umeng.socialize.UMShareAPI;

public class AboutActivity extends BaseFishActivity {

	@BindView(R.id.about_version_name) TextView about_version_name;
 
	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_about;
	}

	@Override
	public String getTopTitle() {
		return "关于我们";
	}	
	
	@Override
	protected void initComponents() {
		super.initComponents();
		TopUtil.updateRight(mActivity, R.id.fish_top_right_more, R.drawable.sh_fenx);
	}
	
	@Override
	protected void initData() {
		// Prefixes the version name, so "1.2.0" is shown as "V.1.2.0".
		about_version_name.setText("V."+AppHelper.getVersionName(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
	}

	@OnClick(R.id.fish_top_right_more)
	public void onClick() {
		String title = "小鱼网客户端，让城市生活更简单。";
		String content = "知城事聊生活，话情感养兴致。遇见小鱼网，有可以随心交流的社区圈子，各种热门话题聊到上瘾；任性的生活特惠，让你随时收获惊喜。";
		// The title is passed for both of the first two text arguments, and the app link is the
		// share URL.
		UmengShareUtil.shareCustom(mActivity, title, title, content, UrlParse.FISH_APP_URL, null, 0, UmengShareUtil.ShareRoleMode.NONE, UmengShareUtil.ShareCollectMode.NONE, UmengShareUtil.ShareCopyMode.FIVE_ADD_ONE_MODE, null, UmengShareUtil.ShareMoveMode.NONE, null);
	}
}
