/*
 * Lets the header push each detail entity into a part.
 */
package com.sydaria.ui.house.detail;

import com.sydaria.bean.house.HouseDetailWrapperEntity;

/**
 * 房源详情
 */

interface HouseDetailPartInterface {

    void bindData(HouseDetailWrapperEntity.HouseDetailEntity data);

}
