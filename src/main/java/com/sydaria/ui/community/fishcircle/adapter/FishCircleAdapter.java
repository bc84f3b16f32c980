/*
 * Binds fish-circle post items to rows of an Android list view and wires each row's click
 * handlers. Clicks open detail, comment or profile URLs through UrlParse, open an image viewer,
 * start share dialogs through UmengShareUtil, or toggle a like. getItemView picks a binder by the
 * type field: handleItem builds a full post row, and handleItemTitle builds a compact title row.
 * Both binders read the base adapter's data list by position, and the click handlers read
 * data.get(position) again when they fire. A like changes the item in place, refreshes the list
 * with notifyDataSetChanged, and then sends an OkGo request.
 */
package com.sydaria.ui.community.fishcircle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.tools.TextViewUtils;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.CircleUser;
import com.sydaria.bean.community.CommonTheme;
import com.sydaria.bean.community.CommonTheme.ListItem;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.DisplayImagesActivity;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.UmengShareUtil;
import com.sydaria.utils.UmengShareUtil.ShareCollectMode;
import com.sydaria.utils.UmengShareUtil.ShareCopyMode;
import com.sydaria.utils.UmengShareUtil.ShareGotoMode;
import com.sydaria.utils.UmengShareUtil.ShareMoveMode;
import com.sydaria.utils.UmengShareUtil.ShareResultAdapter;
import com.sydaria.utils.UmengShareUtil.ShareRoleMode;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FishCircleAdapter extends SimpleBaseAdapter<CommonTheme.ListItem> {
	
	/**
	 * Chooses the row binder in getItemView: 0 and 2 use handleItem, 1 and 3 use handleItemTitle.
	 * It starts at 0, so rows get the full post layout.
	 */
	private int type = 0;
	
	private ImageView iv_nav_right;
	private ImageView iv_nav_left;
	private List<CircleUser.ListItem> members;
	/**
	 * These are pixel sizes converted once from dp through the application context; width40 sizes
	 * the circular avatar.
	 */
	private int width110 = DensityUtil.dip2px(FishApplication.getApplication(), 110);
	private int width160 = DensityUtil.dip2px(FishApplication.getApplication(), 160);
	private int width300 = DensityUtil.dip2px(FishApplication.getApplication(), 300);
	private int width40 = DensityUtil.dip2px(FishApplication.getApplication(), 40);
	/**
	 * Kept as an Activity because profile navigation, the share dialogs and span conversion all
	 * take one.
	 */
	Activity mActivity;

	public FishCircleAdapter(Activity mActivity, List<CommonTheme.ListItem> data) {
		super(mActivity, data);
		this.mActivity = mActivity;
	}
	
	/**
	 * Returns the adapter's own backing list rather than a copy, so changes made by a caller show
	 * up on the next refresh.
	 */
	public List<CommonTheme.ListItem> getData(){
		return data;
	}

	@Override
	public int getItemResource(int position) {
		return R.layout.listview_item_fishcircle;
	}

	@Override
	public View getItemView(final int position, View convertView,
			ViewHolder holder) {
		// Any exception from binding is logged and the recycled view is returned unchanged, so a
		// bad item leaves old content in the row instead of crashing the list.
		try {
			handleItem(holder, position, convertView);
			if(type == 0){
				handleItem(holder, position, convertView);
			}else if(type == 1){
				handleItemTitle(holder, position, convertView);
			}else if(type == 2){
				handleItem(holder, position, convertView);
			}else if(type == 3){
				handleItemTitle(holder, position, convertView);
			}
			
		} catch (Exception e) {
			Log.e("注意：CommonThemeAdapter出错了，错误信息：" + e.getMessage(), e);
		}
		return convertView;
	}
	
	/**
	 * Compact row: the title falls back to descrip when title is empty, and only the first image
	 * is shown, as a thumbnail.
	 */
	private void handleItemTitle(ViewHolder holder, final int position,
			View convertView) throws Exception {
		final CommonTheme.ListItem re = data.get(position);
		
		TextView label = holder.getView(R.id.label);
		TextView title = holder.getView(R.id.title);
		TextView hits = holder.getView(R.id.hits);
		TextView postdate = holder.getView(R.id.postdate);
		TextView author = holder.getView(R.id.author);
		SimpleDraweeView imageView = holder.getView(R.id.imageView);
		String titleStr = "";
		if(!TextUtils.isEmpty(re.title)){
			titleStr = re.title;
		}else{
			titleStr = re.descrip;
		}
		
		
		if(TextUtils.isEmpty(re.flag)){
			title.setText(setExpression(titleStr));
			label.setVisibility(View.GONE);
		}else{
			label.setText(re.flag);
			title.setText("      " + setExpression(titleStr));
			label.setVisibility(View.VISIBLE);
		}
		
		// A hit count of 0 hides the counter; otherwise StringUtils.hits formats the number, which
		// is followed by the reader suffix and a bullet separator.
		String hitsStr = String.valueOf(re.hits);
		if(TextUtils.isEmpty(hitsStr) || hitsStr.equals("0")){
			hits.setVisibility(View.GONE);
		}else{
			hits.setVisibility(View.VISIBLE);
			hits.setText(StringUtils.hits(hitsStr) + "人阅读" + "  •  ");
		}
		
		postdate.setText(StringUtils.friendly_time(re.postdate));
		author.setText(re.author);
		
		if(re.imgs != null && re.imgs.size() > 0){
			imageView.setVisibility(View.VISIBLE);
			Fresco.loadSmall(imageView, re.imgs.get(0));
		}else{
			imageView.setVisibility(View.GONE);
		}
		
		author.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.toPersonal(re.authorid, re.author, re.avatar, re.home_url, mActivity);
			}
		});
		
		// The list marker is appended with '&', so this expects the item url to already carry a
		// query string, unlike getGoCommentUrl, which checks for '?'.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = data.get(position).url + "&isFromFishCircleList=1";
				UrlParse.parseUrl(url, context);
			}
		});
	}
	
	/**
	 * Full post row. Views are recycled, so every branch below sets visibility explicitly; a
	 * branch that skipped it would show the previous row's badge, images or origin text.
	 */
	private void handleItem(ViewHolder holder, final int position, View convertView) throws Exception {
		final CommonTheme.ListItem re = data.get(position);
		SimpleDraweeView avatar = holder.getView(R.id.avatar);
		ImageButton ibtnShare = holder.getView(R.id.ibtn_share);
		TextView author = holder.getView(R.id.author);
		TextView title = holder.getView(R.id.title);
		TextView postdate = holder.getView(R.id.postdate);
		TextView replies = holder.getView(R.id.replies);
		TextView from = holder.getView(R.id.from);//发布来自哪里：
		LinearLayout fx_gend = holder.getView(R.id.fx_gend);
		TextView tvZan = holder.getView(R.id.tv_item_common_theme_zan);
		SimpleDraweeView ivLevel = holder.getView(R.id.iv_common_theme_level);
		
		// The level badge loads at 34dp square. INVISIBLE rather than GONE keeps its space so
		// neighbouring views stay aligned.
		if(!TextUtils.isEmpty(re.level)){
			ivLevel.setVisibility(View.VISIBLE);
			//设置会员等级
			Fresco.load(ivLevel, re.level, StringUtils.dip2px(context, 34), StringUtils.dip2px(context, 34));
		}else{
			ivLevel.setVisibility(View.INVISIBLE);
		}
		
		final String zansStr = String.valueOf(re.zans);
		tvZan.setText(zansStr);
		// The activated state marks whether the user has liked the post; tapping it calls
		// requestZanUrl, which flips the item and rebinds the list.
		tvZan.setActivated(re.iszan==1);
		tvZan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestZanUrl(re);
			}
		});
		
		// The success listener is registered before the dialog opens, so a completed share is
		// reported through onShareSuccess with 2 and the post tid. The first image is used as the
		// share picture, or an empty string if there are no images; content serves as both title
		// and text.
		ibtnShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareCopyMode copyMode = ShareCopyMode.DETAIL_MODE;
				String s = "";
				if(re.imgs!=null && re.imgs.size()>0){
					s = re.imgs.get(0);
				}
				UmengShareUtil.registerListener(new ShareResultAdapter() {
					@Override
					public void shareSuccess() {
						UmengShareUtil.onShareSuccess(mActivity, 2, re.tid);
					}
				});
				UmengShareUtil.shareCustom(mActivity, re.content, re.share_circle, re.content, re.url, s, re.tid, ShareRoleMode.NONE, ShareCollectMode.NONE, copyMode, ShareGotoMode.NONE, ShareMoveMode.NONE, null);
			}
		});
		
		LinearLayout img_big_ll = holder.getView(R.id.img_big_ll);
		LinearLayout img_ll = holder.getView(R.id.img_ll);
		// One image fills the big view. Two or more fill up to three thumbnails, and the counter
		// shows re.imgnum from the item, not the list size. For example, five images show the
		// first three, and tapping img_3 opens the viewer at index 2.
		if(re.imgs != null && re.imgs.size() > 0){
			if(re.imgs.size() == 1){//显示一张
				SimpleDraweeView img_big = holder.getView(R.id.img_big);
				img_big_ll.setVisibility(View.VISIBLE);
				img_ll.setVisibility(View.GONE);
				Fresco.loadSmall(img_big, re.imgs.get(0));
				
				img_big.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The viewer is given re.attachs, not re.imgs, so the index is a position
						// in the attachment list.
						toViewImage(0, re.attachs);
					}
				});
			}else{//显示多张
				img_big_ll.setVisibility(View.GONE);
				img_ll.setVisibility(View.VISIBLE);
				
				SimpleDraweeView img_1 = holder.getView(R.id.img_1);
				SimpleDraweeView img_2 = holder.getView(R.id.img_2);
				SimpleDraweeView img_3 = holder.getView(R.id.img_3);
				TextView imgnum = holder.getView(R.id.imgnum);
				int imgNum = re.imgs.size();
				if(imgNum >= 3){
					Fresco.loadSmall(img_3, re.imgs.get(2));
					img_3.setVisibility(View.VISIBLE);
					imgnum.setVisibility(View.VISIBLE);
					imgnum.setText("共" + re.imgnum + "张");
					
					img_3.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							toViewImage(2, re.attachs);
						}
					});
				}else{
					imgnum.setVisibility(View.GONE);
					img_3.setVisibility(View.GONE);
				}
				
				if(imgNum >= 2){
					Fresco.loadSmall(img_2, re.imgs.get(1));
					img_2.setVisibility(View.VISIBLE);
					
					img_2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							toViewImage(1, re.attachs);
						}
					});
				}else{
					img_2.setVisibility(View.GONE);
				}
				
				if(imgNum >= 1){
					Fresco.loadSmall(img_1, re.imgs.get(0));
					img_1.setVisibility(View.VISIBLE);
					
					img_1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							toViewImage(0, re.attachs);
						}
					});
				}else{
					img_1.setVisibility(View.GONE);
				}
				
			}
		}else{//隐藏所有图片
			img_big_ll.setVisibility(View.GONE);
			img_ll.setVisibility(View.GONE);
		}
		
		Fresco.loadAsCircle(avatar, re.avatar, width40, width40);
		
		author.setText(re.author);
		
		// Content goes through getExpression for HTML and emoticon spans, then is capped at three
		// lines with an ellipsis.
		if(!TextUtils.isEmpty(re.content)){
			title.setVisibility(View.VISIBLE);
			CharSequence charSequence = getExpression(re.content);
			TextViewUtils.setMaxEllipsize(title, 3, charSequence);
			
			title.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = data.get(position).url + "&isFromFishCircleList=1";
					UrlParse.parseUrl(url, context);
				}
			});
		}else{
			title.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(re.pos)){
			from.setText(re.pos);
			from.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the origin slot's width so the date next to it does not move.
			from.setVisibility(View.INVISIBLE);
		}
		
		postdate.setText(StringUtils.friendly_time(re.postdate));
		String replyStr = String.valueOf(re.replies);
		replies.setText(replyStr);
		
		// Opens the post with the goComment flag added by getGoCommentUrl.
		replies.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击跳转到该话题的评论
				UrlParse.parseUrl(getGoCommentUrl(data.get(position).url), context);
			}
		});
		
		// A non-empty home_url is opened directly; otherwise the profile is opened from the
		// author's id, name and avatar.
		author.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!StringUtils.isEmpty(re.home_url)){
					UrlParse.parseUrl(re.home_url, context);
				}else{
					UIHelper.toPersonal(re.authorid, re.author, re.avatar, re.home_url, mActivity);
				}
			}
		});
		
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmengOnEvent.onEvent(context, "q_thread_info", "content");
				String url = data.get(position).url + "&isFromFishCircleList=1";
				UrlParse.parseUrl(url, context);
			}
		});
		
		// The more button shares with the title as title, with descrip as text or the title when
		// descrip is empty, with the default site URL unless share_url is set, and with the first
		// image or null. Unlike the share button, it uses the five-plus-one copy mode and a null
		// goto mode.
		fx_gend.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                UmengOnEvent.onEvent(context, "q_thread_more", String.valueOf(data.get(position).qid));

                String share_img = null;
                if(re.imgs != null && re.imgs.size() > 0){
                    share_img = re.imgs.get(0);
                }
                
                String share_title = "";
                if(!TextUtils.isEmpty(re.title)){
                    share_title = re.title;
                }
                
                String share_content = share_title;
                if(!TextUtils.isEmpty(re.descrip)){
                    share_content = re.descrip;
                }
                
                String share_url = "http://www.community.example/"; 
                if(!TextUtils.isEmpty(re.share_url)){
                    share_url = re.share_url;
                }
                
                ShareRoleMode mine = ShareRoleMode.NONE;
                ShareCollectMode collectMode = ShareCollectMode.NONE;
                ShareCopyMode copyMode = ShareCopyMode.FIVE_ADD_ONE_MODE;
               
                UmengShareUtil.shareCustom(mActivity, share_title, re.share_circle, share_content, share_url, share_img, re.qid, mine, collectMode, copyMode, null, ShareMoveMode.NONE, null);
                
                UmengOnEvent.onEvent(context, "q_user_share", String.valueOf(re.qid));
            }
        });
	}
	
	/**
	 * Picks the separator from whether a query already exists: "a?id=3" becomes
	 * "a?id=3&goComment=1", and "a" becomes "a?goComment=1".
	 */
	private String getGoCommentUrl(String url){
		if(url.contains("?")){
			url += "&goComment=1";
		}else{
			url += "?goComment=1";
		}
		return url;
	}
	
	private SpannableStringBuilder getExpression(String content) {
		SpannableStringBuilder ssb = setExpression(content);
		return ssb;
	}
	
	/**
	 * Null or empty content is replaced by a fixed default phrase. The text is then parsed as HTML
	 * by Html.fromHtml, and SpanHelper converts it into display spans.
	 */
	private SpannableStringBuilder setExpression(String content){
		
		if(TextUtils.isEmpty(content)){
			content = "这个话题有意思";
		}
		Spanned span = SpanHelper.convertNormalStringToSpannableString(mActivity, new SpannableStringBuilder(Html.fromHtml(content)));
		SpannableStringBuilder ssb = new SpannableStringBuilder(span);
		return ssb;
	}

	/**
	 * Copies each attachment's pic, in order, into an array and opens DisplayImagesActivity with
	 * that array and the start index. A null or empty list opens nothing, and the index is not
	 * checked against the array length.
	 */
	public void toViewImage(int index, List<ListItem.Attachs> attachs) {
		if(attachs != null && attachs.size()  > 0){
			int i = 0;
			String[] urls = new String[attachs.size()];
			
			for (ListItem.Attachs img : attachs) {
				urls[i] = img.pic;
				i++;
			}
			
			Intent intent = new Intent(context, DisplayImagesActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("index", index);
			bundle.putStringArray("urls", urls);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
		
		
	}
	
	private void requestZanUrl(final CommonTheme.ListItem re){
		// A logged-out user is sent to login and the item is left unchanged.
		if (!UIHelper.checkLogin(context)) {
			UIHelper.login(context);
		} else {
			// The like is applied locally before the request is sent. For example, iszan 0 with 7
			// zans becomes iszan 1 with 8, a toast is shown, and notifyDataSetChanged rebinds the
			// row at once.
			re.iszan = re.iszan==1?0:1;
			if(re.iszan==1){
				UIHelper.ToastMessage(context, "喜欢成功");
				re.zans += 1;
			}else{
				UIHelper.ToastMessage(context, "取消喜欢");
				re.zans = re.zans - 1;
			}
			notifyDataSetChanged();
			String url = FishUrls.GET_SERVER_ROOT_URL();
			BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(context);
			encryptInfo.setCallback("circle.zan_article");
			// resetParams runs before putParam so that parameters left on the shared instance from
			// earlier calls are dropped.
			encryptInfo.resetParams();
			int action;
			// Action follows the new state: iszan 0 gives action 0, and iszan 1 gives action 1,
			// together with a matching analytics event.
			if(re.iszan==0){
				action = 0;
				UmengOnEvent.onEvent(context, "q_thread_fav", String.valueOf(re.qid));
			}else{
				action = 1;
				UmengOnEvent.onEvent(context, "q_thread_unfav", String.valueOf(re.qid));
			}
			encryptInfo.putParam("action", action);
			encryptInfo.putParam("aid", re.tid);
			// The request is tagged with context so OkGo can cancel it by tag. onSuccess is empty,
			// so the local change stands whatever the response. The cast requires context to be an
			// Activity.
			OkGo.get(url)
				 .tag(context)
			     .execute(new CustomCallback<BaseEntity>((Activity) context){
					@Override
					public void onSuccess(BaseEntity zanEntity, Call call,
							Response response) {
					}
				});
			
		}
	}
}
