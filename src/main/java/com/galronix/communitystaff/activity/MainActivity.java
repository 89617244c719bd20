/*
 * Launcher screen that shows one tab at a time in R.id.container and fetches the staff account.
 * onCreate wires the five buttons, shows the orders tab on a fresh start, registers on the
 * EventBus and asks staff/account/info. Each "account_changed" event asks again. Every successful
 * answer replaces account, whose face, name and mobile go to the profile screen on the next tap.
 * Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.galronix.communitystaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galronix.communitystaff.R;
import com.galronix.communitystaff.fragment.IncomeCountFragment;
import com.galronix.communitystaff.fragment.OrderCompleteFragment;
import com.galronix.communitystaff.fragment.OrderCountFragment;
import com.galronix.communitystaff.model.StaffResponse;
import com.galronix.communitystaff.utils.HttpUtils;
import com.galronix.communitystaff.utils.SnackUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: the completed orders and the two statistics as tabs, and the ways to the profile
 * and to a withdrawal. The profile gets the account that staff/account/info last gave.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts empty so the profile button works before any answer arrives; until one does, its
     * extras are null.
     */
    StaffResponse.Data account = new StaffResponse.Data();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : new int[]{R.id.open_profile, R.id.open_tixian, R.id.tab_orders, R.id.tab_order_count, R.id.tab_income_count}) {
            findViewById(id).setOnClickListener(this);
        }
        // Only on a fresh start; after a recreation the fragment manager restores the tab that was
        // shown.
        if (savedInstanceState == null) {
            showTab(new OrderCompleteFragment());
        }
        EventBus.getDefault().register(this);
        requestAccount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The posted boolean is ignored; any post under this tag fetches the account again.
     */
    @Subscriber(tag = "account_changed")
    private void accountChanged(boolean changed) {
        requestAccount();
    }

    private void requestAccount() {
        HttpUtils.requestData("staff/account/info", "").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                // Error "0" marks success; any other code leaves the previous account in place.
                if (sr.error.equals("0")) {
                    account = sr.data;
                } else {
                    SnackUtils.show(findViewById(R.id.container), sr.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // Reached on a lost connection and, through HttpUtils's interceptor, on an error
                // HTTP status.
                SnackUtils.show(findViewById(R.id.container), getString(R.string.网络出了点小问题), null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_profile:
                startActivity(new Intent(this, BaseDataActivity.class)
                        .putExtra("face", account.face).putExtra("name", account.name).putExtra("mobile", account.mobile));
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

    /**
     * Always a new instance, so going back to a tab rebuilds it; commit runs the swap later on the
     * main thread.
     */
    private void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
