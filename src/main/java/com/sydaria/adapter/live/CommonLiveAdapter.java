/*
 * Binds CommonTheme.ListItem entries into list rows for live posts. A row whose isalive is 1 shows
 * a live marker and hides the replies, bottom bar and date. Any other row shows a play icon, the
 * date and up to all of post_list as inline reply previews. The title, type label and description
 * are built from expression spans and colored prefixes through the private helpers. Taps open the
 * live screen, the comment section (via getGoCommentUrl), the author's page, or a share dialog.
 */
package com.sydaria.adapter.live;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.ui.liveV2.LiveV2InfoProxy;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.Functions;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UmengShareUtil;

import java.util.List;

public class CommonLiveAdapter extends SimpleBaseAdapter<CommonTheme.ListItem> {


	/**
	 * Kept as an Activity for inflating the reply rows, density conversion, the share dialog and
	 * the personal page.
	 */
	Activity mActivity;

	public CommonLiveAdapter(Activity activity,List<CommonTheme.ListItem> data){
		super(activity, data);
		this.mActivity = activity;
	}

	public List<CommonTheme.ListItem> getData(){
		return data;
	}

	@Override
	public int getItemResource(int position) {
		return R.layout.listview_item_common_live;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		handleItem(holder,position,convertView);
		return convertView;
	}

	private void handleItem(ViewHolder holder,final int position,View convertView){
		// Every visibility is set in both branches because convertView is recycled: a row that
		// showed replies, an image or a label for an earlier item must be reset.
		final CommonTheme.ListItem re = data.get(position);
		SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.avatar);
		TextView author = (TextView) holder.getView(R.id.author);
		TextView  label= (TextView) holder.getView(R.id.label);
		TextView title = (TextView) holder.getView(R.id.title);
		TextView descrip = (TextView) holder.getView(R.id.descrip);
		TextView postdate = (TextView) holder.getView(R.id.postdate);
		TextView hits = (TextView) holder.getView(R.id.hits);
		TextView replies = (TextView) holder.getView(R.id.replies);
		TextView from  = (TextView) holder.getView(R.id.from);
		LinearLayout title_ll = (LinearLayout) holder.getView(R.id.title_ll);
		LinearLayout itemlive_bottomlin = (LinearLayout) holder.getView(R.id.itemlive_bottomlin);
		FrameLayout  descrip_ll = (FrameLayout)holder.getView(R.id.descrip_ll);
		TextView  descrip_label = (TextView) holder.getView(R.id.descrip_label);
		ImageView fx_gend = (ImageView) holder.getView(R.id.fx_gend);
		LinearLayout replies_show = (LinearLayout) holder.getView(R.id.replies_show);
		LinearLayout replies_ll = (LinearLayout) holder.getView(R.id.replies_ll);
		TextView replies_count = (TextView) holder.getView(R.id.replies_count);
		ImageView item_live_play = (ImageView) holder.getView(R.id.item_live_play);
		TextView item_live_tv = (TextView) holder.getView(R.id.item_live_tv);
		//人数	mnum

