/*
 * Builds the header of a community circle screen from a ForumIndexEntity passed in the fragment
 * arguments, showing or hiding each section (recommended boards, followed boards, reply ranking,
 * hot threads) depending on whether its list in the entity has data. Followed boards are split
 * into ViewPager pages of grids, each page holding up to seven boards plus a trailing "all boards"
 * cell, with dot indicators recoloured as pages change. The recommended-board grid shows four
 * items at a time by rotating a shared list on each refresh. Tab switches and thread-type choices
 * are passed to the host through listeners it registers.
 */
package com.sydaria.ui.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.adapter.community.AllViewAdapter;
import com.sydaria.adapter.community.AskViewAdapter;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.GridNoScrollView;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.bean.community.ForumIndexEntity;
import com.sydaria.bean.community.Quans;
import com.sydaria.bean.home.HotTodayEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.ui.community.allcircle.CircleClassifyV2Activity;
import com.sydaria.ui.community.fishcircle.FishCircleHeaderFragment;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.utils.apicounter.ApiCommunityStrategy;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.widget.ForumPagerSwitchTabStickyStrip;
import com.sydaria.widget.popwidget.CategorySelectWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CircleHeaderV2Fragment extends BaseFishFragment  {

	@BindView(R.id.com_allview_gridview)
	GridNoScrollView mAllviewGridView;   //版块推荐
	@BindView(R.id.com_ask_gridview)
	GridNoScrollView mAskGridView;       //回复排行
	@BindView(R.id.ss_fishcircle_index_header)
	ForumPagerSwitchTabStickyStrip mTabLayout;
	
	
	/**
	 * Companion strip handed to mTabLayout.setItems; whatever value it holds when initComponents
	 * runs is what the tab layout receives, so setTabStickyStrip has to be called before that.
	 */
	ForumPagerSwitchTabStickyStrip stickyStrip;
	
	private String[] tabStrArray;
	/**
	 * Last tab index recorded by setMenu; starts at 0, matching the first tab.
	 */
	private int onClick;
	private FishCircleHeaderFragment.OnTabTagChangeListener  OnChangeListener;

	@BindView(R.id.quans_all) ImageView quans_all;
	@BindView(R.id.quans_all_ll) LinearLayout quans_all_ll;//全部版块布局
	@BindView(R.id.circle_allView_ll)LinearLayout circle_allView_ll;
	@BindView(R.id.circle_ask_ll) LinearLayout circle_ask_ll;//回帖排行布局
	@BindView(R.id.circle_add_gridview) GridNoScrollView mAddGridView;
	@BindView(R.id.hot24_line) View hot24_line;
	@BindView(R.id.circle_hot24_ll)LinearLayout circle_hot24_ll;//24小时热帖布局
	@BindView(R.id.circle_focus_ll)LinearLayout circle_focus_ll;//关注版快布局
	@BindView(R.id.circle_focus_titleln)LinearLayout circle_focus_titleln;//关注版快标题
	@BindView(R.id.circle_focus_nodatall)LinearLayout circle_focus_nodatall;//暂无关注数据布局
	@BindView(R.id.circle_viewpager) ViewPager circleViewpager;
	@BindView(R.id.circle_points) LinearLayout PointsLin;
	@BindView(R.id.new_threads) TextView new_threads;

	AllViewAdapter mAllViewAdapter;
	AskViewAdapter mAskAdapter;
	List<HotTodayEntity.HotItem> allViewList;
	int quansSize;
	int maxSize=7;
	int type=0;//默认全部数据
	/**
	 * Index into the three thread-type labels used by initPageData and showCategory: 0, 1 or 2.
	 */
	int threadtype=0;//默认24小时热帖

	//viewpager全部版块
	private List<AllCircle.SecondCircle> listDatas;//全部数据
	/**
	 * Boards per ViewPager page; each grid page shows one extra cell for the all-boards button.
	 */
	private int mPageSize = 7;  //每页显示数量
	private int totalPage; //所有页数
	private List<View> viewPagerList; //View的集合
	/**
	 * One dot per page, indexed by page number, recoloured by the page-change listener.
	 */
	private ImageView[] ivPoints;	//小圆点图片的集合
	private CategorySelectWindow window;
	/**
	 * Stored by fetchData and read later by initPageData and talkMore.
	 */
	ForumIndexEntity entity;

	/**
	 * Only ever set to true inside this class, on each tab switch; clearing it is left to
	 * setStickyClick callers.
	 */
	private boolean isStickyClick;
	

	public void setStickyClick(boolean isStickyClick) {
		this.isStickyClick = isStickyClick;
	}

	public void setTabStickyStrip(ForumPagerSwitchTabStickyStrip stickyStrip) {
		this.stickyStrip = stickyStrip;
	}
	
	public boolean isStickyClick(){
		return this.isStickyClick;
	}
	

	public static CircleHeaderV2Fragment newInstance() {
		CircleHeaderV2Fragment circteHeaderFragment = new CircleHeaderV2Fragment();
		return circteHeaderFragment;

	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_community_discover_header;
	}

	/** {@inheritDoc} */
	@Override
	public void initComponents(View mView) {
		super.initComponents(mView);
		tabStrArray = mRes.getStringArray(R.array.community_hotthread_tab);
		mTabLayout.setItems(tabStrArray,stickyStrip, new ForumPagerSwitchTabStickyStrip.OnSwitchTabListener() {
			@Override
			public void onTabSwitched(int position) {
				// Marks the switch as user-driven, then reports the index via setMenu and logs a
				// counter event for the 24h, week or month tab.
				isStickyClick = true;
				setMenu(position,true);
				switch (position) {
					case 0:
						ApiCounter.perform(mContext, new ApiCommunityStrategy(new int[]{ApiCommunityStrategy.ACTION_COMMUNITY_CIRCLE_24}));
						break;
					case 1:
						ApiCounter.perform(mContext, new ApiCommunityStrategy(new int[]{ApiCommunityStrategy.ACTION_COMMUNITY_CIRCLE_WEEK}));
						break;
					case 2:
						ApiCounter.perform(mContext, new ApiCommunityStrategy(new int[]{ApiCommunityStrategy.ACTION_COMMUNITY_CIRCLE_MONTH}));
						break;
				}
			}
		});
	}


	/**
	 * Stores the index and notifies the listener only when isThis is true and the index changed.
	 * Example: with onClick 0, setMenu(0,true) does nothing, while setMenu(2,true) stores 2 and
	 * calls onChange(2); setMenu(x,false) stores x without notifying.
	 */
	protected void setMenu(int same, boolean isThis) {

		if (!isThis || same != onClick) {
			onClick = same;
			if (isThis && OnChangeListener != null) {
				OnChangeListener.onChange(same);
			}
		}
	}

	public void OnInitHeaderListener(FishCircleHeaderFragment.OnTabTagChangeListener l) {
		this.OnChangeListener = l;
	}


	@Override
	public void initData() {
		// Reads the entity stored under the key "circle_header_fragment" and builds the header
		// from it.
		ForumIndexEntity entity = (ForumIndexEntity) getArguments().getSerializable("circle_header_fragment");
		fetchData(entity);
	}


	/**
	 * A null entity or null data leaves all views as they are. Each section's visibility is set
	 * separately, so a second call with new data can show or hide sections again.
	 */
	public void fetchData(ForumIndexEntity entity){
		if (entity != null && entity.data!=null) {
			// Stored before initPageData runs, because that method reads this.entity rather than
			// the parameter.
			this.entity = entity;
			if (entity.data.banner != null && entity.data.banner.size() > 0) {
				circle_focus_titleln.setVisibility(View.VISIBLE);
			} else {
				circle_focus_titleln.setVisibility(View.GONE);
			}
			mAddGridView.setVisibility(View.GONE);
			quans_all_ll.setVisibility(View.GONE);
			initPageData();

			//版块推荐
			if (!CheckUtil.isValidate(entity.data.hits_ranking)) {
				circle_allView_ll.setVisibility(View.GONE);
			}else{
				// allViewList is the same list object as the entity's hits_ranking, so the
				// rotation in getViewList reorders the entity's list as well.
				allViewList = entity.data.hits_ranking;
				circle_allView_ll.setVisibility(View.VISIBLE);
				mAllViewAdapter = new AllViewAdapter(mContext, getViewList());
				mAllviewGridView.setAdapter(mAllViewAdapter);
			}

			//关注版快
			if (!CheckUtil.isValidate(entity.data.join_quans)) {
				// 没有关注版块数据
				circle_focus_ll.setVisibility(View.GONE);
				circle_focus_nodatall.setVisibility(View.VISIBLE);
			}else{
				circle_focus_nodatall.setVisibility(View.GONE);
				circle_focus_ll.setVisibility(View.VISIBLE);
			}

			//回帖排行
			if (!CheckUtil.isValidate(entity.data.replies_ranking)) {
				circle_ask_ll.setVisibility(View.GONE);
			}else{
				circle_ask_ll.setVisibility(View.VISIBLE);
				mAskAdapter = new AskViewAdapter(mContext, entity.data.replies_ranking);
				mAskGridView.setAdapter(mAskAdapter);
			}

			//24小时热帖
			if (!CheckUtil.isValidate(entity.data.list)) {
				circle_hot24_ll.setVisibility(View.GONE);
			}else{
				circle_hot24_ll.setVisibility(View.VISIBLE);
			}

		}
	}


	// 取出前4项并把它们轮换到列表末尾，下次调用时显示下一批
	private List<HotTodayEntity.HotItem> getViewList() {
		List<HotTodayEntity.HotItem> list = new ArrayList<>();
		if (allViewList.size() > 4) {
			for (int i = 0; i < 4; i++) {
				list.add(allViewList.get(0));
				// Appending before removing index 0 moves the head item to the tail while keeping
				// the size unchanged.
				allViewList.add(allViewList.size(),allViewList.get(0));
				allViewList.remove(0);
			}
		} else {
			list = allViewList;
		}
		return list;
	}


	/**
	 * 初始首页数据
	 */
	private void initPageData() {

		// Any value outside 0 to 2 leaves the label text unchanged.
		switch (threadtype){
			case 0:
				new_threads.setText("24小时热帖");
				break;
			case 1:
				new_threads.setText("最新发布");
				break;
			case 2:
				new_threads.setText("最新回复");
				break;
		}

		//我的关注版块
		if (CheckUtil.isValidate(entity.data.join_quans)) {
			listDatas = entity.data.join_quans;
			// Fewer than four followed boards get a 75dp-high pager; otherwise it is 167dp high.
			if(listDatas.size() < 4){
				circleViewpager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext,75)));
			}else{
				circleViewpager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext,167)));
			}
			// Example: 10 boards with a page size of 7 gives ceil(10/7.0) = 2 pages; exactly 7
			// boards gives 1.
			totalPage = (int) Math.ceil(listDatas.size() * 1.0 / mPageSize);
			viewPagerList = new ArrayList<View>();
			for (int i = 0; i < totalPage; i++) { //生成页view
				final GridNoScrollView gridView = (GridNoScrollView) View.inflate(mActivity, R.layout.activity_circleheader_girdview, null);
				// Every page receives the full list plus its page index; the adapter offsets
				// positions by index times page size.
				gridView.setAdapter(new MyGridViewAdpter(mActivity, listDatas,i, mPageSize)); //GridView填充数据
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Object object = gridView.getItemAtPosition(position);
						if (object != null) {
							if (object instanceof AllCircle.SecondCircle) {
								System.out.println(object);
								Toast.makeText(mActivity, ((AllCircle.SecondCircle)object).qname, Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				viewPagerList.add(gridView);
			}

			//设置适配器
			circleViewpager.setAdapter(new MyViewPagerAdapter(viewPagerList));

			//设置小圆点
			ivPoints = new ImageView[totalPage];
			// Cleared first so that a repeated fetchData does not stack extra dots beside the new
			// ones.
			PointsLin.removeAllViews();
			for (int i = 0; i < totalPage; i++) {
				//循环加入点点
				ivPoints[i] = new ImageView(mActivity);
				ivPoints[i].setBackgroundResource(R.drawable.dot_flashview_oval);
				// mutate() gives this dot its own drawable state, so recolouring it does not
				// recolour the other dots that share the same background resource.
				GradientDrawable bgShape = (GradientDrawable) ivPoints[i].getBackground().mutate();
				if (i == 0) {
					//默认第一个点为选中状态
					bgShape.setColor(getResources().getColor(R.color.deep_blue));
				} else {
					//其它的点的状态
					bgShape.setColor(getResources().getColor(R.color.gray_aeab9a));
				}
				//初始化布局参数
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				//设置点点的间隔
				lp.setMargins(8, 0, 0, 0);
				ivPoints[i].setLayoutParams(lp);
				PointsLin.addView(ivPoints[i]);
			}

			//判断点点的显示隐藏
			if(totalPage == 1){
				PointsLin.setVisibility(View.GONE);
			}else{
				PointsLin.setVisibility(View.VISIBLE);
			}

			// Replaces any earlier listener. On each page selection it recolours every dot,
			// reading totalPage and ivPoints at callback time.
			circleViewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				//改变状态
				@Override
				public void onPageSelected(int position) {
					//循环判断哪个点被选中
					for (int i = 0; i < totalPage; i++) {
						ivPoints[i].setBackgroundResource(R.drawable.dot_flashview_oval);
						GradientDrawable bgShape = (GradientDrawable) ivPoints[i].getBackground().mutate();
						if (i == position) { //被选中的点
							bgShape.setColor(getResources().getColor(R.color.deep_blue));
						} else { //其余的点
							bgShape.setColor(getResources().getColor(R.color.gray_aeab9a));
						}
					}
				}
			});
		}
	}




	@Nullable
	@OnClick(R.id.quans_all)
	public void doClikRecommendmore(){
		// Each click shows the next four recommended boards, using the rotation in getViewList,
		// and logs a batch event.
		mAllViewAdapter = new AllViewAdapter(mContext, getViewList());
		mAllviewGridView.setAdapter(mAllViewAdapter);
		ApiCounter.perform(mContext, new ApiCommunityStrategy(new int[]{ApiCommunityStrategy.ACTION_COMMUNITY_CIRCLE_BATCH}));
	}

	@Nullable
	@OnClick(R.id.circle_focus_nodatall)
	public void dofocusNodata(){
		//暂无关注数据布局
		Intent intent = new Intent(mContext,CircleClassifyV2Activity.class);
		startActivity(intent);
	}

	@Nullable
	@OnClick(R.id.new_threads)
	public void doClikMoreThread(){
		showCategory();
	}

	@OnClick(R.id.com_ask_gridview_more)
	public void talkMore(){
		// Only acts when a "more" URL is present: it hands the URL to UrlParse and logs a counter
		// event.
		if (!StringUtils.isEmpty(entity.data.replies_ranking_more)) {
			UrlParse.parseUrl(entity.data.replies_ranking_more, mContext);
			ApiCounter.perform(mContext, new ApiCommunityStrategy(new int[]{ApiCommunityStrategy.ACTION_COMMUNITY_CIRCLE_ASK_QUESTION}));
		}
	}


	/**
	 * Type 0 copies id, name and icon into a Quans and maps tnum to qnum; any other type returns a
	 * Quans carrying only qid -1.
	 */
	public Quans setQuans(AllCircle.SecondCircle qs, int type) {
		Quans re = new Quans();
		if (type == 0) {
			re.setQid(qs.qid);
			re.setQname(qs.qname);
			re.setIcon(qs.icon);
			re.setQnum(qs.tnum);
		} else {
			re.setQid(-1);
		}
		return re;
	}


	/**
	 * Sets the callback name on the encrypt-info instance and resets its params before a GET to
	 * the server root. The request is tagged with this fragment so OkGo can cancel it by tag.
	 */
	private void requestRecommendUrl() {
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback("quan.tui_quans");
		encryptInfo.resetParams();
		OkGo.<ForumIndexEntity>get(url).tag(this).execute(new JsonCallback<ForumIndexEntity>() {

			@Override
			public void onSuccess(ForumIndexEntity mresult, Call call, Response response) {
				// Returns early when the activity is gone or finishing, before any view is
				// touched.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				hideLoadingBar();
				if (mresult == null || mresult.data == null) {
					return;
				}
				if (mresult.data.hits_ranking != null && mresult.data.hits_ranking.size() > 0) {
					// Unlike getViewList, this shows the whole returned ranking without rotation.
					mAllViewAdapter = new AllViewAdapter(mContext, mresult.data.hits_ranking);
					mAllviewGridView.setAdapter(mAllViewAdapter);
				} else {
					toast("没有数据啦~");
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				showFailLayout();
			}
		});
	}



	/**
	 * Acts as a toggle: a showing window is dismissed and destroyed; otherwise the window is built
	 * on first use and shown below the hot-thread divider.
	 */
	private void showCategory() {
		if (window != null && window.isShowing()) {
			window.dismiss();
			window.destroy();
		} else {
			final List<String> items = new ArrayList<>();

			items.add("24小时热帖");
			items.add("最新发布");
			items.add("最新回复");

			if (window == null) {
				// The initial selection comes from threadtype at the moment the window is first
				// built.
				window = new CategorySelectWindow(mActivity, items,threadtype);
				window.setListener(new CategorySelectWindow.OnCategorySelectListener() {
					@Override
					public void onSelected(int index, String selected) {
						if (new_threads != null) {
							new_threads.setText(selected);
							// The host is notified with the chosen index and true before
							// threadtype is updated.
							onSelectthreadTypeListener.onSelect(index, true);
							threadtype = index;
						}
					}
					@Override
					public void onDismiss() {
						if (new_threads != null) {
							new_threads.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.grey_arrow_down, 0);
						}
					}
				});
			}
			// Offsets of -34dp and -7dp relative to hot24_line, converted to pixels for the
			// current density.
			window.showAtLocation(hot24_line, DensityUtil.dip2px(mActivity, -34), DensityUtil.dip2px(mActivity, -7));
			new_threads.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.grey_arrow_up, 0);
		}
	}


	public void setOnSelectthreadTypeListener(OnSelectthreadTypeListener l) {
		this.onSelectthreadTypeListener = l;
	}

	//点击监听器
	private OnSelectthreadTypeListener onSelectthreadTypeListener;
	//当选项被点击的时候调用该接口的方法
	public interface OnSelectthreadTypeListener {
		//参数:index->选择到了数组中的第几个
		public void onSelect(int index,boolean isThis);
	}



	/**
	 * Pages are views built beforehand and kept in the list, so instantiateItem only attaches them
	 * to the container and destroyItem only detaches them; the same views are reused.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> viewList;// 数据源

		public MyViewPagerAdapter(List<View> viewList) {
			this.viewList = viewList;
		}

		// 获取数据源数量
		@Override
		public int getCount() {
			return viewList != null ? viewList.size() :0;
		}

		// view和object的对应关联
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return view == object;
		}

		//创建view
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		//销毁view
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	}


	/**
	 * Shows one page-sized slice of the shared board list, followed by an all-boards cell.
	 */
	public class MyGridViewAdpter extends BaseAdapter {

		private Context context;
		private int mPargerSize;
		private int mIndex;
		private List<AllCircle.SecondCircle> lists; //总的数据源

		public MyGridViewAdpter(Context context, List<AllCircle.SecondCircle> list, int index, int pagerSize) {
			this.context = context;
			this.lists = list;
			this.mIndex = index;
			this.mPargerSize = pagerSize;
		}

		@Override
		public int getCount() {
			//先判断数据源的数量够一页吗？够：直接赋值PAGE_SIZE 不够：有几个赋值几个；再多加一个全部版块按钮
			return lists.size() > (mIndex + 1) * mPargerSize ? mPargerSize +1: lists.size() - mIndex * mPargerSize +1;
		}

		@Override
		public AllCircle.SecondCircle getItem(int position) {
			// Maps a position on this page to its index in the full list.
			return lists.get(mIndex * mPargerSize + position);
		}

		@Override
		public long getItemId(int position) {
			return mIndex * mPargerSize + position;
		}

		@Override
		public View getView(int position, View convertView,
                            ViewGroup parent) {
			final int mPosition = position;
			ViewHolder holder;
			// The ViewHolder is stored in the view's tag so recycled views skip the findViewById
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.gridview_item_common_iv, null);

				holder.tv_name = (TextView) convertView.findViewById(R.id.qname);
				holder.iv_nul = (SimpleDraweeView) convertView.findViewById(R.id.icon);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			//position 需要加上页数的偏移
			final int pos = position + mIndex * mPargerSize;

			// The last cell on every page is the all-boards button; every other cell shows board
			// data at the offset position.
			if(position != getCount()-1){
				holder.tv_name.setText(lists.get(pos).qname + "" );
				Fresco.load(holder.iv_nul, lists.get(pos).icon, 75, 75);
			}else{//最后一位显示全部版块按钮
				holder.tv_name.setText("全部版块");
				Fresco.load(holder.iv_nul,R.drawable.centenqz_jiar, 75, 75);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Board cells log a counter event and an analytics event with the qid, then
					// open that circle; the last cell opens the board classification screen.
					if(mPosition != getCount()-1){
						ApiCounter.perform(mContext, new ApiCommunityStrategy("", new int []{ApiCommunityStrategy.ACTION_COMMUNITY_CIRCLE_ENTER}));
						UmengOnEvent.onEvent(getActivity(), "q_circle_add_click", String.valueOf(lists.get(pos).qid));
						UrlParse.startCircle(getActivity(),lists.get(pos).qid);
					}else{
						Intent intent = new Intent(getActivity(),CircleClassifyV2Activity.class);
						startActivity(intent);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			private SimpleDraweeView iv_nul;
			private TextView tv_name;
		}
	}


}
