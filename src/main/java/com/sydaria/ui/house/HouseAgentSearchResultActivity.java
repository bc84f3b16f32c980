/*
 * Searches agents by name and lists the results. The keyword passed to start fills the search box
 * in a custom top bar. Pressing search on the keyboard saves a non-empty keyword through
 * KeywordsDao and calls refresh; the base class then calls load with a page number, which reads
 * the box again and requests that page. Tapping a result opens HouseAgentDialog for that agent.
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
import com.sydaria.bean.house.HouseAgentEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.recycler.BaseRecyclerActivity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.search.KeywordsDao;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.widget.BaseRecyclerListDelegate;
import com.sydaria.widget.BaseRecyclerListViewHolder;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p>
 * 按照经纪人的名称搜索
 */

public class HouseAgentSearchResultActivity extends BaseRecyclerActivity implements View.OnClickListener {


    /**
     * Every load reads its keyword from here, so editing the box without searching changes what
     * the following pages request.
     */
    private EditText etSearch;

    public static void start(Context context, String searchContent) {
        Intent starter = new Intent(context, HouseAgentSearchResultActivity.class);
        starter.putExtra("keyword", searchContent);
        context.startActivity(starter);
    }

    /**
     * No title text, because initComponents replaces the top bar with the search bar view.
     */
    @Override
    public String getTopTitle() {
        return null;
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        Intent extras = getIntent();
        String searchContent = extras.getStringExtra("keyword");
        View view = View.inflate(this, R.layout.fish_search_topbar, null);
        setTopBarView(view);
        view.findViewById(R.id.fish_top_btn_return).setOnClickListener(this);
        view.findViewById(R.id.ibtn_topbar_search).setOnClickListener(this);
        etSearch = (EditText) view.findViewById(R.id.fish_topbar_search);
        etSearch.setText(searchContent);
        // Accepts the keyboard's search action or a hardware Search or Enter key. For key events
        // only ACTION_DOWN goes on to search; any other action returns true at once. For example,
        // an Enter press sends DOWN then UP: DOWN runs the search and UP is consumed without a
        // second search.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean run = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // 点击软件盘的搜索键的回调方法
                    SoftInputUtils.closeInput(mContext, etSearch);
                    // History stores the trimmed text, while load reads the box exactly as typed.
                    String tmp = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(tmp)) {
                        KeywordsDao dao = new KeywordsDao(mContext);
                        dao.insert(tmp);
                    }

                    refresh(false);
                    run = true;
                }
                return run;
            }
        });
    }

    /**
     * Empty text only shows a toast and sends no request. Otherwise it sends the keyword and page
     * number on the shared BaseEncryptInfo. A response is passed to setLoadSuccess only while the
     * activity is open and data is non-null; the list itself may still be null.
     */
    @Override
    protected void load(int page) {
        String searchContent = etSearch.getText().toString();
        if (TextUtils.isEmpty(searchContent)) {
            toast("请输入需要搜索的内容~");
        } else {
            BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
            params.setCallback("fangzi.search_broker");
            params.resetParams();
            params.putParam("keyword", searchContent);
            params.putParam("page", page);
            OkGo.get(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(this)
                    .execute(new DialogCallback<HouseAgentEntity>(this) {
                        @Override
                        public void onSuccess(HouseAgentEntity houseAgentEntity, Call call, Response response) {
                            if (!isFinishing() && houseAgentEntity != null && houseAgentEntity.data != null) {
                                setLoadSuccess(houseAgentEntity.data.list);
                            }
                        }
                    });
        }
    }

    /**
     * Each row shows the agent's username. Tapping a row runs the base click handling first and
     * then opens that agent's dialog, skipping any null item.
     */
    @Override
    protected BaseRecyclerAdapter onCreateAdapter(List<?> list) {
        BaseRecyclerListDelegate mDelegate = new BaseRecyclerListDelegate() {
            @Override
            protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, BaseRecyclerListViewHolder holder, int position) {
                HouseAgentEntity.AgentMapEntity entity = (HouseAgentEntity.AgentMapEntity) adapter.getItem(position);
                if (entity != null) {
                    holder.tvTitle.setText(entity.username);
                }
            }
        };
        return new BaseRecyclerAdapter(mDelegate) {
            @Override
            protected void onItemClick(BaseRecyclerAdapter adapter, View v, int position) {
                super.onItemClick(adapter, v, position);
                HouseAgentEntity.AgentMapEntity entity = (HouseAgentEntity.AgentMapEntity) adapter.getItem(position);
                if (entity != null) {
                    new HouseAgentDialog(HouseAgentSearchResultActivity.this, entity).show();
                }
            }
        };
    }

    /**
     * The return button behaves like Back. The search icon in this bar clears the box; it does not
     * start a search.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fish_top_btn_return:
                onBackPressed();
                break;
            case R.id.ibtn_topbar_search:
                etSearch.setText("");
                break;
            default:
                break;
        }
    }
}
