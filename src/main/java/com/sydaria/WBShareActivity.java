/*
 * Concrete activity that inherits all its share-callback handling from the Umeng base class.
 */
package com.sydaria;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

    public WBShareActivity() {
        super();
    }

}
