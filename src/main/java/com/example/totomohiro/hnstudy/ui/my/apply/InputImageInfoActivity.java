/*
 * Lets the student attach three images, stored under the fields idCardFront, idCardOther and
 * studentPic, and save their uploaded addresses to the student record. initData loads the record
 * through InputStudentPersenter, and getStudentInfoSuccess draws any stored images and switches
 * save to update mode. Tapping an image or its re-upload label opens a single-image picker with a
 * request code. onActivityResult previews the picked file and passes it to upImage, and a
 * successful upload stores the returned address in jsonObject under the field chosen by type. The
 * save button sends jsonObject to update or to save, and either success closes the screen.
 */
package com.example.totomohiro.hnstudy.ui.my.apply;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.glide.ShowImageUtils;
import com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel.InputStudentInfoInteractor;
import com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel.InputStudentInfoView;
import com.example.totomohiro.hnstudy.ui.my.apply.personalInfoModel.InputStudentPersenter;
import com.example.totomohiro.hnstudy.utils.SelectImageUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.yuyh.library.imgsel.ISNav;
import com.yz.base.BaseActivity;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.Dict;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.city.CityBean;
import com.yz.net.bean.user.Student;
import com.yz.net.callback.NetWorkCallBack;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InputImageInfoActivity extends BaseActivity implements InputStudentInfoView, View.OnClickListener {

    /**
     * onActivityResult maps SELECT_IMAGE_ONE, TWO and NINE to upload types 0, 1 and 8; for
     * example, request code 900 ends up stored under studentPic.
     */
    private static final int SELECT_IMAGE_ONE = 100;
    private static final int SELECT_IMAGE_TWO = 200;
    private static final int SELECT_IMAGE_THREE = 300;
    private static final int SELECT_IMAGE_FOUR = 400;
    private static final int SELECT_IMAGE_FIVE = 500;
    private static final int SELECT_IMAGE_SIX = 600;
    private static final int SELECT_IMAGE_SEVEN = 700;
    private static final int SELECT_IMAGE_EIGHT = 800;
    private static final int SELECT_IMAGE_NINE = 900;

    /**
     * Request body built up across uploads: each successful upload adds or replaces one field, and
     * save adds studentId in update mode. Addresses shown from the loaded record are never copied
     * in, so a save carries only what was uploaded on this screen.
     */
    private final JSONObject jsonObject = new JSONObject();

    private InputStudentPersenter inputStudentPersenter;
    private ShapeableImageView imgIdCardFront;
    private ShapeableImageView imgIdCardOther;
    private ShapeableImageView imgStudentImg;

    private TextView mTvImgIdCardFrontReUpload;
    private TextView mTvImgIdCardOtherReUpload;
    private TextView mTvImgStudentImgReUpload;

    /**
     * Set by getStudentInfoSuccess: true for a non-null record, false for null. A load error
     * leaves it false, so save then calls saveStudentInfo.
     */
    private boolean isUpdate = false;
    private Student data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_image_info;
    }

    @Override
    protected String setTitle() {
        return "图文资料";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Hands the picker library ShowImageUtils::showUrlImageView as its image-loading callback
        // before any picker can open.
        ISNav.getInstance().init(ShowImageUtils::showUrlImageView);
        setTopBarBackgroundWhite();

        findViewById(R.id.bt_save).setOnClickListener(this);

        imgIdCardFront = findViewById(R.id.imgIdCardFront);
        imgIdCardFront.setOnClickListener(this);

        imgIdCardOther = findViewById(R.id.imgIdCardOther);
        imgIdCardOther.setOnClickListener(this);

        imgStudentImg = findViewById(R.id.imgStudentImg);
        imgStudentImg.setOnClickListener(this);

        mTvImgIdCardFrontReUpload = findViewById(R.id.tv_imgIdCardFront_re_upload);
        mTvImgIdCardOtherReUpload = findViewById(R.id.tv_imgIdCardOther_re_upload);
        mTvImgStudentImgReUpload = findViewById(R.id.tv_imgStudentImg_re_upload);

        // Re-upload labels start hidden and appear once the loaded record has an address for that
        // image or an upload of it succeeds; each one opens the same picker as its image.
        mTvImgIdCardFrontReUpload.setVisibility(View.GONE);
        mTvImgIdCardOtherReUpload.setVisibility(View.GONE);
        mTvImgStudentImgReUpload.setVisibility(View.GONE);

        mTvImgIdCardFrontReUpload.setOnClickListener(this);
        mTvImgIdCardOtherReUpload.setOnClickListener(this);
        mTvImgStudentImgReUpload.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        inputStudentPersenter = new InputStudentPersenter(new InputStudentInfoInteractor(), this);
        // Starts the record load, whose result decides whether save updates or creates.
        inputStudentPersenter.getStudentInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgIdCardFront || id == R.id.tv_imgIdCardFront_re_upload) {
            // Each picker allows one image (count 1) and returns under the request code that
            // onActivityResult maps to a field.
            SelectImageUtils.showSelectDialog(activity, 1, SELECT_IMAGE_ONE);
        } else if (id == R.id.imgIdCardOther || id == R.id.tv_imgIdCardOther_re_upload) {
            SelectImageUtils.showSelectDialog(activity, 1, SELECT_IMAGE_TWO);
        } else if (id == R.id.imgStudentImg || id == R.id.tv_imgStudentImg_re_upload) {
            SelectImageUtils.showSelectDialog(activity, 1, SELECT_IMAGE_NINE);
        } else if (id == R.id.bt_save) {
            // Update needs both a successful load and a non-null record; otherwise a new record is
            // saved from jsonObject alone. If put fails, the exception is printed and the update
            // still runs without studentId.
            if (isUpdate && data != null) {
                try {
                    jsonObject.put("studentId", data.getStudentId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                inputStudentPersenter.updataStudentInfo(jsonObject);
            }else {
                inputStudentPersenter.saveStudentInfo(jsonObject);
            }
        }
    }

    // type selects the field the uploaded file's address is stored under
    private void upImage(String nameImg, int type) {
        // Sends the local file at nameImg to the upload service, and the callback then writes into
        // jsonObject. Which fields a save carries therefore depends on which uploads have finished
        // by the time save is tapped.
        String path = "https://upload.example/upload";
        // An empty result is ignored, and an upload error is shown. In both cases jsonObject keeps
        // whatever it held for that field.
        NetWorkRequest.getInstance().upload(path, new File(nameImg), new NetWorkCallBack<String>() {
            @Override
            public void onSuccess(NetWorkBody<String> body) {
                String result = body.getData();
                if (!TextUtils.isEmpty(result)) {
                    KLog.d(result);
                    try {
                        // Type picks the key: 0 is idCardFront, 1 is idCardOther, 8 is studentPic,
                        // and 2 to 7 are the name-card and recommendation-letter keys. Only 0, 1
                        // and 8 also reveal a re-upload label, and any other type stores nothing.
                        if (type == 0) {
                            jsonObject.put("idCardFront", result);
                            mTvImgIdCardFrontReUpload.setVisibility(View.VISIBLE);
                        } else if (type == 1) {
                            jsonObject.put("idCardOther", result);
                            mTvImgIdCardOtherReUpload.setVisibility(View.VISIBLE);
                        } else if (type == 2) {
                            jsonObject.put("nameCardFront", result);
                        } else if (type == 3) {
                            jsonObject.put("nameCardOther", result);
                        } else if (type == 4) {
                            jsonObject.put("nameCardFrontEn", result);
                        } else if (type == 5) {
                            jsonObject.put("nameCardOtherEn", result);
                        } else if (type == 6) {
                            jsonObject.put("recommendLetter", result);
                        } else if (type == 7) {
                            jsonObject.put("recommendLetterEn", result);
                        } else if (type == 8) {
                            jsonObject.put("studentPic", result);
                            mTvImgStudentImgReUpload.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(NetWorkBody<String> body) {
                KLog.e(body.getMessage());
                ToastUtil.show(body.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty picks are skipped. The picker's "result" list holds the chosen paths,
        // and index 0 is used because each picker allows one image.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("result");
            String nameImg = images.get(0);
            // The preview shows the local file at once, before the upload finishes; for request
            // 200 the file goes to type 1, so it is stored as idCardOther.
            if (requestCode == SELECT_IMAGE_ONE) {
                ShowImageUtils.showUrlImageView(activity, nameImg, imgIdCardFront);
                upImage(nameImg, 0);
            } else if (requestCode == SELECT_IMAGE_TWO) {
                ShowImageUtils.showUrlImageView(activity, nameImg, imgIdCardOther);
                upImage(nameImg, 1);
            } else if (requestCode == SELECT_IMAGE_NINE) {
                upImage(nameImg, 8);
                ShowImageUtils.showUrlImageView(activity, nameImg, imgStudentImg);
            }
        }
    }

    /**
     * The region, country, major, education, working-life and channel callbacks have empty bodies;
     * this screen itself calls only getStudentInfo, saveStudentInfo and updataStudentInfo.
     */
    @Override
    public void getCountrySuccess(PageInfo<Dict> dictPageInfo) {

    }

    @Override
    public void getProvinceSuccess(PageInfo<CityBean> pageInfo) {

    }

    @Override
    public void getCitySuccess(PageInfo<CityBean> pageInfo) {

    }

    @Override
    public void getCountySuccess(PageInfo<CityBean> pageInfo) {

    }

    @Override
    public void getStudentInfoSuccess(Student data) {
        this.data = data;
        // Stored addresses are drawn with the add-file icon passed as the placeholder argument,
        // and each re-upload label shows only when its address is non-empty.
        if (this.data != null) {
            isUpdate = true;
            String idCardFront = this.data.getIdCardFront();
            ShowImageUtils.showImageView(activity, idCardFront, imgIdCardFront, R.mipmap.ic_apply_student_add_file);
            String idCardOther = this.data.getIdCardOther();
            ShowImageUtils.showImageView(activity, idCardOther, imgIdCardOther, R.mipmap.ic_apply_student_add_file);
            String studentImg = this.data.getStudentPic();
            ShowImageUtils.showImageView(activity, studentImg, imgStudentImg, R.mipmap.ic_apply_student_add_file);

            mTvImgIdCardFrontReUpload.setVisibility(TextUtils.isEmpty(idCardFront) ? View.GONE : View.VISIBLE);
            mTvImgIdCardOtherReUpload.setVisibility(TextUtils.isEmpty(idCardOther) ? View.GONE : View.VISIBLE);
            mTvImgStudentImgReUpload.setVisibility(TextUtils.isEmpty(studentImg) ? View.GONE : View.VISIBLE);
        } else {
            isUpdate = false;
        }
    }

    /**
     * A failed load changes nothing, so if no earlier load succeeded, save creates a new record.
     */
    @Override
    public void getStudentInfoError(String msg) {

    }

    @Override
    public void getMajorListSuccess(PageInfo<Dict> dictPageInfo) {

    }

    @Override
    public void getMajorListError(String msg) {

    }

    @Override
    public void getEducationSuccess(PageInfo<Dict> dictPageInfo) {

    }

    @Override
    public void getWorkingLifeSuccess(PageInfo<Dict> dictPageInfo) {

    }

    @Override
    public void getChannelCodeSuccess(PageInfo<Dict> dictPageInfo) {

    }

    @Override
    public void getChannelCodeError(String msg) {

    }

    /**
     * Both save and update success close the screen; their error callbacks leave it open with
     * jsonObject intact for another try.
     */
    @Override
    public void onSaveSuccess(String msg) {
        finish();
    }

    @Override
    public void onSaveError(String msg) {

    }

    @Override
    public void onUpdateSuccess(String msg) {
        finish();
    }

    @Override
    public void onUpdateError(String msg) {

    }
}
