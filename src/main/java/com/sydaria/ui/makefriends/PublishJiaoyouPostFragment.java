/*
 * Fragment for the make-friends details: height, hobbies and a personal declaration. fetchData can
 * prefill height and hobbies from profile data. Hobbies and the declaration are each edited in
 * another activity started for result, and onActivityResult writes the returned text into the
 * fragment. The host reads the values back through the getters.
 */
package com.sydaria.ui.makefriends;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.bean.InterestTopicEntity;
import com.sydaria.bean.mine.PersonalCompleteEntity;
import com.sydaria.config.FishKey;
import com.sydaria.ui.base.BaseFishFragment;

import java.util.ArrayList;

public class PublishJiaoyouPostFragment extends BaseFishFragment {

    @BindView(R.id.jiaoyou_shengaoEt)
    EditText jiaoyou_shengaoEt;
    @BindView(R.id.jiaoyou_aihaoTv)
    TextView aihaoTv;
    @BindView(R.id.jiaoyou_xuanyanTv)
    TextView xuanyanTv;

    ArrayList<InterestTopicEntity.TopicItem> mTopicList = new ArrayList<>();
    PersonalCompleteEntity mEntity;

    /**
     * Last hobby text returned by AihaoActivity; getAihao reads the view instead, so prefilled
     * hobbies are included too.
     */
    String aihao;
    /**
     * Null until a declaration is returned, because fetchData doesn't prefill it.
     */
    String xuanyan;

    public String getXuanyan() {
        return xuanyan;
    }

    /**
     * Reads the bound TextView, so it works only while the views are bound.
     */
    public String getAihao() {
        return aihaoTv.getText().toString();
    }

    public String getShengao() {
        return jiaoyou_shengaoEt.getText().toString();
    }

    public void fetchData(PersonalCompleteEntity data) {
        mEntity = data;
        if (mEntity != null && mEntity.data != null && mEntity.data.info != null) {
            PersonalCompleteEntity.Info info = mEntity.data.info;
            // A height of 0 counts as unset and leaves the field as it is.
            if (info.height != 0) {
                jiaoyou_shengaoEt.setText(String.valueOf(info.height));
            }
            if (info.hobby != null && info.hobby.size() > 0) {
                StringBuilder hobbyText = new StringBuilder();
                for (int i = 0; i < info.hobby.size(); i++) {
                    hobbyText.append(info.hobby.get(i).toString());
                    // Separator goes between items only: hobbies a, b, c become "a 、b 、c", and a
                    // single hobby gets none.
                    if (info.hobby.size() > 1 && i < (info.hobby.size() - 1)) {
                        hobbyText.append(" 、");
                    }
                }
                aihaoTv.setText(hobbyText.toString());
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_publish_jiaoyoupost_common;
    }

    @Nullable
    @OnClick(R.id.jiaoyou_xuanyanTv)
    public void doClickXuanyan() {
        Intent intent = new Intent(mActivity, EditZhenhunXuanyanActivity.class);
        // Passes type 0 and the current declaration, which may be null, so the editor can show it.
        intent.putExtra("type", 0);
        intent.putExtra("content", xuanyan);
        startActivityForResult(intent, FishKey.PUBLISH_MAKEFRIEND_SELECT_JIAOYOUXUANYAN);
    }

    @Nullable
    @OnClick(R.id.jiaoyou_aihaoTv)
    public void doClickAihao() {
        Intent intent = new Intent(mActivity, AihaoActivity.class);
        // Sends the currently shown hobby text, which may be prefilled, so the picker can start
        // from it.
        intent.putExtra("selecthobby", aihaoTv.getText().toString());
        startActivityForResult(intent, FishKey.PUBLISH_MAKEFRIEND_SELECT_JIAOYOUAIHAO);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that aren't RESULT_OK, such as a cancelled editor, keep the previous values.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FishKey.PUBLISH_MAKEFRIEND_SELECT_JIAOYOUXUANYAN) {
                xuanyan = data.getStringExtra("xuanyan");
                xuanyanTv.setText(xuanyan);
            } else if (requestCode == FishKey.PUBLISH_MAKEFRIEND_SELECT_JIAOYOUAIHAO) {
                aihao = data.getStringExtra("aihao");
                aihaoTv.setText(aihao);
            }
        }
    }

}
