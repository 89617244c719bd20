/*
 * Shows and edits the user's head picture, name and phone. The starting values arrive as Intent
 * extras. Name and phone edits happen on other screens started with request code 1, which answer
 * with a type and a value. A new head picture comes from a camera capture or a single gallery pick
 * and is uploaded. Accepted changes post true under the "account_changed" EventBus tag, and an
 * accepted upload also sets RESULT_OK.
 */
package com.galronix.communitystaff.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.bumptech.glide.Glide;
import com.galronix.communitystaff.R;
import com.galronix.communitystaff.model.StaffResponse;
import com.galronix.communitystaff.utils.HttpUtils;
import com.galronix.communitystaff.utils.Utils;
import com.galronix.communitystaff.widget.GlideCircleTransform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Headers;

import org.simple.eventbus.EventBus;

public class BaseDataActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.set_head)
    LinearLayout setHead;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.set_name)
    LinearLayout setName;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.set_phone)
    LinearLayout setPhone;

    /**
     * Created anew each time the picker is shown; dismiss checks it for null because it stays null
     * until the first showing.
     */
    PopupWindow chooseHeadPop;
    /**
     * Request codes for the gallery pick and the camera; both differ from the 1 used by the name
     * and phone editors, which is how onActivityResult tells the replies apart.
     */
    final int REQUEST_IMAGE = 273;
    final int CAPTURE_IMAGE = 0x00000123;
    /**
     * initView replaces this with the "face" extra, so it is null when the extra is absent.
     */
    String face="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_data);

        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        face = intent.getStringExtra("face");

        titleName.setText(R.string.基本资料);
        if (intent != null) {
            // An empty name or a single space means there is no picture, and a rounded default
            // image is shown instead.
            if (!TextUtils.isEmpty(face) && !TextUtils.equals(face," ")) {
                // The face value is appended to a fixed base URL and loaded through
                // GlideCircleTransform into head.
                Glide.with(this).load("http://sq.o2o.staffapp.example/attachs/" + face).transform(new GlideCircleTransform(this)).into(head);
            } else {
                head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_default_pic)));
            }


            name.setText(intent.getStringExtra("name"));
            phone.setText(intent.getStringExtra("mobile"));
        }

    }

    @OnClick({R.id.title_back,R.id.set_head,R.id.set_name,R.id.set_phone})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case  R.id.set_head://修改头像
                showChooseHead();
                break;
            case R.id.set_name://修改昵称
                Intent setNameI=new Intent(this, UpdateNameActivity.class);
                startActivityForResult(setNameI,1);
                break;
            case R.id.set_phone://修改电话
                Intent updateMobileI=new Intent(BaseDataActivity.this,UpdateMobileActivity.class);
                // The current number is read from this screen's starting Intent extra, not from
                // the phone view.
                updateMobileI.putExtra("mobile",getIntent().getStringExtra("mobile"));
                startActivityForResult(updateMobileI,1);
                break;
        }
    }

    private void showChooseHead() {//展示修改头像的选择
        View chooseHeadView=LayoutInflater.from(BaseDataActivity.this).inflate(R.layout.user_manager_pop,null);
        chooseHeadPop=new PopupWindow(chooseHeadView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        chooseHeadPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
        chooseHeadPop.showAtLocation(chooseHeadView, Gravity.BOTTOM,0,20);

        // Any touch that reaches the popup's root view dismisses it; returning false leaves the
        // event unconsumed.
        chooseHeadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        TextView cameraText=chooseHeadView.findViewById(R.id.man);
        TextView choosePhoto=chooseHeadView.findViewById(R.id.woman);

        cameraText.setText(R.string.拍照);
        choosePhoto.setText(R.string.从相册选择);

        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cameraI = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera's reply is handled in onActivityResult under CAPTURE_IMAGE.
                startActivityForResult(cameraI, CAPTURE_IMAGE);
                dismiss();
            }
        });
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // single() limits the pick to one image, whose path comes back in the
                // "select_result" list handled under REQUEST_IMAGE.
                MultiImageSelector.create(BaseDataActivity.this)
                        .single()
                        .start(BaseDataActivity.this, REQUEST_IMAGE);
                dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both editors share code 1, and the "type" extra picks the view: "name" updates name, any
        // other non-empty type updates phone. An empty type changes nothing and posts no event.
        if(requestCode==1&&resultCode==RESULT_OK){//修改昵称或电话
            Log.d("112233","111");
            String type=data.getStringExtra("type");
            if(!TextUtils.isEmpty(type)){
                if(type.equals("name")){//昵称改变
                    name.setText(data.getStringExtra("value"));
                }else{//手机号改变
                    phone.setText(data.getStringExtra("value"));
                }
                EventBus.getDefault().post(true, "account_changed");//通知改变
                Snackbar.make(name, getString(R.string.修改成功), Snackbar.LENGTH_SHORT).show();
            }
        }
        if(requestCode==CAPTURE_IMAGE&&resultCode==RESULT_OK){//拍照
            Log.d("112233","123");
            // Without mounted external storage the photo cannot be written to the fixed path, so
            // the capture is dropped.
            if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                return;
            Bundle bundle = data.getExtras();
            // With no output location in the capture Intent, the camera returns a small Bitmap in
            // the "data" extra.
            final Bitmap image=(Bitmap)bundle.get("data");//获取相机返回的data，转换为bitmap

            FileOutputStream fs=null;
            File file=new File("/sdcard/staff/");
            // The result of mkdirs is not checked; if the folder cannot be made, opening the file
            // below throws FileNotFoundException.
            file.mkdirs();
            String fileName="/sdcard/staff/head.jpg";
            try {
                fs=new FileOutputStream(fileName);
                image.compress(Bitmap.CompressFormat.PNG, 100, fs);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Nothing was saved, so there is no picture to upload.
                return;
            }finally{
                // flush and close run even if compressing fails. The upload below still runs after
                // that.
                if (fs != null) {
                    try {
                        fs.flush();
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The saved file, not the in-memory Bitmap, is what gets uploaded.
            uploadHead("staff/account/update_face",new File(fileName));
        }
        if(requestCode==REQUEST_IMAGE&&resultCode==RESULT_OK){//选择相册图片
            Log.d("112233","321");
            List<String> path = data.getStringArrayListExtra("select_result");
            // Only the first path is used, which matches the single() pick started from the popup.
            uploadHead("staff/account/update_face", new File(path.get(0)));
        }
    }

    /**
     * Does nothing if the popup was never created or is already hidden.
     */
    private void dismiss(){
        if(chooseHeadPop!=null&&chooseHeadPop.isShowing()){
            chooseHeadPop.dismiss();
        }
    }

    private void uploadHead(String api,File face){//上传头像
        // The long snackbar stays up while the upload runs; the callback shows a result snackbar
        // in its place.
        Snackbar.make(setHead, R.string.正在上传, Snackbar.LENGTH_LONG).show();
        HttpUtils.requestFileData(api, "", face, new BaseHttpRequestCallback<StaffResponse>() {

            @Override
            protected void onSuccess(Headers headers, StaffResponse staffResponse) {
                if (staffResponse.error.equals("0")) {
                    // Inside the callback, face is the File parameter, which shadows the String
                    // field, so head shows the local file just uploaded.
                    Glide.with(BaseDataActivity.this).load(face).transform(new GlideCircleTransform(BaseDataActivity.this)).into(head);
                    Snackbar.make(setHead, getString(R.string.上传成功), Snackbar.LENGTH_SHORT).show();
                    EventBus.getDefault().post(true, "account_changed");
                    // RESULT_OK is set without finish, so the screen stays open after a new
                    // picture.
                    setResult(RESULT_OK);
                } else {
                    Snackbar.make(setHead,  staffResponse.message, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // The base onFailure runs first, then the generic network message is shown.
                Snackbar.make(setHead,  getString(R.string.网络出了点小问题), Snackbar.LENGTH_SHORT).show();
            }
        });

    }
}
