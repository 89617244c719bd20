/*
 * Edits one account field and saves it on the server. type() drives three things: the extra that
 * prefills the box, the api path staff/account/update_<type> and the JSON key sent. title() only
 * picks the header, and subclasses such as UpdateMobileActivity override both. Confirm sends the
 * trimmed text. Success returns RESULT_OK with type and value and finishes; a refusal keeps the
 * screen open.
 */
package com.galronix.communitystaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galronix.communitystaff.R;
import com.galronix.communitystaff.model.StaffResponse;
import com.galronix.communitystaff.utils.HttpUtils;
import com.galronix.communitystaff.utils.SnackUtils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes one field of the account on the server, then ends with the extras "type" (the field)
 * and "value" (its new value).
 */
public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also serves as the Snackbar's anchor and, after a refusal, as the place where focus returns.
     */
    EditText value;

    /**
     * The field this screen changes; it names the extra that brings the current value, the api
     * and the param.
     */
    protected String type() {
        return "name";
    }

    protected int title() {
        return R.string.修改昵称;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        ((TextView) findViewById(R.id.title_name)).setText(title());
        value = findViewById(R.id.value);
        value.setText(getIntent().getStringExtra(type()));
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.confirm:
                // The text is trimmed before sending; for type "mobile" the path becomes
                // staff/account/update_mobile.
                requestUpdate("staff/account/update_" + type(), value.getText().toString().trim());
                break;
        }
    }

    private void requestUpdate(String api, final String newValue) {
        JsonObject params = new JsonObject();
        // One property keyed by type(); entering abc on the name screen sends {"name":"abc"}.
        params.addProperty(type(), newValue);
        HttpUtils.requestData(api, params.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                if (sr.error.equals("0")) {
                    Intent data = new Intent();
                    data.putExtra("type", type());
                    // This is the value that was sent, not anything read from the answer.
                    data.putExtra("value", newValue);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // Focus goes back to the box so the value can be corrected and confirmed
                    // again.
                    SnackUtils.show(value, sr.message, value);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // No focus is passed here, unlike on a refusal.
                SnackUtils.show(value, getString(R.string.网络出了点小问题), null);
            }
        });
    }
}
