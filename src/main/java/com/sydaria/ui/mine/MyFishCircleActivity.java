/*
 * Shows the user's own fish-circle activity in two paged tabs, "发布" (posts) and "回复" (replies),
 * joined through a tab strip and a ViewPager. Each page is a MyFishCircleFragment whose type (0 or
 * 1) picks the server call, the row delegates and whether a leading add-photo row appears. Pages
 * request 20 items at a time; on the first page of the posts tab a null placeholder is put at
 * index 0 so that position 0 renders the publish button. That button opens a camera-or-album
 * popup, the result returns through the fragment's onActivityResult to the button delegate, and
 * FishCirclePublishActivity is then opened with the chosen paths. An "action.showfishcircle.pic"
 * broadcast makes each page reload.
 */
package com.sydaria.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.SdCardTool;
import com.sydaria.base.tools.ToastUtils;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.mine.MyFishCircleEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.PhotoAlbumActivity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerFragment;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.ui.community.fishcircle.FishCirclePublishActivity;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.SystemUtils;
import com.sydaria.widget.PagerSwitchTabStickyStrip;
import com.sydaria.widget.popwidget.SelectPhotoTypeWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的鱼鱼冒泡
 */
public class MyFishCircleActivity extends BaseFishActivity {

    @BindView(R.id.vp_my_fish_circle)
    ViewPager vpMyFishCircle;
    @BindView(R.id.pstss_my_fish_circle)
    PagerSwitchTabStickyStrip pstssMyFishCircle;

    /**
     * Starts this screen with no extras; each page gets its type from MyFishCirclePagerAdapter,
     * not from the intent.
     */
    public static void start(Context context) {
        final Intent starter = new Intent(context, MyFishCircleActivity.class);
        context.startActivity(starter);
    }

    @Override
    public String getTopTitle() {
        // Title text handed to BaseFishActivity through this override.
        return "鱼鱼冒泡";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_my_fish_circle;
    }

