/*
 * Lets the user pick a nearby place and hands its name back to the caller as the "poiname" extra
 * with RESULT_OK. With location permission, initData gets a location fix, waits 200 ms on a worker
 * thread, then posts back through MyHandler to reverse-geocode the fix. The places found, headed
 * by a "no location" placeholder row, fill the list. Typing a keyword and pressing search runs a
 * paged nearby search whose later pages are appended on load-more, and clearing the text brings
 * back the reverse-geocoded list. Without permission, an empty view offers a button that requests
 * it.
 */
package com.sydaria.ui.community.fishcircle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sydaria.R;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.xlistview.XListView;
import com.sydaria.common.StringUtils;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.location.LocationTool;
import com.sydaria.utils.permission.PermissionsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the XListView listener for load-more and as the callback for runtime permission
 * results.
 */
public class SelectAddressActivity extends BaseFishActivity implements XListView.IXListViewListener, ActivityCompat.OnRequestPermissionsResultCallback {

    @BindView(R.id.selectaddress_topbar_search)
    EditText searchEdit;
    @BindView(R.id.selectaddress_search_clear)
    ImageButton ibtnClear;
    @BindView(R.id.publish_selectaddress_list)
    XListView mListView;

    /**
     * Replaced rather than reused each time a reverse-geocode list or a first search page arrives.
     */
    SelectAddressListAdapter adapter;
    String selectPoiName;
    /**
     * Holds the reverse-geocoded places with the placeholder at index 0. Search results never go
     * into this field, so setAdapter can always return to it.
     */
    List<PoiInfo> mList;
    /**
     * Gates keyword search. It is set from the permission check in initData and updated by both
     * permission callbacks.
     */
    boolean hasPermissions;
    BDLocation mLocation;

    /**
     * These stay 0.0 until the first location fix arrives, and both the reverse geocode and the
     * nearby search centre on them.
     */
    double latitude;
    double longitude;

    /**
     * Page count reported by the last successful nearby search; it is 0 until one arrives.
     */
    int totalPage;

