/*
 * Shows the choices under a parent circle passed in the intent extra "circle" and returns the
 * chosen one to the caller as an activity result. initData builds the rows from one of two
 * sources: the circle's children, headed by a placeholder row, or its types. fetchData then hands
 * the rows to a CircleAdapter. A tap returns a result only for a logged-in user. Otherwise it
 * starts login, and onActivityResult replays the pick from selectCircle and clickPosition, which
 * were saved at tap time.
 */
package com.sydaria.ui.community.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.adapter.SimpleBaseAdapter;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.bean.community.AllCircle.SecondCircle;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.ui.base.BaseFishListActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectChildCircleActivity extends BaseFishListActivity implements AdapterView.OnItemClickListener {
    CircleAdapter mAdapter;
    AllCircle.SecondCircle lastselectCircle;
    /**
     * The row tapped last, saved so onActivityResult can repeat the choice after login.
     */
    AllCircle.SecondCircle selectCircle;
    public List<SecondCircle> quanlist = new ArrayList<SecondCircle>();
    /**
     * Index into quanlist of the last tap, one less than the list position. When quan_type is 0,
     * index 0 means the placeholder row.
     */
    int clickPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setReturnBtnEnable(true);
        // Pull-to-refresh and load-more are turned off because the whole list is built locally in
        // initData.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.hideLoadMore();
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onRequestAgain() {

    }

    @Override
    public String getTopTitle() {
        return "选择发布类别";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_common;
    }

    @Override
    protected void initData() {

        lastselectCircle = (SecondCircle) getIntent().getSerializableExtra("circle");
        // quan_type picks the row source: 0 lists the child circles, and any other value lists the
        // circle's types by name.
        if (lastselectCircle.quan_type == 0) {
            // This copies the passed circle's children list, so the placeholder inserted at index
            // 0 stays out of that list.
            quanlist = new ArrayList<SecondCircle>(lastselectCircle.children);
            SecondCircle q = new SecondCircle();
            q.qname = "不选分类";
            quanlist.add(0, q);
        } else {
            // Each type becomes a bare SecondCircle that holds only its name. A row index here
            // therefore equals the index into types, and that index is what gets returned as
            // selectposition.
            for (int i = 0; i < (lastselectCircle.types).size(); i++) {
                SecondCircle q = new SecondCircle();
                q.qname = (lastselectCircle.types).get(i).name;
                quanlist.add(q);
            }
        }


        fetchData();
    }


    protected void fetchData() {
        // No request is made, so the loading bar is hidden straight away.
        hideLoadingBar();
        try {
            mAdapter = new CircleAdapter(mContext, quanlist);
            mListView.setAdapter(mAdapter);
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from login: repeat the pending selection
        if (RESULT_OK == resultCode && FishConstants.LOGIN_REQUEST_CODE == requestCode) {
            // For quan_type 0, nothing is returned if no row was tapped before login, because
            // selectCircle is still null. Index 0 returns the parent circle itself, as in
            // onItemClick.
            if (lastselectCircle.quan_type == 0) {
                if (selectCircle != null)
                    if (clickPosition == 0) {
                        setSelectResult(lastselectCircle);
                    } else {
                        setSelectResult(selectCircle);
                    }
            } else {
                // For types, the parent circle goes back together with the saved type index.
                setSelectTypeResult(lastselectCircle, clickPosition);
            }
        }
    }

    class CircleAdapter extends SimpleBaseAdapter<AllCircle.SecondCircle> {

        public CircleAdapter(Context context, List<AllCircle.SecondCircle> data) {
            super(context, data);
        }

        @Override
        public int getItemResource(int position) {
            return R.layout.listview_item_select_childcircle;
        }

        @Override
        public View getItemView(int position, View convertView, SimpleBaseAdapter<AllCircle.SecondCircle>.ViewHolder viewHolder) {

            try {
                // Only the name is shown, because placeholder and type rows carry no other fields.
                AllCircle.SecondCircle circle = data.get(position);
                TextView city = (TextView) viewHolder.getView(R.id.circle_name);
                city.setText(circle.qname);
            } catch (Exception e) {
                Log.e(e.getMessage(), e);
            }

            return convertView;
        }
    }

    /**
     * Without login this starts login and keeps the activity open.
     * onActivityResult repeats the choice when login succeeds.
     */
    private void setSelectResult(AllCircle.SecondCircle circle) {
        if (!UIHelper.checkLogin(mContext)) {
            UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
        } else {
            Intent intent = new Intent();
            intent.putExtra("circle", circle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Uses the same login gate as setSelectResult, but also sends the chosen index as
     * selectposition so the caller can find the type inside the returned circle.
     */
    private void setSelectTypeResult(AllCircle.SecondCircle circle, int position) {
        if (!UIHelper.checkLogin(mContext)) {
            UIHelper.login(mActivity, FishConstants.LOGIN_REQUEST_CODE);
        } else {
            Intent intent = new Intent();
            intent.putExtra("circle", circle);
            intent.putExtra("selectposition", position);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the runtime to run finalizers and collect garbage after teardown; the runtime is
        // free to treat these as hints.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // list positions are shifted by one for the list header
        if (quanlist != null && quanlist.size() > 0) {
            // Example with quan_type 0: tapping list position 1 gives quanlist index 0, the
            // placeholder, and returns lastselectCircle. Position 3 returns quanlist.get(2), which
            // is the second child.
            selectCircle = quanlist.get(position - 1);
            clickPosition = position - 1;
            if (lastselectCircle.quan_type == 0) {
                if (position == 1) {
                    setSelectResult(lastselectCircle);
                } else {
                    setSelectResult(selectCircle);
                }
            } else {
                setSelectTypeResult(lastselectCircle, position - 1);
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

}
