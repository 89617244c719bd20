package com.galronix.communitystaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galronix.communitystaff.R;
import com.galronix.communitystaff.fragment.IncomeCountFragment;
import com.galronix.communitystaff.fragment.OrderCompleteFragment;
import com.galronix.communitystaff.fragment.OrderCountFragment;

/**
 * The launcher: the completed orders and the two statistics as tabs, and the ways to the profile
 * and to a withdrawal.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : new int[]{R.id.open_profile, R.id.open_tixian, R.id.tab_orders, R.id.tab_order_count, R.id.tab_income_count}) {
            findViewById(id).setOnClickListener(this);
        }
        if (savedInstanceState == null) {
            showTab(new OrderCompleteFragment());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_profile:
                startActivity(new Intent(this, BaseDataActivity.class));
                break;
            case R.id.open_tixian:
                startActivity(new Intent(this, ApplyTixianActivity.class));
                break;
            case R.id.tab_orders:
                showTab(new OrderCompleteFragment());
                break;
            case R.id.tab_order_count:
                showTab(new OrderCountFragment());
                break;
            case R.id.tab_income_count:
                showTab(new IncomeCountFragment());
                break;
        }
    }

    private void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
