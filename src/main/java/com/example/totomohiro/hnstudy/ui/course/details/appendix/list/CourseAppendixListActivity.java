/*
 * Lists a course's attachments and opens each one according to its extension. getBundle splits the
 * comma-separated attach extra into mData, the same list the adapter is given in initView.
 * onItemClick maps the tapped key to a destination: pdf and archives go to the details activity
 * with the bare key, images to the image viewer, Office documents to a web view through an online
 * viewer URL, and anything else to DownloadUtil's download.
 */
package com.example.totomohiro.hnstudy.ui.course.details.appendix.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.course.CourseAppendixListAdapter;
import com.example.totomohiro.hnstudy.ui.course.details.appendix.details.CourseAppendixDetailsActivity;
import com.example.totomohiro.hnstudy.ui.image.ShowImageActivity;
import com.example.totomohiro.hnstudy.ui.web.WebViewActivity;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.net.util.DownloadUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CourseAppendixListActivity extends BaseMVPActivity implements OnItemClickListener {

    /**
     * Holds bare attachment keys; the adapter is given this same list instance, so its contents
     * are what the rows show.
     */
    private final List<String> mData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_appendix_list;
    }

    @Override
    protected String setTitle() {
        return "课程附件";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        CourseAppendixListAdapter adapter = new CourseAppendixListAdapter(mData);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        BaseUtil.requestPermissions();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBundle(Intent intent) {
        Bundle bundle = intent.getExtras();

        // A missing or empty attach extra leaves the list empty.
        String attach = null;
        if (null != bundle) {
            attach = bundle.getString("attach");
        }
        if (!TextUtils.isEmpty(attach)) {
            // Example: "a.pdf,b.jpg" becomes two items; String.split drops trailing empty parts,
            // so "a.pdf," gives just one.
            if (attach.contains(",")){
                String[] split = attach.split(",");
                mData.addAll(Arrays.asList(split));
            } else {
                mData.add(attach);
            }
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        String key = mData.get(position);
        // The title is 1-based, so the first row is titled 附件1.
        String fileTitle = "附件" + (position + 1);


        String fileExtension = DownloadUtil.getInstance().getFileExtension(key);
        // Cases match the exact extension string; anything not listed falls through to default.
        switch (fileExtension) {
            case "pdf":
            case "zip":
            case "rar":
            case "7z":
                // The details activity receives the bare key and the title, and adds the host
                // prefix itself before downloading.
                Bundle bundle = new Bundle();
                bundle.putString("appendix_url", key);
                bundle.putString("appendix_title", fileTitle);
                startActivity(bundle, CourseAppendixDetailsActivity.class);
                break;
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
                // The image viewer gets the full URL both as the current url and as the only entry
                // in urlList.
                String url = "https://cdn.appfiles.example/" + key;
                ArrayList<String> list = new ArrayList<>();
                list.add(url);

                bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putStringArrayList("urlList", list);
                startActivity(bundle, ShowImageActivity.class);
                break;
            case "docx":
            case "doc":
            case "xls":
            case "xlsx":
            case "ppt":
            case "pptx":
                bundle = new Bundle();
                // Office files open in a web view, with the full file URL passed as the src
                // parameter of an online document viewer.
                bundle.putString("url", "http://view.officeapps.live.com/op/view.aspx?src=" + "https://cdn.appfiles.example/" + key);
                bundle.putString("title", fileTitle);
                startActivity(bundle, WebViewActivity.class);
                break;
            default:
                // Other types are handed to DownloadUtil together with this activity.
                DownloadUtil.getInstance().download(key, activity);
                break;
        }


    }
}