		TextView  mnumTv= (TextView) holder.getView(R.id.mnum);
		// With isalive 1 the replies block is hidden but its children are not cleared; the
		// previews are rebuilt the next time the row binds a non-live item.
		if(re.isalive == 1){
			item_live_tv.setVisibility(View.VISIBLE);
			item_live_play.setVisibility(View.GONE);
			replies_show.setVisibility(View.GONE);
			itemlive_bottomlin.setVisibility(View.GONE);
			postdate.setVisibility(View.GONE);
		}else{
			item_live_tv.setVisibility(View.GONE);
			item_live_play.setVisibility(View.VISIBLE);
			itemlive_bottomlin.setVisibility(View.VISIBLE);
			postdate.setVisibility(View.VISIBLE);
            if(re.post_list != null && re.post_list.size()>0){
                replies_show.setVisibility(View.VISIBLE);
				// Previews are rebuilt on each bind. Clearing first keeps a recycled row from
				// stacking previews from earlier items.
				replies_ll.removeAllViews();
				replies_ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click reads data.get(position) when it fires, not the captured item,
						// so it follows the list as it stands at that moment.
						UrlParse.parseUrl(getGoCommentUrl(data.get(position).url), context);
					}
				});
                int size = re.post_list.size();
                for(int i=0;i<size;i++){
                    final CommonTheme.ListItem.PostList rer = re.post_list.get(i);
					// Each preview is inflated without a parent and then added, one per post_list
					// entry.
					View topItem = LayoutInflater.from(mActivity).inflate(R.layout.listview_item_replies, null);
					replies_ll.addView(topItem);
					TextView replies_title = (TextView) topItem.findViewById(R.id.replies_title);
					TextView replies_descrip = (TextView) topItem.findViewById(R.id.replies_descrip);
					replies_title.setText(rer.author+"：");
					replies_descrip.setText(setExpression(rer.content));
					replies_title.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A reply author's name opens their home page only when home_url is
							// non-empty; otherwise the tap does nothing.
							if (!StringUtils.isEmpty(rer.home_url)){
								UrlParse.parseUrl(rer.home_url, context);
							}
						}
					});
                }

                // The "see all" link appears only above 3 replies. For example, replies 7 shows it
                // with the count 7, while replies 3 hides it.
                if(re.replies>3){
                    replies_count.setVisibility(View.VISIBLE);
                    replies_count.setText("查看全部"+re.replies+"条评论 >");
                }else{
                    replies_count.setVisibility(View.GONE);
                }

            }else{
                replies_show.setVisibility(View.GONE);
            }
		}
		// The viewer count row appears only for a positive mnum.
		if(re.mnum > 0){
			mnumTv.setVisibility(View.VISIBLE);
			setMCunt(mnumTv, re.mnum);
		}else{
			mnumTv.setVisibility(View.GONE);
		}

		FrameLayout  img_big_ll = (FrameLayout)holder.getView(R.id.img_big_ll);
		if(re.imgs != null && re.imgs.size()>0){
			// The large image shows only when there is exactly one image; zero or several images
			// hide it.
			if(re.imgs.size()==1){
				SimpleDraweeView img_big = (SimpleDraweeView) holder.getView(R.id.img_big);
				//显示图片
				img_big_ll.setVisibility(View.VISIBLE);
				Fresco.loadMiddle(img_big, re.imgs.get(0));
			}else{
				img_big_ll.setVisibility(View.GONE);
			}
		}else{
			img_big_ll.setVisibility(View.GONE);
		}

		Fresco.loadAsCircle(avatar, re.avatar, DensityUtil.dip2px(mActivity, 40), DensityUtil.dip2px(mActivity, 40));
		author.setText(re.author);
		boolean isLabel = false;
		// With a title, the type label becomes a colored prefix inside the title and the
		// description is capped at 2 lines. Without a title, the label shows as its own view over
		// the description, which gets 4 lines.
		if(!TextUtils.isEmpty(re.title)){
			title_ll.setVisibility(View.VISIBLE);
			descrip_label.setVisibility(View.GONE);
			label.setVisibility(View.GONE);
			//如果有填标签
			if (!StringUtils.isEmpty(re.typename)){
				// Appending "" turns the span result into a plain String, which setTitle needs for
				// its concatenation.
				String replaceAll = setExpression(re.title) + "";
				setTitle(title, replaceAll, re.typename);
			}else{
				title.setText(setExpression(re.title));
			}
			descrip.setMaxLines(2);
		}else{
			//拼接标签
			title_ll.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(re.typename)){
				descrip_label.setText(re.typename);
				descrip_label.setVisibility(View.VISIBLE);
				isLabel = true;
			}else{
				descrip_label.setVisibility(View.GONE);
			}
			descrip.setMaxLines(4);
		}
		if(!TextUtils.isEmpty(re.descrip)){
			if(!isLabel){
				descrip.setText(setExpression(re.descrip));
			}else{
				//判断是否有标签，有标签前面缩进
				descrip.setText("        "+setExpression(re.descrip));
			}
			descrip_ll.setVisibility(View.VISIBLE);
		}else{
			descrip_ll.setVisibility(View.GONE);
		}
		postdate.setText(StringUtils.friendly_time(re.postdate));
		hits.setText(""+re.hits);
		replies.setText(""+re.replies);
		if(!TextUtils.isEmpty(re.from)){
			from.setText(re.from);
			from.setVisibility(View.VISIBLE);
		}else{
			from.setVisibility(View.GONE);
		}
		replies_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UrlParse.parseUrl(getGoCommentUrl(data.get(position).url), context);
			}
		});
		replies.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UrlParse.parseUrl(getGoCommentUrl(data.get(position).url), context);
			}
		});
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!StringUtils.isEmpty(re.home_url)){
					UrlParse.parseUrl(re.home_url, context);
				}else{
					UIHelper.toPersonal(re.authorid, re.author, re.avatar, re.home_url, mActivity);
				}
			}
		});
		// Tapping anywhere else on the row opens the live screen for the item's liveid.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LiveV2InfoProxy.starter(context, data.get(position).liveid);
			}
		});
		fx_gend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share image is the first image if there is one. The content falls back to
				// the title, the title falls back to empty, and the URL falls back to a fixed home
				// address.
				String share_img = null;
				if(re.imgs != null && re.imgs.size() > 0){
					share_img = re.imgs.get(0);
				}
				String share_title = TextUtils.isEmpty(re.title) ? "" : re.title;
				String share_content = TextUtils.isEmpty(re.descrip) ? share_title : re.descrip;
				String share_url = TextUtils.isEmpty(re.url) ? "http://www.home.example/" : re.url;
				UmengShareUtil.shareCustom(mActivity, share_title, re.share_circle, share_content, share_url, share_img, re.qid,
						UmengShareUtil.ShareRoleMode.NONE, UmengShareUtil.ShareCollectMode.NONE ,UmengShareUtil.ShareCopyMode.FIVE_ADD_ONE_MODE , null , UmengShareUtil.ShareMoveMode.NONE,null);
				// The share event is logged with the item's qid right after the dialog is
				// requested.
				UmengOnEvent.onEvent(context, "q_user_share", String.valueOf(re.qid));
			}
		});
	}

	/**
	 * 回复样式 点击直接跳到评论
	 */
	private String  getGoCommentUrl(String urlTemp){
		// Any "?" counts as an existing query. For example, "a/b" becomes "a/b?goComment=1" and
		// "a?id=3" becomes "a?id=3&goComment=1".
		return urlTemp.contains("?") ? urlTemp + "&goComment=1" : urlTemp + "?goComment=1";
	}

	/**
	 * 设置内容，表情转义
	 */
	private SpannableStringBuilder setExpression(String content) {
		// Html.fromHtml turns the markup into spans first, then SpanHelper processes that result,
		// so HTML entities are decoded before expressions are handled.
		Spanned spanned = SpanHelper.convertNormalStringToSpannableString(mActivity,
				new SpannableStringBuilder(Html.fromHtml(content)));
		SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
		return ssb;
	}

	/**
	 * 人数设置橙色
	 */
	private void setMCunt(TextView tv,int count){
		String mCount =  String.valueOf(count);
		String end = "人在看";
		mCount = mCount+end;
		// Only the digits are colored: for count 128 the range is 0 to 3, so "128" is orange and
		// the fixed suffix stays plain.
		SpannableString ss = Functions.setTextForegroundColor(mCount, 0, String.valueOf(count).length(), Color.parseColor("#f68b11"));
		tv.setText(ss);
	}
	/**
	 * 标签 title头部插入
	 */
	private void setTitle(TextView tv,String title,String live_type){
		String titlef = live_type+title;
		// The color covers exactly the label's length at the start. For example, a two-character
		// typename colors the first two characters and leaves the title plain.
		SpannableString ss = Functions.setTextForegroundColor(titlef, 0, live_type.length(), Color.parseColor("#13b7f5"));
		tv.setText(ss);
	}
}
