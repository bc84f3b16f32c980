/*
 * Handles taps on the personal-center list. Only position 4 opens IOUBankAccountActivity, using
 * the fragment's animated start; every other row does nothing.
 */
package com.dorsaza.iou.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorsaza.iou.activity.IOUBankAccountActivity;

class PersonItemClickListener implements AdapterView.OnItemClickListener {
    
    final IOUPersonFragment personFragment;

    PersonItemClickListener(IOUPersonFragment fragment) {
        this.personFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {

            // This position must stay in step with the row order of R.array.person_item and the
            // arrow array in IOUPersonFragment.
            case 4:	//银行卡管理
                Intent intent = new Intent(personFragment.getActivity(), IOUBankAccountActivity.class);
                personFragment.startActivityWithAnim(intent);
                break;

            default:
                break;
        }
    }
}
