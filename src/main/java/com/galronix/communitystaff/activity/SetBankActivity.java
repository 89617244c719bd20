package com.galronix.communitystaff.activity;

/**
 * Opened by the code, which says nothing of what it shows.
 */
public class SetBankActivity extends BaseActivity {
}
