/*
 * Lists withdrawal records. onCreate sets the title and the back button, attaches an empty
 * adapter, then requests staff/money/tixian_log. A successful answer hands its items to the
 * adapter; a refusal or a failed call shows a Snackbar anchored on the list.
 */
package com.galronix.communitystaff.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galronix.communitystaff.R;
import com.galronix.communitystaff.adapter.TiXianDetailItemAdapter;
import com.galronix.communitystaff.model.StaffResponse;
import com.galronix.communitystaff.utils.HttpUtils;
import com.galronix.communitystaff.utils.SnackUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The staff member's withdrawal records, newest first.
 */
public class TiXianDetailActivity extends BaseActivity {
    ListView tixianList;
    TiXianDetailItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_detail);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.提现明细);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tixianList = findViewById(R.id.tixian_list);
        // Attached before the request, so the list exists, empty, until the answer fills it.
        adapter = new TiXianDetailItemAdapter(this);
        tixianList.setAdapter(adapter);
        requestTixianLog("staff/money/tixian_log");
    }

    /**
     * api is a parameter; the only caller passes the log path.
     */
    private void requestTixianLog(String api) {//提现记录
        HttpUtils.requestData(api, "").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                if (sr.error.equals("0")) {
                    // Replaces the adapter's rows with the answer's items in the order the server
                    // sent them.
                    adapter.setData(sr.data.items);
                } else {
                    SnackUtils.show(tixianList, sr.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // Covers a lost connection and, through HttpUtils's interceptor, an error HTTP
                // status.
                SnackUtils.show(tixianList, getString(R.string.网络出了点小问题), null);
            }
        });
    }
}
