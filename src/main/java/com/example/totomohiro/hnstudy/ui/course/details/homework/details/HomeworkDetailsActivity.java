/*
 * Intent extras give the task and, when the student has already answered, a nonzero answer id;
 * initData then loads that answer to fill the text and the image count. Submit shows a progress
 * dialog and either submits at once with the saved image keys or uploads the picked files first.
 * After an upload, upImgSuccess continues the submission with the keys the upload returned.
 * Success or any error closes the dialog, and success also closes the screen.
 */
package com.example.totomohiro.hnstudy.ui.course.details.homework.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.course.details.appendix.list.CourseAppendixListActivity;
import com.example.totomohiro.hnstudy.utils.SelectImageUtils;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.homework.AnswerDetailBean;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One homework task and the student's answer: its text and images. Images picked here are
 * uploaded first and replace the answer's images. Without an answer yet the answer is inserted,
 * else updated.
 */
public class HomeworkDetailsActivity extends BaseMVPActivity<HomeworkDetailsContract.View, HomeworkDetailsPresenter>
        implements HomeworkDetailsContract.View, View.OnClickListener {

    /**
     * Request code that ties the image picker's result to onActivityResult.
     */
    private static final int SELECT_IMAGE = 1001;

    private int homeworkId;
    /**
     * 0 means there is no answer yet; it decides both the initial load and insert versus update.
     */
    private int homeworkAnswerId;
    private String homeworkName;
    private String homeworkDetail;
    private String attach;

    private EditText etAnswer;
    private TextView tvImageCount;
    private ProgressLoadingDialog mDialog;
    /**
     * The images picked on this screen.
     */
    private final List<File> mFiles = new ArrayList<>();
    /**
     * The keys of the answer's images as saved, comma-separated.
     */
    private String mAnswerUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_details;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.homework_details);
    }

    @Override
    protected void getBundle(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            homeworkId = extras.getInt("homeworkId");
            homeworkAnswerId = extras.getInt("homeworkAnswerId");
            homeworkName = extras.getString("homeworkName");
            homeworkDetail = extras.getString("homeworkDetail");
            attach = extras.getString("attach");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_homework_name)).setText(homeworkName);
        ((TextView) findViewById(R.id.tv_homework_detail)).setText(homeworkDetail);
        View tvAttach = findViewById(R.id.tv_attach);
        // The attachment link shows only when the task has an attach string.
        tvAttach.setVisibility(TextUtils.isEmpty(attach) ? View.GONE : View.VISIBLE);
        tvAttach.setOnClickListener(this);
        etAnswer = findViewById(R.id.et_answer);
        tvImageCount = findViewById(R.id.tv_image_count);
        findViewById(R.id.btn_select_image).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mDialog = new ProgressLoadingDialog(activity);
    }

    @Override
    protected void initData() {
        // With no answer id there is nothing to load and the field starts empty.
        if (homeworkAnswerId != 0 && mPresenter != null) {
            mPresenter.getAnswer(homeworkAnswerId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_attach) {
            Bundle bundle = new Bundle();
            bundle.putString("attach", attach);
            startActivity(bundle, CourseAppendixListActivity.class);
        } else if (id == R.id.btn_select_image) {
            // The picker allows up to 9 images per pick.
            SelectImageUtils.showSelectDialog(activity, 9, SELECT_IMAGE);
        } else if (id == R.id.btn_submit && mPresenter != null) {
            mDialog.show();
            // With no new picks the saved keys are sent unchanged; otherwise the upload result
            // replaces them entirely.
            if (mFiles.isEmpty()) {
                submit(mAnswerUrl);
            } else {
                mPresenter.upImgList(mFiles);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK && data != null) {
            List<String> paths = data.getStringArrayListExtra(ISListActivity.INTENT_RESULT);
            if (paths != null) {
                // A new pick replaces the previous one rather than adding to it, so the count
                // shows only this pick.
                mFiles.clear();
                for (String path : paths) {
                    mFiles.add(new File(path));
                }
                showImageCount(mFiles.size());
            }
        }
    }

    private void showImageCount(int count) {
        tvImageCount.setText(BaseUtil.getResString(R.string.homework_image_count, count));
    }

    /**
     * requestType 1 inserts the first answer; 2 updates the existing one.
     */
    private void submit(String answerUrl) {
        JSONObject answerDetail = new JSONObject();
        try {
            // The answer text is wrapped under the content key, the same key getAnswerSuccess
            // reads back.
            answerDetail.put("content", BaseUtil.getText(etAnswer));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // E.g. answer id 0 sends type 1 with id 0, while answer id 37 sends type 2 with 37.
        mPresenter.insertOrUpdateHomework(homeworkAnswerId == 0 ? 1 : 2, homeworkId, answerDetail, answerUrl, homeworkAnswerId);
    }

    @Override
    public void upImgSuccess(List<String> datas) {
        // Uploaded keys are joined with commas, e.g. [a, b] gives a,b; a null list submits no
        // images.
        submit(datas == null ? "" : TextUtils.join(",", datas));
    }

    @Override
    public void insertOrUpdateHomeworkSuccess(String msg) {
        mDialog.dismiss();
        ToastUtil.show(msg);
        finish();
    }

    @Override
    public void getAnswerSuccess(NetWorkBody<AnswerDetailBean> answerBody) {
        // A missing answer leaves the screen as it was.
        AnswerDetailBean answer = answerBody.getData();
        if (answer == null) {
            return;
        }
        if (answer.getAnswerDetail() != null) {
            etAnswer.setText(answer.getAnswerDetail().get("content"));
        }
        mAnswerUrl = answer.getAnswerUrl() == null ? "" : answer.getAnswerUrl();
        // The count is the number of comma-separated keys, e.g. a,b,c gives 3; an empty string
        // gives 0 instead of the 1 that split would return.
        showImageCount(TextUtils.isEmpty(mAnswerUrl) ? 0 : mAnswerUrl.split(",").length);
    }

    @Override
    public void onError(String msg) {
        mDialog.dismiss();
        ToastUtil.show(msg);
    }
}
