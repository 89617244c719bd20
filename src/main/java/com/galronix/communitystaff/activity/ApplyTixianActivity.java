/*
 * Lets the user enter an amount and password and submit a tixian request. On creation it asks the
 * server for the tixian account, fills in the balance and bank label, and keeps that balance in
 * canMoney. A text watcher keeps inputMoney in step with the amount field and shows the tip when
 * the amount exceeds canMoney. Confirming posts inputMoney and the trimmed password. Other clicks
 * open bank setup, the password screen or the detail list.
 */
package com.galronix.communitystaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.galronix.communitystaff.R;
import com.galronix.communitystaff.model.StaffResponse;
import com.galronix.communitystaff.utils.HttpUtils;
import com.galronix.communitystaff.utils.SnackUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyTixianActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.choose_bank)
    TextView chooseBank;
    @BindView(R.id.tixian_money)
    EditText tixianMoney;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.forget_pwd)
    TextView forgetPwd;
    @BindView(R.id.confirm_tixian)
    TextView confirmTixian;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.tip)
    TextView tip;

    /**
     * inputMoney holds the amount in the field, 0 when there is none. canMoney stays 0 until the
     * account request succeeds, so before that any positive amount shows the tip.
     */
    double inputMoney,canMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_tixian);
        // Must run after setContentView, so the views exist, and before initData, which uses the
        // title views and the amount field.
        ButterKnife.bind(this);
        initData();
    }

    private void initData(){
        titleRight.setText(R.string.提现明细);
        titleRight.setVisibility(View.VISIBLE);
        titleName.setText(R.string.申请提现);

        // The reply arrives later on its own callback, so typing can start before the balance is
        // known.
        requestTixianAccount("staff/money/tixian");//获取提现账户

        tixianMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field or a lone "." is no amount: inputMoney goes back to 0 and the tip
                // keeps its last visibility.
                inputMoney=0;
                if(!TextUtils.isEmpty(s)&&!TextUtils.equals(s,".")){
                    // Example: "12.5" gives inputMoney 12.5; with canMoney 10 the tip is shown,
                    // with canMoney 20 it is hidden. "1." also parses, to 1.0.
                    inputMoney=Double.parseDouble(s.toString());
                    if(inputMoney>canMoney){
                        tip.setVisibility(View.VISIBLE);
                    }else{
                        tip.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void requestTixianAccount(String api){//获取提现账户
        HttpUtils.requestData(api,"").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr=response.body();
                // An error value of "0" means success; any other value shows the server's message
                // on a snackbar.
                if(sr.error.equals("0")){
                    money.setText(sr.data.accountMoney);
                    // The label is the title followed by name and number in brackets, e.g. title
                    // A, name B, number 1234 gives "A(B1234)".
                    chooseBank.setText(sr.data.accountTitle+"("+sr.data.accountName+sr.data.accountNumber+")");
                    // canMoney is parsed from the same accountMoney string shown in money, so the
                    // tip compares against the displayed balance.
                    canMoney=Double.parseDouble(sr.data.accountMoney);
                }else{
                    SnackUtils.show(chooseBank, sr.message, chooseBank);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A network failure only shows a snackbar; canMoney keeps its previous value.
                SnackUtils.show(chooseBank,getString(R.string.网络出了点小问题),null);
            }
        });
    }

    @OnClick({R.id.choose_bank,R.id.forget_pwd,R.id.confirm_tixian,R.id.title_back,R.id.title_right})
    @Override
    public void onClick(View v) {
        // One Intent is built for every click but gets a target class only in the cases that start
        // an activity.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.choose_bank:
                intent.setClass(ApplyTixianActivity.this,SetBankActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_pwd:
                intent.setClass(ApplyTixianActivity.this,UpdatePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.confirm_tixian://确认提现
                // Sends the current inputMoney even while the tip is showing; no check on the
                // amount happens here.
                requestTixian("staff/money/sure_tixian");
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                intent.setClass(ApplyTixianActivity.this,TiXianDetailActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void requestTixian(String api){//提现申请
        JsonObject params=new JsonObject();
        // inputMoney goes out as a JSON number, so an empty field sends 0.
        params.addProperty("money",inputMoney);
        params.addProperty("pswd",password.getText().toString().trim());
        HttpUtils.requestData(api,params.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr=response.body();
                if(sr.error.equals("0")){
                    // RESULT_OK tells the screen that started this one the request was accepted,
                    // before finish closes it.
                    setResult(RESULT_OK);
                    finish();
                }else{
                    // On a rejected request the screen stays open and keeps the entered amount and
                    // password.
                    SnackUtils.show(password,sr.message,password);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(password,getString(R.string.网络出了点小问题),null);
            }
        });
    }
}
