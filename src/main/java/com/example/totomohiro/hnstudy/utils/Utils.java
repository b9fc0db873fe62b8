/*
 * Holds UI helpers: attaching empty and footer views to quick adapters, configuring a WebView for
 * loaded HTML, stopping refresh animations, saving a view as a PNG, and returning to the main
 * screen. In the WebView setup, script is injected after each page finishes loading. It collects
 * every image URL into a list and adds a click handler to each image. A click calls back into Java
 * through a JavaScript interface, which opens the image viewer with the clicked URL and the
 * collected list. That list is created once per setLoadDataWebViewSetting call and shared by the
 * page-finished callback and the interface.
 */
package com.example.totomohiro.hnstudy.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.ui.image.ShowImageActivity;
import com.example.totomohiro.hnstudy.ui.main.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yz.base.util.GsonUtil;
import com.yz.base.util.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils {

    public static void setEmptyView(@NonNull AppCompatActivity activity, @NonNull RecyclerView recyclerView, @NonNull BaseQuickAdapter<?, ?> adapter) {
        // Falls back to the shared empty-state layout.
        setEmptyView(activity, recyclerView, adapter, R.layout.layout_empty);
    }

    public static void setEmptyView(@NonNull AppCompatActivity activity, @NonNull RecyclerView recyclerView, @NonNull BaseQuickAdapter<?, ?> adapter, int layoutId) {
        // Inflating against the RecyclerView's parent with attachToRoot false gives the view the
        // parent's layout params, while the adapter alone decides where the view is added.
        adapter.setEmptyView(activity.getLayoutInflater().inflate(layoutId, (ViewGroup) recyclerView.getParent(), false));
    }

    public static void setFootView(@NonNull AppCompatActivity activity, @NonNull RecyclerView recyclerView, @NonNull BaseQuickAdapter<?, ?> adapter, CharSequence text) {
        View footView = activity.getLayoutInflater().inflate(R.layout.layout_recycler_foot, (ViewGroup) recyclerView.getParent(), false);
        // For null or empty text the footer keeps the text defined in its layout.
        if (!TextUtils.isEmpty(text)) {
            TextView tvFoot = footView.findViewById(R.id.tv_foot);
            tvFoot.setText(text);
        }
        adapter.setFooterView(footView);
    }

    /**
     * Everything runs inside one try, so a failure partway through is only logged and leaves the
     * WebView partly configured.
     */
    public static void setLoadDataWebViewSetting(@NonNull AppCompatActivity activity, @NonNull WebView webView) {
        try {
            // onPageFinished fills this list and showBigImg reads it, so both closures share the
            // same instance.
            List<String> imageDataSource = new ArrayList<>();
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_INSET);
            int density = activity.getResources().getDisplayMetrics().densityDpi;
            WebSettings webSettings = webView.getSettings();
            // Chooses default zoom by screen density: 240 dpi gets FAR, 160 gets MEDIUM, and any
            // other density, such as 320 or 480, gets CLOSE.
            if (density == 240) {//按屏幕密度设置默认缩放
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

            } else if (density == 160) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            }
            webSettings.setBuiltInZoomControls(true); // 设置支持缩放 必须设置为true，否则setDisplayZoomControls设置无效
            webSettings.setDisplayZoomControls(false);//隐藏缩放控件
            webSettings.setBlockNetworkImage(false);//不阻止加载网络图片
            webSettings.setJavaScriptEnabled(true);//支持javaScript
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存的模式
            webSettings.setAllowFileAccess(true);// 设置可以访问文件
            webSettings.setAllowContentAccess(true);
            webSettings.setDomStorageEnabled(false);// 关闭dom storage api功能
            webSettings.setDatabaseEnabled(false);// 关闭 database storage API功能
            webSettings.setUseWideViewPort(false);
            webSettings.setDefaultTextEncodingName("UTF-8");// 设置字符编码
            webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); //https 页面不加载 http 内容
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link navigation is handed to an external ACTION_VIEW intent, and
                    // returning true keeps the WebView on the current page. If no app can handle
                    // the URL, the error is logged and nothing opens.
                    KLog.d(url);
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        KLog.e(e.toString());
                    }
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        // Defines getImages in the page; it joins all img src values with "---".
                        // For example, images a.png and b.png give "a.png---b.png".
                        webView.evaluateJavascript("function getImages() {\n" +
                                "\tvar imgs = document.getElementsByTagName('img');\n" +
                                "\tvar imgScr = '';\n" +
                                "\tfor (var i = 0; i < imgs.length; i++) {\n" +
                                "\t\tif (i == 0) {\n" +
                                "\t\t\timgScr = imgs[i].src;\n" +
                                "\t\t} else {\n" +
                                "\t\t\timgScr = imgScr + '---' + imgs[i].src;\n" +
                                "\t\t}\n" +
                                "\t};\n" +
                                "\treturn imgScr;\n" +
                                "};", null);
                        // evaluateJavascript returns the result JSON-encoded, so the string
                        // arrives wrapped in quotes. Removing the quotes and splitting on "---"
                        // turns "\"a.png---b.png\"" into [a.png, b.png], which is appended to the
                        // shared list. A null or literal "null" result adds nothing.
                        webView.evaluateJavascript("javascript:getImages()", value -> {
                            if (value != null && !value.equals("") && !value.equals("null")) {
                                try {
                                    imageDataSource.addAll(Arrays.asList(value.replace("\"", "").split("---")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Gives every img an onclick that passes its src to showBigImg on the
                        // object registered as "jsCallJavaObj"; that name must match the one given
                        // to addJavascriptInterface.
                        webView.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName(\"img\");" +
                                "for(var i=0;i<imgs.length;i++){" +
                                "imgs[i].onclick=function(){" +
                                "window.jsCallJavaObj.showBigImg(this.src);" +
                                "" +
                                "}" +
                                "}" +
                                "})()");
                    } catch (Exception e) {
                        KLog.e(e.toString());
                    }
                }
            });

            // Download requests are only logged; nothing is fetched.
            webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> KLog.d("DownloadUrl=" + url));

            // The @JavascriptInterface annotation is what makes showBigImg callable from page
            // script under the name "jsCallJavaObj".
            webView.addJavascriptInterface(new JsCallJavaObj() {
                @Override
                @JavascriptInterface
                public void showBigImg(String url) {
                    KLog.d("url=" + url + ",imageDataSource.size()= " + imageDataSource.size());
                    KLog.json("imageDataSource ", GsonUtil.toJsonString(imageDataSource));
                    Intent intent = new Intent(activity, ShowImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    // This cast holds because the list was created as an ArrayList; the viewer
                    // receives both the clicked URL and the whole list.
                    bundle.putStringArrayList("urlList", (ArrayList<String>) imageDataSource);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }, "jsCallJavaObj");
        } catch (Exception e) {
            KLog.e(e.toString());
        }
    }


    public static void finishRefresh(SmartRefreshLayout refreshLayout) {
        // A null layout is ignored; otherwise whichever animation is running, refresh, load-more
        // or both, is stopped.
        if (refreshLayout != null) {

            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }

            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore();
            }

        }
    }


    public static void saveView(@NonNull AppCompatActivity activity, @NonNull View view, @NonNull String fileName){
        try {
            // Renders the view, writes it as PNG to the path given by fileName, then broadcasts a
            // media scan so gallery apps pick up the file. PNG is lossless, so the quality value
            // 90 has no effect. An IOException is only printed.
            Bitmap bitmap = viewConversionBitmap(view);
            File file = new File(fileName);
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
            view.destroyDrawingCache();
            Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            activity.sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Bitmap viewConversionBitmap(@NonNull View v) {
        // Uses the view's current laid-out size; a view not yet measured reports 0, and
        // createBitmap rejects a zero width or height.
        int w =v.getWidth();
        int h =v.getHeight();
        KLog.e("width: "+w+" height: "+h);
        Bitmap bmp=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c=new Canvas(bmp);
        // Filling with white first makes transparent areas of the view come out white in the saved
        // image.
        c.drawColor(Color.WHITE);
        v.draw(c);
        return bmp;
    }

    public static void backHome(AppCompatActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity; finish() also closes
        // the calling activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Shape of the bridge object exposed to page script; its one method is what the injected
     * onclick handlers call.
     */
    private interface JsCallJavaObj {
        void showBigImg(String url);
    }
}
