/*
 * Runs a keyword search over house listings inside one circle. The search box in the custom top
 * bar starts a refresh when the keyboard's search or enter key is pressed, and load sends the
 * current text, qid and page to the server. The adapter's row delegate is chosen from the begType
 * extra: HouseListDelegate when it is zero or less, HouseBegListDelegate otherwise. Each submitted
 * non-blank keyword is stored in the search history through KeywordsDao.
 */
package com.sydaria.ui.house;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.bean.house.HouseListEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.recycler.BaseRecyclerActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.house.detail.HouseDetailActivity;
import com.sydaria.ui.search.KeywordsDao;
import com.sydaria.utils.SoftInputUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 房产-搜索列表
 */
public class HouseListSearchResultActivity extends BaseRecyclerActivity implements View.OnClickListener {
    /**
     * The qid, keyword and begType extras are read back in initComponents, where missing numbers
     * default to 0.
     */
    public static void start(Context context, int qid, String keyword, int begType) {
        Intent starter = new Intent(context, HouseListSearchResultActivity.class);
        starter.putExtra("qid", qid);
        starter.putExtra("keyword", keyword);
        starter.putExtra("begType", begType);
        context.startActivity(starter);
    }

    private int mQid;
    private EditText etSearch;
    private int mBegType;

    @Override
    protected void initComponents() {
        super.initComponents();

        // mBegType is read here and used later by onCreateAdapter to choose the row delegate.
        String keyword = getIntent().getStringExtra("keyword");
        mQid = getIntent().getIntExtra("qid", 0);
        mBegType = getIntent().getIntExtra("begType", 0);

        // 设置搜索框
        final View view = View.inflate(this, R.layout.fish_search_topbar, null);
        setTopBarView(view);

        view.findViewById(R.id.fish_top_btn_return).setOnClickListener(this);
        view.findViewById(R.id.ibtn_topbar_search).setOnClickListener(this);

        etSearch = (EditText) view.findViewById(R.id.fish_topbar_search);
        // The box starts with the keyword passed to start, and load reads it back for every page.
        etSearch.setText(keyword);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consume = false;
                // Any of three triggers counts: the IME search action, the search key or the enter
                // key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || // 按下search回车键
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) || // 搜索键
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { // 回车键
                    // For key events only the key-down runs the search; the matching key-up is
                    // consumed without action, so one press searches once.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // 软键盘隐藏
                    SoftInputUtils.closeInput(mContext, etSearch);

                    // 将当前搜索词加入搜索历史
                    String keywords = etSearch.getText().toString().trim();
                    // Only a keyword that is non-blank after trimming is added to the history,
                    // while load sends the untrimmed text.
                    if (!TextUtils.isEmpty(keywords)) {
                        KeywordsDao dao = new KeywordsDao(mContext);
                        dao.insert(keywords);
                    }

                    refresh(false); // 从服务器获取数据

                    consume = true;
                }

                return consume;
            }
        });
    }

    @Override
    protected void load(final int page) {
        // An empty box shows a toast and sends no request. The keyword is read from the box at
        // call time, so edits apply to the next page.
        String keyword = etSearch.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            toast("请输入需要搜索的内容~");
        } else {
            BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(this);
            baseEncryptInfo.setCallback("fangzi.search_list");
            baseEncryptInfo.resetParams();
            baseEncryptInfo.putParam("keyword", keyword);
            baseEncryptInfo.putParam("qid", mQid);
            baseEncryptInfo.putParam("page", page);

            OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(this)
                    .execute(new DialogCallback<HouseListEntity>(this) {
                        @Override
                        public void onSuccess(HouseListEntity baseEntity, Call call, Response response) {
                            // Results are appended only while the activity is not finishing and
                            // the response has data.
                            if (!isFinishing() && baseEntity != null && baseEntity.data != null) {
                                setLoadSuccess(baseEntity.data.list);
                            }
                        }
                    });
        }
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> datas) {
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter() {
            @Override
            protected void onItemClick(BaseRecyclerAdapter recyclerAdapter, View view, int position) {
                super.onItemClick(recyclerAdapter, view, position);
                HouseListEntity.ListEntity item = (HouseListEntity.ListEntity) recyclerAdapter.getItem(position);
                if (item != null) {
                    HouseDetailActivity.start(HouseListSearchResultActivity.this, item.id, item.src_type);
                }

            }
        };

        // begType 0 or below uses the plain listing rows; any positive value is passed on to
        // HouseBegListDelegate.
        if (mBegType <= 0) {
            adapter.addDelegate(new HouseListDelegate(this));
        } else {
            adapter.addDelegate(new HouseBegListDelegate(mBegType));
        }
        return adapter;
    }

    @Override
    public String getTopTitle() {
        // No title text is given; the top bar is the search view set in initComponents.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fish_top_btn_return:
                onBackPressed();
                break;
            case R.id.ibtn_topbar_search:
                // The button beside the box clears its text rather than starting a search.
                etSearch.setText("");
                break;
        }
    }
}
