/*
 * Fetches a remote file with the app's shared OkHttp client, writes it under the download folder
 * and offers it to other apps through a FileProvider uri. The two-argument download turns a key
 * into a full url and a file name, then hands off to the four-argument one. That one's listener
 * fires on OkHttp's callback thread, and only the success path hops to the UI thread to call
 * openFile.
 */
package com.yz.net.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.yz.base.ContextHolder;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.NetWorkRequest;
import com.yz.net.config.Urls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files on the shared client into the app's download folder and opens them.
 */
public class DownloadUtil {

    private static final String TAG = DownloadUtil.class.getSimpleName();

    private static final DownloadUtil INSTANCE = new DownloadUtil();

    private DownloadUtil() {
    }

    public static DownloadUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Where download(url, activity) keeps its files.
     */
    public String getSavePath() {
        // getExternalFilesDir gives null when shared storage is unavailable. The internal fallback
        // folder is not created here; download's mkdirs creates it later.
        File dir = ContextHolder.applicationContext().getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(ContextHolder.applicationContext().getFilesDir(), "download");
        }
        return dir.getAbsolutePath();
    }

    /**
     * The extension of a path or url in lower case, without the dot; "" when there is none.
     */
    public String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        // With no slash, lastIndexOf gives -1 and the whole string is kept. For example,
        // a/b/Report.PDF?x=1 becomes Report.PDF?x=1 here, then Report.PDF below.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // The last dot wins, so x.tar.gz gives gz. Locale.ROOT turns PDF into pdf whatever the
        // device language.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * Downloads a file key (under the media host) or a full url into getSavePath and opens it.
     */
    public void download(String url, AppCompatActivity activity) {
        // Any url starting with http, https included, is used as is. A key such as course/1.pdf
        // gets the media host put in front.
        String fullUrl = url.startsWith("http") ? url : Urls.MEDIA + url;
        // The name keeps any query text, and a later download with the same name overwrites the
        // file.
        String name = fullUrl.substring(fullUrl.lastIndexOf('/') + 1);
        ToastUtil.show("开始下载");
        download(fullUrl, getSavePath(), name, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // onDownloadSuccess fires on OkHttp's thread, so opening the file is posted to the
                // UI thread.
                activity.runOnUiThread(() -> openFile(activity, file));
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                ToastUtil.show("下载失败");
            }
        });
    }

    /**
     * Downloads url to destDir/fileName; the listener is called on the network thread.
     */
    public void download(String url, String destDir, String fileName, OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        NetWorkRequest.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                KLog.e(TAG, "download failed", e);
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body fails with the status code, e.g. HTTP 404.
                // The unread response is then closed to free the connection.
                if (!response.isSuccessful() || body == null) {
                    listener.onDownloadFailed(new IOException("HTTP " + response.code()));
                    response.close();
                    return;
                }
                File dir = new File(destDir);
                File file = new File(dir, fileName);
                // contentLength is -1 when the length is unknown, and then progress is never
                // reported.
                long total = body.contentLength();
                try (InputStream is = body.byteStream()) {
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        byte[] buf = new byte[2048];
                        long sum = 0;
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Computed in long, so sum * 100 cannot overflow; for example,
                                // 1024 of 4096 bytes gives 25.
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                    }
                    // Runs only after the output stream is closed, so the file is complete.
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    KLog.e(TAG, "download failed", e);
                    listener.onDownloadFailed(e);
                }
            }
        });
    }

    /**
     * Opens the file in whatever app handles its type.
     */
    public void openFile(AppCompatActivity activity, File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file.getName()));
        // The authority must name a FileProvider declared with this suffix whose paths cover the
        // file; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".versionProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles the type, startActivity throws and a toast is shown instead.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("没有可以打开该文件的应用");
        }
    }

    /**
     * Deletes the folder and all it holds.
     */
    public void deleteDirWithFile(File dir) {
        // listFiles gives null for a path that is not a folder or cannot be read; then only the
        // final delete is tried.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Children are deleted first because File.delete fails on a folder that still
                    // has entries.
                    deleteDirWithFile(f);
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * Callbacks of the four-argument download, all on OkHttp's callback thread; onDownloading may
     * repeat the same value.
     */
    public interface OnDownloadListener {

        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
