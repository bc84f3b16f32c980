/*
 * Receives the address picked in the bottom address dialog and writes it into the address field
 * only when pendingSelect is the family-address selector. The field's edit time always grows by
 * the seconds spent in the dialog, and then the dialog closes and the refresh loading shows.
 */
package com.dorsaza.iou.activity;

import com.dorsaza.iou.R;

import dgonlam.addressselector.OnAddressSelectedListener;
import dgonlam.addressselector.model.City;
import dgonlam.addressselector.model.County;
import dgonlam.addressselector.model.Province;
import dgonlam.addressselector.model.Street;

class IOUPerfectPersonAddressListener implements OnAddressSelectedListener{
    final IOUPerfectPersonActivity activity;
    IOUPerfectPersonAddressListener(IOUPerfectPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        if (activity.pendingSelect == R.id.selectDialog_famAddress) {
            // street may be null: the text is then province + city + county, and otherwise the
            // street name is appended.
            if (street == null) {
                activity.addressEdit.setText(province.name + city.name + county.name);
            } else {
                activity.addressEdit.setText(province.name + city.name + county.name + street.name);
            }
        }
        // Adds seconds since lastShowTime, rounded up, so 4100 ms adds 5.
        activity.addressEdit.setEditTime(activity.addressEdit.getEditTime() + (int) Math.ceil((System.currentTimeMillis() - activity.lastShowTime) * 0.001));

        activity.bottomDialog.dismiss();
        activity.showRefreshLoading();
    }
}