    /**
     * Links the strip and the pager: clicking a tab sets the pager's current item through the
     * listener, and setupViewPager hands the pager to the strip. The two labels must stay in step
     * with getCount, which returns 2, and with the type values 0 and 1 that load and
     * getDelegateType test.
     */
    @Override
    protected void initComponents() {
        super.initComponents();
        pstssMyFishCircle.setItems(
                new String[]{"发布", "回复"},
                null,
                new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
                    @Override
                    public void onTabSwitched(int index) {
                        // The tab index is used directly as the page index, so tab 0 is posts and
                        // tab 1 is replies.
                        vpMyFishCircle.setCurrentItem(index);
                    }
                });
        vpMyFishCircle.setAdapter(new MyFishCirclePagerAdapter(getSupportFragmentManager(), vpMyFishCircle));
        pstssMyFishCircle.setupViewPager(vpMyFishCircle);
    }

    /**
     * Nothing to load here; each page fetches its own list through load.
     */
    @Override
    protected void initData() {

    }

    /**
     * Serves the two pages; each page's position also becomes its fragment type.
     */
    private static final class MyFishCirclePagerAdapter extends FragmentStatePagerAdapter {

        private FragmentManager fm;
        private ViewPager mViewPager;

        /**
         * The manager and pager are kept so getItem can look up fragments the manager already
         * holds.
         */
        public MyFishCirclePagerAdapter(FragmentManager fm, ViewPager pager) {
            super(fm);
            this.fm = fm;
            mViewPager = pager;
        }

        @Override
        public Fragment getItem(int position) {
            // Widened to long only to build the tag text; its value always equals position.
            final long id = position;
            // Looks for a fragment already held under the tag
            // "android:switcher:<pagerId>:<position>". For example, page 1 of a pager with id 42
            // is looked up as "android:switcher:42:1". When nothing is found, a new fragment is
            // made with position as its type.
            Fragment fragment = fm.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + id);
            if (fragment == null) {
                fragment = MyFishCircleFragment.newInstance(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two tab labels; position 0 gives type 0 (posts) and
            // position 1 gives type 1 (replies).
            return 2;
        }
    }

    /**
     * 我的鱼鱼冒泡--发布&&回复的界面
     */
    public static final class MyFishCircleFragment extends BaseRecyclerFragment {
        /**
         * 0 means my posts and 1 means my replies. It is read from the arguments in onAttach, so
         * it stays 0 until then, and also when there are no arguments.
         */
        private int type;
        /**
         * Kept so onActivityResult can pass camera and album results to the button delegate; it is
         * null until onCreateAdapter has run.
         */
        private MyFishCirclePublishBtnDelegate delegate;
        /**
         * Calls refresh(false) whenever an "action.showfishcircle.pic" broadcast arrives; other
         * actions are ignored.
         */
        private BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("action.showfishcircle.pic".equals(intent.getAction())) {
                    refresh(false);
                }
            }
        };

        /**
         * @param type 请求的种类
         * @return fragment实例
         */
        public static MyFishCircleFragment newInstance(int type) {
            // The type is carried in the arguments bundle so a fragment that the FragmentManager
            // recreates still knows which tab it serves.
            MyFishCircleFragment fragment = new MyFishCircleFragment();
            Bundle args = new Bundle();
            args.putInt("type", type);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The default 0 means a missing "type" key falls back to the posts tab.
                type = bundle.getInt("type", 0);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered on the host activity in onCreate, so the receiver stays active for the
            // fragment's whole life, not only while its page is visible.
            BroadcastReceiverHelper.registerBroadcastReceiver(getActivity(), receiver, "action.showfishcircle.pic");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pairs with the registration in onCreate and uses the same receiver object, which is
            // why receiver is a field and not created inline.
            BroadcastReceiverHelper.unregisterBroadcastReceiver(getActivity(), receiver);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected BaseRecyclerAdapter onCreateAdapter(List<?> list) {
            // Builds the list adapter. Row kinds and clicks are resolved per position against the
            // items that load delivers.
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter() {

                @Override
                protected Class<? extends BaseRecyclerDelegate> getDelegateType(int position) {
                    // On the posts tab (type 0), position 0 is the publish button and every later
                    // position is a post row; on the replies tab every position is a reply row.
                    // For example, with type 0, position 0 gives the button delegate and position
                    // 3 gives MyFishCirclePublishDelegate. This relies on load putting the null
                    // placeholder first.
                    return type == 0 ? (position == 0 ? MyFishCirclePublishBtnDelegate.class : MyFishCirclePublishDelegate.class) :
                            MyFishCircleReplyDelegate.class;
                }

                @Override
                protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View itemView, int position) {
                    super.onItemClick(recyclerAdapter, itemView, position);
                    // Clicking the button row yields the null placeholder, which the check skips;
                    // any other row opens its url through UrlParse.
                    MyFishCircleEntity.ListItem entity = (MyFishCircleEntity.ListItem) recyclerAdapter.getItem(position);
                    if (null != entity) {
                        UrlParse.parseUrl(entity.url, getActivity());
                    }
                }
            };
            // All three delegates are registered on both tabs; getDelegateType decides which one
            // each row uses.
            adapter.addDelegate(new MyFishCircleReplyDelegate(getActivity()));
            adapter.addDelegate(new MyFishCirclePublishDelegate(getActivity()));
            // Also stored in the field so onActivityResult reaches the delegate that started the
            // camera or album.
            delegate = new MyFishCirclePublishBtnDelegate(this);
            adapter.addDelegate(delegate);
            return adapter;
        }

        @Override
        protected void load(final int curPage) {
            // The posts tab asks for user.fcircle_post_list and the replies tab for
            // user.fcircle_reply_list; any type other than 1 gets the post list.
            String callback = "user.fcircle_post_list";
            if (type == 1) {
                callback = "user.fcircle_reply_list";
            }
            BaseEncryptInfo mInfo = BaseEncryptInfo.getInstance(getActivity());
            mInfo.setCallback(callback);
            // The info object comes from getInstance, so its params are reset before this
            // request's page number and page size of 20 are added.
            mInfo.resetParams();
            mInfo.putParam("page", curPage);
            mInfo.putParam("page_size", 20);

            // The request is tagged with this fragment, which OkGo can use to find or cancel
            // requests by tag.
            OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(this)
                    .execute(new CustomCallback<MyFishCircleEntity>(getActivity()) {
                        @Override
                        public void onSuccess(MyFishCircleEntity myFishCircleEntity, Call call, Response response) {
                            // Drops the response if the fragment has no activity or the activity
                            // is finishing, so no list update reaches a closing screen.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            if (myFishCircleEntity != null && myFishCircleEntity.errCode == BaseEntity.RESULT_OK) {
                                // On the first page of the posts tab (curPage 0 or 1), a null is
                                // put at index 0 ahead of the server items. For example, three
                                // returned posts become [null, p1, p2, p3], and a missing or empty
                                // list still gives [null], so the publish button always shows.
                                if (curPage <= 1 && type == 0) {
                                    List<MyFishCircleEntity.ListItem> arrayList = new ArrayList<>();
                                    arrayList.add(null);
                                    if (myFishCircleEntity.data != null) {
                                        if (myFishCircleEntity.data.list != null) {
                                            arrayList.addAll(myFishCircleEntity.data.list);
                                        }
                                    }
                                    setLoadSuccess(arrayList);
                                } else {
                                    // Later pages and every replies page pass the server list as
                                    // is, which is null when data or its list is missing.
                                    setLoadSuccess(myFishCircleEntity.data != null ? myFishCircleEntity.data.list : null);
                                }
                            } else {
                                // A null entity or any errCode other than RESULT_OK is reported as
                                // a failed load.
                                setLoadFailure();
                            }
                        }
                    });
        }

        /**
         * 分发处理activity的result返回处理(1拍照,2选取相册中)
         *
         * @param requestCode 请求码
         * @param resultCode  返回码
         * @param data        返回数据
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Every result is forwarded, whatever its request code. The delegate acts only on
            // RESULT_OK with codes 1 or 2, and the delegate field must already be set by
            // onCreateAdapter.
            super.onActivityResult(requestCode, resultCode, data);
            //调用点击添加图片的回调处理事件
            delegate.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * 点击添加图片(发布)
         */
        private static final class MyFishCirclePublishBtnDelegate extends BaseRecyclerDelegate<MyFishCirclePublishBtnViewHolder> {
            /**
             * 选取图片的类型
             */
            private static final int FISHPHOTOHRAPH = 1;
            /**
             * Request codes 1 (camera) and 2 (album) are given to startActivityForResult and
             * matched again in onActivityResult.
             */
            private static final int FISHPHOTOLOCAL = 2;
            private SelectPhotoTypeWindow selectSaveWindow; //  拍照或者相册的popwindow的选择框
            /**
             * Replaced with a new empty list at the start of each camera or album flow, filled
             * when the result returns, then sent to FishCirclePublishActivity.
             */
            private ArrayList<String> mSelectPaths = new ArrayList<>();  // 选择的图片列表
            /**
             * Camera and album screens are started from this fragment so their results come back
             * to the fragment's onActivityResult.
             */
            private Fragment mFragment;  // 所在的fragment

            MyFishCirclePublishBtnDelegate(Fragment fragment) {
                mFragment = fragment;
            }

            @Override
            protected BaseRecyclerViewHolder onCreateChildViewHolder(View parent) {
                return new MyFishCirclePublishBtnViewHolder(parent);
            }

            /**
             * 条目实例化,添加发帖数据
             * @param holder 包含我的鱼鱼冒泡可见的控件
             * @param position item的position
             */
            @Override
            protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, MyFishCirclePublishBtnViewHolder holder, final int position) {
                // The listener is set again on each bind; position is not needed because there is
                // only one button row.
                holder.ibtnItemMyFishCirclePublishBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSaveView();
                    }
                });
            }

            @Override
            protected int onCreateLayoutResId(ViewGroup parent) {
                return R.layout.item_my_fish_circle_publish_btn;
            }

            /**
             * 加载popwindow选择图片来源(相机或则相册)
             */
            private void loadSaveView() {
                // A new popup is built on each click. Its first callback starts the camera and its
                // second opens the album; both dismiss the popup after starting their flow.
                selectSaveWindow = new SelectPhotoTypeWindow(mFragment.getActivity(), new SelectPhotoTypeWindow.SavePopupWindowListener() {
                    @Override
                    public void savePopupWindow() {
                        // 选择拍照
                        startCapture();
                        selectSaveWindow.dismiss();
                    }

                    @Override
                    public void notsavePopupWindow() {
                        //  选择相册获取图片
                        startAlbum();
                        selectSaveWindow.dismiss();
                    }
                });
                //  用于设置popupwindow的显示位置
                selectSaveWindow.showAtLocation(SystemUtils.getRootView(mFragment.getActivity()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            /**
             * 启动调起相机相关动作
             */
            private void startCapture() {
                // Cleared before asking for the camera so paths from an earlier flow are not
                // published again.
                mSelectPaths = new ArrayList<>();
                // Dexter checks the CAMERA permission; the capture intent is sent only from the
                // granted callback.
                Dexter.checkPermission(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //  文件目录缓存地址获取
                        File path = FishFileUtils.getCacheDirectory(mFragment.getActivity());
                        //  判断sd卡是否存在,以及缓存目录是否存在
                        if (SdCardTool.isMounted() && path != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri photoURI = FileProvider.getUriForFile(mFragment.getActivity(), "com.sydaria.base.res.fileProvider", new File(path, "fish_photo1"));
                                //  设置拍照后图片保存存储路径
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            } else {
                                //  设置拍照后图片保存存储路径
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, "fish_photo1")));
                            }
                            // 调起系统相机
                            mFragment.startActivityForResult(intent, FISHPHOTOHRAPH);//采用ForResult打开
                        } else {
                            // Shown when storage is not mounted or there is no cache directory; in
                            // that case no camera is started.
                            ToastUtils.showToast(mFragment.getActivity(), "没有检测到SD卡，暂时无法使用拍照功能哦~", 1000);//  若没有sd卡或者路径不存在提示用户
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        // A denial only shows the camera-permission text, and no capture is
                        // attempted.
                        Toast.makeText(mFragment.getActivity(), mFragment.getActivity().getResources().getString(R.string.camera_permission_request), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        // Continues straight to the system prompt without showing any rationale of
                        // its own.
                        permissionToken.continuePermissionRequest();
                    }
                }, Manifest.permission.CAMERA);
            }

            /**
             * 调起启动图片选取的界面采用相册方式
             */
            private void startAlbum() {
                // A fresh empty list is passed as the album's already-selected photos, so it opens
                // with nothing preselected.
                mSelectPaths = new ArrayList<>();
                //  跳转到图片选择
                Intent intent = new Intent(mFragment.getActivity(), PhotoAlbumActivity.class);
                intent.putExtra("have_select_photos_list", mSelectPaths);
                // Passed as "maxcount" to cap how many photos the album lets the user choose.
                intent.putExtra("maxcount", FishConstants.MAX_CHOICE_FISHPHOTO_NUM);
                mFragment.startActivityForResult(intent, FISHPHOTOLOCAL);
            }

            /**
             * Only RESULT_OK is handled; a cancelled camera or album does nothing, and the publish
             * screen is not opened.
             */
            protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case FISHPHOTOHRAPH: {
                            //  得到拍完后图片缓存地址,将拍照得到了图片缓存地址存入集合中
                            File path = FishFileUtils.getCacheDirectory(mFragment.getActivity());
                            // The photo is read back from the fixed file and directory that
                            // startCapture used, not from data. If the directory is now null, no
                            // path is added, yet startPublish still runs with an empty list.
                            if (path != null) {
                                File outputImage = new File(path, "fish_photo1");
                                mSelectPaths.add(outputImage.getPath());
                            }
                            //  跳转
                            startPublish();
                            break;
                        }
                        case FISHPHOTOLOCAL: {
                            // With no data, the list stays the empty one made in startAlbum.
                            // Otherwise it becomes the album's "select_photos_path" extra, which
                            // is null if that extra is absent.
                            if (data != null) {
                                //  得到相册中返回选中的图片集合
                                mSelectPaths = (ArrayList<String>) data.getSerializableExtra("select_photos_path");
                            }
                            startPublish();
                            break;
                        }
                    }
                }
            }

            /**
             * Sends the collected paths under the key "mSelectPaths"; the screen is started
             * without a result, so nothing returns to this fragment.
             */
            private void startPublish() {
                Intent intent = new Intent(mFragment.getActivity(), FishCirclePublishActivity.class);
                intent.putExtra("mSelectPaths", mSelectPaths);
                mFragment.startActivity(intent);
            }

        }

        /**
         * Holder for the button row; its fields are filled and cleared by the matching
         * _ViewBinding class.
         */
        static final class MyFishCirclePublishBtnViewHolder extends BaseRecyclerViewHolder {
            @BindView(R.id.tv_item_my_fish_circle_publish_btn_date)
            TextView tvItemMyFishCirclePublishBtnDate;
            @BindView(R.id.ibtn_item_my_fish_circle_publish_btn)
            ImageButton ibtnItemMyFishCirclePublishBtn;

            public MyFishCirclePublishBtnViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * 我的鱼鱼冒泡---发布帖子的界面
         */
        private static final class MyFishCirclePublishDelegate extends BaseRecyclerDelegate<MyFishCirclePublishViewHolder> {
            /**
             * Binds one of the user's posts, hiding the date and address when the post above is
             * from the same day.
             */
            private Context context;
            private int width = 0;

            MyFishCirclePublishDelegate(Context context) {
                this.context = context;
                // Thumbnail size: 68dp converted to pixels for this device, passed to Fresco.load
                // as both width and height.
                width = DensityUtil.dip2px(context, 68);
            }

            @Override
            protected BaseRecyclerViewHolder onCreateChildViewHolder(View parent) {
                return new MyFishCirclePublishViewHolder(parent);
            }

            /**
             * 条目实例化,添加发帖的相关数据
             * 说明:item中有前后两个的数据,进行比较postdata进行文本提示内容的显示隐藏
             * @param holder 包含我的鱼鱼冒泡可见的控件
             * @param position item的position
             */
            @Override
            protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, MyFishCirclePublishViewHolder holder, final int position) {
                //  得到前一个item数据类型
                MyFishCircleEntity.ListItem listItemPre = null;
                // The previous item is read to check whether this row starts a new day. For
                // position 1 on the posts tab this is the null placeholder, so the first post
                // always shows its date.
                int homeFragmentpre = position - 1;
                if (homeFragmentpre >= 0) {
                    listItemPre = (MyFishCircleEntity.ListItem) adapter.getItem(homeFragmentpre);
                }
                //  当前item的数据内容
                MyFishCircleEntity.ListItem listItem = (MyFishCircleEntity.ListItem) adapter.getItem(position);
                // A null item, such as the placeholder, binds nothing.
                if (listItem != null) {
                    //  地点名称
                    String dao = listItem.pos;
                    holder.tvItemMyFishCirclePublishAddress.setText(dao);
                    // 图片总张数
                    String pict = String.valueOf(listItem.imgnum);
                    // The count is formatted as 共N张; for example, imgnum 3 shows 共3张.
                    holder.tvItemMyFishCirclePublishCount.setText("共" + pict + "张");
                    //  postdata的时间转化成"yyyy-MM-dd"类型
                    String posdatastr = StringUtils.convertTimeStamp2Str(listItem.postdate, "yyyy-MM-dd");
                    //  记录标识相邻两个的item日期是否相同
                    boolean isSameDay = false;
                    // The formatted date is split on "-" into year, month and day, and the views
                    // show the day followed by 号 and the month followed by 月. When the string is
                    // empty, the day and month views keep the text they had before and stay
                    // visible.
                    if (!TextUtils.isEmpty(posdatastr)) {
                        //  截取年月日
                        String[] subStrings = posdatastr.split("-");
                        String strYear = subStrings[0];
                        String strMonth = subStrings[1];
                        String strDay = subStrings[2];
                        //  设置day
                        holder.tvItemMyFishCirclePublishDate.setText(strDay + "号");
                        //  设置month
                        holder.tvMonth.setText(strMonth + "月");
                        //  比较postdata(用于时间显示的隐藏设置)
                        if (listItemPre != null && !TextUtils.isEmpty(listItemPre.postdate)) {
                            //  前一个item的时间转化成"yyyy-MM-dd"类型
                            String timeLine = StringUtils.convertTimeStamp2Str(listItemPre.postdate, "yyyy-MM-dd");
                            if (!TextUtils.isEmpty(timeLine)) {
                                String[] split = timeLine.split("-");
                                String year = split[0];
                                String month = split[1];
                                String day = split[2];
                                // Same day means year, month and day are all equal. The row then
                                // hides address, day and month with INVISIBLE, which keeps their
                                // space in the layout.
                                if (!TextUtils.isEmpty(year) && year.equals(strYear)
                                        && !TextUtils.isEmpty(month) && month.equals(strMonth)
                                        && !TextUtils.isEmpty(day) && day.equals(strDay)) {
                                    isSameDay = true;
                                }
                            }
                        }
                    }
                    //  将三个文本内容，隐藏显示处理
                    if (isSameDay) {
                        holder.tvItemMyFishCirclePublishAddress.setVisibility(View.INVISIBLE);
                        holder.tvItemMyFishCirclePublishDate.setVisibility(View.INVISIBLE);
                        holder.tvMonth.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tvItemMyFishCirclePublishAddress.setVisibility(View.VISIBLE);
                        holder.tvItemMyFishCirclePublishDate.setVisibility(View.VISIBLE);
                        holder.tvMonth.setVisibility(View.VISIBLE);
                    }
                    //  显示富文本内容
                    if (!TextUtils.isEmpty(listItem.content)) {
                        // Non-empty content is rendered as rich text by SpanHelper. Empty content
                        // hides the title with GONE, which removes its space, unlike the date
                        // views.
                        holder.tvItemMyFishCirclePublishTitle.setVisibility(View.VISIBLE);
                        //  这是富文本显示
                        SpanHelper.loadRichText(context, holder.tvItemMyFishCirclePublishTitle, listItem.content);
                    } else {
                        holder.tvItemMyFishCirclePublishTitle.setVisibility(View.GONE);
                    }
                    //  显示图片
                    List<String> imgs = listItem.imgs;
                    if (imgs != null && imgs.size() > 0) {
                        // Only the first image is shown, loaded at width by width pixels.
                        Fresco.load(holder.ivItemMyFishCirclePublish, imgs.get(0), width, width);
                    } else {
                        // Clears the thumbnail so a recycled row does not keep an earlier post's
                        // image.
                        holder.ivItemMyFishCirclePublish.setImageURI((Uri) null);
                    }
                }
            }

            @Override
            protected int onCreateLayoutResId(ViewGroup parent) {
                return R.layout.item_my_fish_circle_publish;
            }
        }

        /**
         * Holder for a post row; the matching _ViewBinding class fills these six fields by id.
         */
        static final class MyFishCirclePublishViewHolder extends BaseRecyclerViewHolder {
            @BindView(R.id.tv_item_my_fish_circle_publish_date_day)
            TextView tvItemMyFishCirclePublishDate;
            @BindView(R.id.tv_item_my_fish_circle_publish_date_month)
            TextView tvMonth;
            @BindView(R.id.iv_item_my_fish_circle_publish)
            SimpleDraweeView ivItemMyFishCirclePublish;
            @BindView(R.id.tv_item_my_fish_circle_publish_address)
            TextView tvItemMyFishCirclePublishAddress;
            @BindView(R.id.tv_item_my_fish_circle_publish_title)
            TextView tvItemMyFishCirclePublishTitle;
            @BindView(R.id.tv_item_my_fish_circle_publish_count)
            TextView tvItemMyFishCirclePublishCount;

            public MyFishCirclePublishViewHolder(View itemView) {
                super(itemView);
            }
        }


        /**
         * 我的鱼鱼冒泡--回复帖子的界面
         */
        private static final class MyFishCircleReplyDelegate extends BaseRecyclerDelegate<MyFishCircleReplyViewHolder> {
            /**
             * Binds one reply row: author, time, rich-text content and the first image.
             */
            private Context context;
            private int width = 0;

            MyFishCircleReplyDelegate(Context context) {
                this.context = context;
                // Same 68dp square thumbnail size as the post rows, in pixels.
                width = DensityUtil.dip2px(context, 68);
            }

            @Override
            protected BaseRecyclerViewHolder onCreateChildViewHolder(View parent) {
                return new MyFishCircleReplyViewHolder(parent);
            }

            /**
             * 条目实例化,设置信息内容
             * @param holder 包含我的鱼鱼冒泡可见的控件
             * @param position item的position
             */
            @Override
            protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, MyFishCircleReplyViewHolder holder, final int position) {
                // A null item binds nothing and leaves the recycled views unchanged.
                MyFishCircleEntity.ListItem listItem = (MyFishCircleEntity.ListItem) adapter.getItem(position);
                if (listItem != null) {
                    //  作者姓名
                    holder.tvItemMyFishCircleName.setText(listItem.author);
                    //  友好时间显示
                    String postdate = listItem.postdate;
                    // The raw postdate is converted for display by StringUtils.friendly_time
                    // before it is shown.
                    String showTime = StringUtils.friendly_time(postdate);
                    holder.tvItemMyFishCircleTime.setText(showTime);
                    //  内容
                    SpanHelper.loadRichText(context, holder.tvItemMyFishCircleTitle, listItem.content);
                    //  图片
                    List<String> imgs = listItem.imgs;
                    // Only the first image is loaded; a reply without images does not touch the
                    // thumbnail.
                    if (imgs != null && imgs.size() > 0) {
                        Fresco.load(holder.ivItemMyFishCircle, imgs.get(0), width, width);
                    }
                }
            }

            @Override
            protected int onCreateLayoutResId(ViewGroup parent) {
                return R.layout.item_my_fish_circle_reply;
            }
        }

        /**
         * Holder for a reply row; the matching _ViewBinding class fills these four fields by id.
         */
        static final class MyFishCircleReplyViewHolder extends BaseRecyclerViewHolder {
            @BindView(R.id.iv_item_my_fish_circle)
            SimpleDraweeView ivItemMyFishCircle;
            @BindView(R.id.tv_item_my_fish_circle_title)
            TextView tvItemMyFishCircleTitle;
            @BindView(R.id.tv_item_my_fish_circle_time)
            TextView tvItemMyFishCircleTime;
            @BindView(R.id.tv_item_my_fish_circle_name)
            TextView tvItemMyFishCircleName;

            public MyFishCircleReplyViewHolder(View itemView) {
                super(itemView);
            }

        }
    }
}
