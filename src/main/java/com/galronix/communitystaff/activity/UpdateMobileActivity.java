package com.galronix.communitystaff.activity;

import com.galronix.communitystaff.R;

/**
 * The name screen for the phone number: opened with the current "mobile", ends with type "mobile".
 */
public class UpdateMobileActivity extends UpdateNameActivity {

    @Override
    protected String type() {
        return "mobile";
    }

    @Override
    protected int title() {
        return R.string.修改电话;
    }
}