    MyHandler myHandler;
    private PoiSearch mNearPoiSearch = null;
    private GeoCoder mpoiSearch = null;
    /**
     * One-based number of the search page last requested; doSearch turns it into the zero-based
     * page index the search client uses.
     */
    int Page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load-more is enabled but its footer is hidden until a search produces pages.
        // Pull-to-refresh is off, which is why onRefresh is empty.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener( this);
        mListView.hideLoadMore();
        // Image loading pauses while the list is dragged but not during a fling.
        mListView.setOnScrollListener(new PauseOnScrollListener(imageLoader.getImageLoader(), true, false));

    }

    @Override
    public String getTopTitle() {
        return "所在位置";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_select_addresslist;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Swipe-back and the standard return button are turned off. The left top-bar text is shown
        // as a cancel label instead, and its click is bound to doBack.
        setSwipeBackEnable(false);
        setReturnBtnEnable(false);

        TopUtil.showView(mActivity, R.id.fish_top_tv_return);
        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_tv_return, R.string.cancle);
        TopUtil.updateTextViewSize(mActivity, R.id.fish_top_tv_return, 14);

        // The results of both clients come back asynchronously through the two listener fields
        // below; the one named onGetPoiSearchResultListener serves the geocoder.
        mNearPoiSearch = PoiSearch.newInstance();
        mNearPoiSearch.setOnGetPoiSearchResultListener(onNearGetPoiSearchResultListener);
        mpoiSearch = GeoCoder.newInstance();
        mpoiSearch.setOnGetGeoCodeResultListener(onGetPoiSearchResultListener);

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is hidden while the box is empty, and emptying the box puts the
                // reverse-geocoded list back, even in the middle of a search.
                ibtnClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                if (TextUtils.isEmpty(s)) {
                    setAdapter();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                boolean handled = false;
                if (id == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
                        || id == EditorInfo.IME_ACTION_GO
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        ) {
                    // For a key event, only ACTION_DOWN runs the search. The matching key-up is
                    // consumed here so that one key press does not search twice.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    SoftInputUtils.closeInput(mContext, searchEdit);
                    // Without location permission the search is refused with a toast, and the
                    // keyword stays in the box.
                    if (hasPermissions) {
                        // a new keyword always starts from the first page
                        Page = 1;
                        // Load-more may have been disabled by an earlier search that reached its
                        // last page.
                        mListView.setPullLoadEnable(true);
                        doSearch(1);
                    }
                    else toast("请先开启定位再搜索哦~");
                    handled = true;
                }

                return handled;
            }
        });


    }


    @OnClick(R.id.fish_top_tv_return)
    public void doBack() {
        finish();
    }

    @OnClick(R.id.selectaddress_search_clear)
    public void clearInput() {
        // Setting empty text triggers the text watcher, which hides this button and restores the
        // reverse-geocoded list.
        searchEdit.setText("");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Example: with totalPage 3, the pages go 1, 2, 3, and the next load-more stops the footer
        // and disables it. With totalPage still 0, the first load-more stops at once.
        if (Page >= totalPage) {
            toast(R.string.load_more_complete);
            mListView.stopLoadMore();
            mListView.setPullLoadEnable(false);
        } else {
            Page++;
            doSearch(Page);
        }
    }

    private void setAdapter() {
        // A fresh adapter is built over mList; when mList is null it shows no rows.
        adapter = new SelectAddressListAdapter(mActivity, mList, selectPoiName);
        mListView.setAdapter(adapter);
        adapter.setHolderOnItemClickListener( new SelectAddressListAdapter.HolderItemClickListener() {

            @Override
            public void onHolderClick(PoiInfo info) {
                Intent intent = new Intent(mActivity, FishCirclePublishActivity.class);
                intent.putExtra("poiname", info.name);
                // The picked row's name goes back to the caller and this activity closes; the
                // placeholder row returns its own name the same way.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }


    public void refreshListView() {
        // Stops the load-more footer on the last page and otherwise re-enables load-more, but only
        // when mAdapter is non-null.
        if (mAdapter != null) {

            if (Page >= totalPage) {
                mListView.stopLoadMore();
            } else {
                mListView.setPullLoadEnable(true);
            }
        }

    }


    OnGetGeoCoderResultListener onGetPoiSearchResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult arg0) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            hideLoadingBar();
            // A missing result or any error code leaves the list as it was, after a toast.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                toast("未找到结果");
            } else {
                //获取地点信息列表
                ArrayList<PoiInfo> poiInfos = (ArrayList<PoiInfo>) result.getPoiList();
                // An empty place list also leaves the list unchanged.
                if (poiInfos != null && poiInfos.size() > 0) {
                    mList = poiInfos;
                    PoiInfo first = new PoiInfo();
                    first.uid = "";
                    first.name = "不显示位置";
                    // The placeholder goes in front of the places returned; the adapter draws a
                    // row whose uid is this empty literal as the no-location choice.
                    mList.add(0, first);

                    setAdapter();
                }
            }

        }
    };

    /**
     * 搜索附近
     */
    OnGetPoiSearchResultListener onNearGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }

        @Override
        public void onGetPoiResult(PoiResult result) {
            hideLoadingBar();

            // Only RESULT_NOT_FOUND or a null result resets the list to the lone placeholder row,
            // and this replaces any earlier pages too.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                toast("附近没找到您想要的位置");

                List<PoiInfo> list = new ArrayList<PoiInfo>();
                PoiInfo first = new PoiInfo();
                first.uid = "";
                first.name = "不显示位置";
                list.add(0, first);
                adapter = new SelectAddressListAdapter(mActivity, list, selectPoiName);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.setHolderOnItemClickListener( new SelectAddressListAdapter.HolderItemClickListener() {

                    @Override
                    public void onHolderClick(PoiInfo info) {
                        Intent intent = new Intent(mActivity, FishCirclePublishActivity.class);
                        intent.putExtra("poiname", info.name);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
                return;
            }

            // Any other error, or a result with no places, changes nothing beyond hiding the
            // loading bar.
            if (result.error == SearchResult.ERRORNO.NO_ERROR && result != null && result.getAllPoi() != null && result.getAllPoi().size() > 0) {
                // totalPage is refreshed from every successful page.
                totalPage = result.getTotalPageNum();
                // This local list shadows the mList field, so search results never replace the
                // reverse-geocoded list that clearing the box restores.
                List<PoiInfo> mList = result.getAllPoi();
                // The first page starts a new adapter headed by the placeholder; later pages are
                // appended to the current adapter's list.
                if (Page == 1) {
                    PoiInfo first = new PoiInfo();
                    first.uid = "";
                    first.name = "不显示位置";
                    mList.add(0, first);
                    adapter = new SelectAddressListAdapter(mActivity, mList, selectPoiName);
                    mListView.setAdapter(adapter);
                } else {
                    if (CheckUtil.isValidate(result.getAllPoi())) {
                        adapter.addData(mList);
                        adapter.notifyDataSetChanged();
                    }
                    // Ends the load-more footer's busy state once the page has arrived.
                    mListView.stopLoadMore();
                }
                // Set on each successful page, so the adapter created for page 1 gets the same
                // selection handler as in setAdapter.
                adapter.setHolderOnItemClickListener ( new SelectAddressListAdapter.HolderItemClickListener() {

                    @Override
                    public void onHolderClick(PoiInfo info) {
                        Intent intent = new Intent(mActivity, FishCirclePublishActivity.class);
                        intent.putExtra("poiname", info.name);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });

            }

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }
    };

    /**
     * Created in getLocation, so it runs messages on the looper of the thread that called
     * getLocation. Any message it gets starts the reverse geocode.
     */
    class MyHandler extends Handler {

        public MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            initNearData();
        }
    }

    /**
     * Waits 200 ms off the calling thread, then sends an empty message to myHandler, which must
     * already exist.
     */
    class MyThread implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            Message msg = new Message();
            Bundle data = new Bundle();
            myHandler.sendMessage(msg);
        }
    }

    private void doSearch(int page) {

        // Only the first page shows the full loading bar; later pages rely on the list's load-more
        // footer.
        if (page == 1) {
            showLoadingBar();
        }
        String keyword = searchEdit.getText().toString();

        // An empty keyword sends no request.
        if (!StringUtils.isEmpty(keyword)) {
            PoiNearbySearchOption option = new PoiNearbySearchOption();
            // Example: Page 2 searches within 500 m of the current fix for 10 results at page
            // index 1.
            option.location(new LatLng(latitude, longitude));
            option.radius(500);
            option.pageCapacity(10);
            option.pageNum(page - 1);
            option.keyword(keyword);
            mNearPoiSearch.searchNearby(option);
        }


    }

    private void initNearData() {
        showLoadingBar();
        LatLng ll = new LatLng(latitude, longitude);
        // The result arrives in onGetReverseGeoCodeResult, which hides this loading bar.
        mpoiSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

    }


    @Override
    protected void initData() {
        // The currently chosen place name, which the adapter uses to mark the matching row.
        selectPoiName = getIntent().getStringExtra("selectPoiname");
        hasPermissions = PermissionsHelper.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION);

        // With permission, locating starts at once; without it, the list gets the no-permission
        // empty view.
        if (hasPermissions) {
            getLocation();
        } else {
            hideLoadingBar();
            setEmptyView();
        }


    }


    private void getLocation() {
        showLoadingBar();
        // The handler is made before the location request so that MyThread always has it to send
        // to.
        myHandler = new MyHandler();
        LocationTool.publishStartLoction(mActivity, new LocationTool.onPublishLocationListener() {
            @Override
            public void onSuccess(BDLocation location) {
                mLocation = location;
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                MyThread m = new MyThread();
                // The sleep in MyThread runs on this new thread, so the location callback returns
                // at once.
                new Thread(m).start();

            }
        });

    }


    public void setEmptyView() {
        // The empty view is added to the list's parent because AdapterView only toggles an empty
        // view's visibility; the view must already be in the layout to appear.
        View emptyView = getLayoutInflater().inflate(R.layout.widget_no_permisstion_data, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ((ViewGroup) mListView.getParent()).addView(emptyView, layoutParams);
        Button toOpenBtn = (Button) emptyView.findViewById(R.id.toOpenBtn);
        toOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOpen();
            }
        });
        mListView.setEmptyView(emptyView);

    }

    private void setOpen() {
        // Below API 23 there are no runtime permission prompts, so the user is sent to the app's
        // settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PermissionsHelper.openSettingPermission(SelectAddressActivity.this, R.string.camera_location_permission_request);
        } else {
            Dexter.checkPermission(new PermissionListener() {

                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    hasPermissions = true;
                    getLocation();
                }
                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    // A permanent denial can only be undone in settings. A plain denial does
                    // nothing, and the button can be tapped again.
                    if (response.isPermanentlyDenied()) {
                        PermissionsHelper.openSettingPermission(SelectAddressActivity.this, R.string.camera_location_permission_request);
                    }
                }
                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    // The request continues without showing any rationale.
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The geocoder and the nearby search are destroyed here.
        mpoiSearch.destroy();
        mNearPoiSearch.destroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("onRequestPermissionsResult==============onRequestPermissionsResult");
        // Only the first grant result is checked, and the request code is ignored.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            hasPermissions = true;
            getLocation();

        } else {
            // Clearing the flag keeps keyword search disabled.
            hasPermissions = false;

        }

    }

}
