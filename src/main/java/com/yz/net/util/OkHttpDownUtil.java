/*
 * Downloads a URL into a local file through the shared OkHttp client, using either GET or a POST
 * with a JSON body, each in a fresh form or a resuming form that sends a Range header starting at
 * a saved byte offset. Each request method stores its mode, URL, file, JSON and listener in
 * fields, then enqueues the call; progress and failures reach the listener from OkHttp's callback
 * thread. The offset and total length are instance state shared across calls, so stop() followed
 * by resume() re-issues the last mode, and the ranged forms pick up where the previous pass
 * stopped. destroy() cancels and returns everything to mode 0.
 */
package com.yz.net.util;

import com.yz.base.util.KLog;
import com.yz.net.NetWorkRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * OKHttp下载的相关操作类
 */

public class OkHttpDownUtil {

  private static final String TAG = OkHttpDownUtil.class.getSimpleName();

  /**
   * 已经下载的长度：默认就是0
   */
  private long mAlreadyDownLength = 0;
  /**
   * 要下载文件的长度：默认就是0
   */
  private long mTotalLength = 0;
  /**
   * 回调对象
   */
  private OkHttpDownListener mOkHttpDownListener;
  /**
   * 下载标识 0、没有执行下载动作；1、执行get方式下载；2、执行get续传下载；3、执行post方式下载；4、执行post续传下载；
   */
  private int mDownloadMode = 0;
  /**
   * 下载的url
   */
  private String mDownloadUrl;
  /**
   * 下载的url对应的文件
   */
  private File mPath;
  /**
   * 下载的call
   */
  private Call mDownloadCall;
  /**
   * Post下载的参数json
   */
  private JSONObject mDownloadFileJson;

  /**
   * Get 方式下载请求
   *
   * @param downloadUrl  下载文件的url
   * @param path         将下载到那个文件里面
   * @param okHttpDownListener 回调
   */
  public void getDownRequest(String downloadUrl, File path, OkHttpDownListener okHttpDownListener) {
    // Mode 1 is recorded so that resume() restarts this same fresh GET download.
    this.mDownloadMode = 1;
    this.mDownloadUrl = downloadUrl;
    this.mPath = path;
    this.mOkHttpDownListener = okHttpDownListener;
    // A fresh download counts from zero. The total is not reset here because onResponse overwrites
    // it.
    this.mAlreadyDownLength = 0;
    // The call is kept in a field so that stop() can cancel it. enqueue returns at once and the
    // callbacks run later on OkHttp's threads.
    mDownloadCall = NetWorkRequest.getInstance().getOkHttpClient().newCall(new Request.Builder()
        .url(mDownloadUrl)
        .get()
        .build());
    mDownloadCall.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // Reached when no response arrives at all, including when the call was cancelled before a
        // response.
        if (mOkHttpDownListener != null) {
          mOkHttpDownListener.onFailure(call, e);
        }
        KLog.e(TAG, "onFailure: 异常报错=" + (e != null ? e.toString() : "unknown"), e);
      }

      @Override
      public void onResponse(Call call, Response response) {
        // A null response or body returns without calling the listener, so it hears neither
        // progress nor failure.
        if (response == null) {
          return;

        }
        ResponseBody body = response.body();
        if (body == null) {
          return;

        }
        // Non-2xx replies are closed unread and reported as failures, so an error page is never
        // written into the file.
        if (isErrorStatus(call, response)) {
          return;
        }
        //获取返回请求的长度
        mTotalLength = body.contentLength();
        //返回的数据
        try (InputStream is = body.byteStream();
             FileOutputStream fos = new FileOutputStream(mPath)) {
          // The output stream opened above truncates the file, so every pass rewrites it from byte
          // 0. With a 2048-byte buffer, a 10,000-byte body needs at least five reads, each
          // followed by a progress callback.
          byte[] buf = new byte[2048];
          int len = 0;
          while ((len = is.read(buf)) != -1) {
            mAlreadyDownLength += len;
            fos.write(buf, 0, len);
            //发送进度
            if (mOkHttpDownListener != null) {
              // The total is -1 when the server sends no Content-Length, for example with chunked
              // encoding.
              mOkHttpDownListener.onResponse(call, response, mTotalLength, mAlreadyDownLength);
            }
          }
        } catch (Exception e) {
          KLog.e(TAG, "Get下载异常", e);
          // Read or write errors, including the one caused by stop() cancelling mid-stream, end up
          // here after both streams are closed.
          if (mOkHttpDownListener != null) {
            mOkHttpDownListener.onFailure(call, e);
          }
        } finally {
          KLog.e(TAG, "流关闭");
        }

      }
    });
  }

  /**
   * Get 方式下载的续传
   *
   * @param downloadUrl  下载文件的url
   * @param path         将下载到那个文件里面
   * @param okHttpDownListener 回调
   */
  public void getRenewalDownRequest(String downloadUrl, File path, OkHttpDownListener okHttpDownListener) {
    //获取要下载文件的url
    this.mDownloadMode = 2;
    // mAlreadyDownLength is deliberately not reset. The Range header starts from the offset left
    // by the previous pass, or from 0 on a new instance.
    this.mDownloadUrl = downloadUrl;
    this.mPath = path;
    this.mOkHttpDownListener = okHttpDownListener;
    // For example, after 5,000 bytes were saved, the request carries "RANGE: bytes=5000-". HTTP
    // header names are case-insensitive.
    mDownloadCall = NetWorkRequest.getInstance().getOkHttpClient().newCall(new Request.Builder()
        .url(mDownloadUrl)
        .header("RANGE", "bytes=" + mAlreadyDownLength + "-")
        .build());
    mDownloadCall.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        if (mOkHttpDownListener != null) {
          mOkHttpDownListener.onFailure(call, e);
        }
        KLog.e(TAG, "onFailure: 异常报错=" + (e != null ? e.toString() : "unknown"), e);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response == null) {
          return;

        }
        ResponseBody body = response.body();
        if (body == null) {
          return;

        }
        if (isErrorStatus(call, response)) {
          return;
        }
        //返回的数据
        InputStream is = body.byteStream();
        // "rw" creates the file if needed and does not truncate it, so bytes from earlier passes
        // survive.
        RandomAccessFile acc = new RandomAccessFile(mPath, "rw");
        // Only the first pass sets the total. A later 206 reply's contentLength covers just the
        // remaining bytes, so keeping the first value keeps progress relative to the whole file.
        if (mTotalLength == 0) {
          mTotalLength = body.contentLength();
          // Pre-sizing the file lets later passes seek to the saved offset and write into place.
          // A body of unknown length (-1, chunked) leaves the file as it is.
          if (mTotalLength > 0) {
            acc.setLength(mTotalLength);
          }
        }
        // A server that ignores the Range header answers 200 with the whole file, which is then
        // written from the start.
        if (response.code() != 206) {
          mAlreadyDownLength = 0;
        }
        // With an offset of 5,000, writing starts at byte 5,000 of the pre-sized file.
        if (mAlreadyDownLength != 0) {
          acc.seek(mAlreadyDownLength);
        }
        byte[] buf = new byte[2048];
        try {
          int numByte = 0;
          while ((numByte = is.read(buf)) != -1) {
            acc.write(buf, 0, numByte);
            mAlreadyDownLength += numByte;
            if (mOkHttpDownListener != null) {
              mOkHttpDownListener.onResponse(call, response, mTotalLength, mAlreadyDownLength);
            }
          }
        } catch (Exception e) {
          KLog.e(TAG, "Get下载异常", e);
          if (mOkHttpDownListener != null) {
            mOkHttpDownListener.onFailure(call, e);
          }
        } finally {
          // Saving the real file pointer means a pass cut short by cancellation or an error
          // resumes after the last byte actually written. An exception from close() here
          // propagates out of onResponse.
          mAlreadyDownLength = acc.getFilePointer();
          acc.close();
          is.close();
          KLog.e(TAG, "流关闭 下载的位置=" + mAlreadyDownLength);
        }
      }
    });
  }

  /**
   * Post 方式下载请求
   *
   * @param downloadUrl      要下载文件的url
   * @param path             下载到那个文件里面
   * @param downloadFileJson 要下载的文件的参数
   * @param okHttpDownListener 回调
   */
  public void postDownRequest(String downloadUrl, File path, JSONObject downloadFileJson, OkHttpDownListener okHttpDownListener) {
    //获取要下载文件的url
    this.mDownloadMode = 3;
    // Mode 3 and the JSON are stored so that resume() can resend the same POST body.
    this.mDownloadUrl = downloadUrl;
    this.mPath = path;
    this.mDownloadFileJson = downloadFileJson;
    this.mOkHttpDownListener = okHttpDownListener;
    // As with GET, a fresh POST download restarts the byte count at zero.
    this.mAlreadyDownLength = 0;
    // The JSON's text form is sent as the body with NetWorkRequest.MEDIA_TYPE_JSON. A null JSON
    // becomes the text "null".
    mDownloadCall = NetWorkRequest.getInstance().getOkHttpClient().newCall(new Request.Builder()
        .url(mDownloadUrl)
        .post(FormBody.create(String.valueOf(downloadFileJson), NetWorkRequest.MEDIA_TYPE_JSON))
        .build());
    mDownloadCall.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        if (mOkHttpDownListener != null) {
          mOkHttpDownListener.onFailure(call, e);
        }
        KLog.e(TAG, "onFailure: 异常报错=" + (e != null ? e.toString() : "unknown"), e);
      }

      @Override
      public void onResponse(Call call, Response response) {
        if (response == null) {
          return;

        }
        ResponseBody body = response.body();
        if (body == null) {
          return;

        }
        if (isErrorStatus(call, response)) {
          return;
        }
        //获取总共的请求长度
        mTotalLength = body.contentLength();
        //返回的数据
        byte[] buf = new byte[2048];
        int len = 0;
        //获取输入流
        try (InputStream is = body.byteStream();
             FileOutputStream fos = new FileOutputStream(mPath)) {
          while ((len = is.read(buf)) != -1) {
            fos.write(buf, 0, len);
            mAlreadyDownLength += len;
            if (mOkHttpDownListener != null) {
              mOkHttpDownListener.onResponse(call, response, mTotalLength, mAlreadyDownLength);
            }
          }
        } catch (Exception e) {
          // Both streams are already closed by try-with-resources when this runs.
          KLog.e(TAG, "Post下载异常", e);
          if (mOkHttpDownListener != null) {
            mOkHttpDownListener.onFailure(call, e);
          }
        } finally {
          KLog.e(TAG, "流关闭");
        }
      }
    });
  }

  /**
   * 使用 Post 请求的续传
   *
   * @param downloadUrl  要下载的url
   * @param path         要下载到本地的文件
   * @param downloadFileJson 要下载文件的参数
   * @param okHttpDownListener 回调
   */
  public void postRenewalDownRequest(String downloadUrl, File path, JSONObject downloadFileJson, OkHttpDownListener okHttpDownListener) {
    //获取要下载文件的url
    this.mDownloadMode = 4;
    // Like the GET resume, this keeps the saved offset so the Range header continues from it.
    this.mDownloadUrl = downloadUrl;
    this.mPath = path;
    this.mDownloadFileJson = downloadFileJson;
    this.mOkHttpDownListener = okHttpDownListener;
    // The Range header travels with the same POST body, so resuming only works if the server
    // honours Range on POST.
    mDownloadCall = NetWorkRequest.getInstance().getOkHttpClient().newCall(new Request.Builder()
        .url(mDownloadUrl)
        .header("RANGE", "bytes=" + mAlreadyDownLength + "-")
        .post(FormBody.create(String.valueOf(downloadFileJson), NetWorkRequest.MEDIA_TYPE_JSON))
        .build());
    mDownloadCall.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        if (mOkHttpDownListener != null) {
          mOkHttpDownListener.onFailure(call, e);
        }
        KLog.e(TAG, "onFailure: 异常报错=" + (e != null ? e.toString() : "unknown"), e);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response == null) {
          return;

        }
        ResponseBody body = response.body();
        if (body == null) {
          return;

        }
        if (isErrorStatus(call, response)) {
          return;
        }
        InputStream is = body.byteStream();
        RandomAccessFile acc = new RandomAccessFile(mPath, "rw");
        // As in the GET resume, the first pass fixes the whole-file length and pre-sizes the file
        // when that length is known.
        if (mTotalLength == 0) {
          mTotalLength = body.contentLength();
          if (mTotalLength > 0) {
            acc.setLength(mTotalLength);
          }
        }
        // Writes resume at the offset that was sent in the Range header, unless the server ignored
        // it and sent the whole file.
        if (response.code() != 206) {
          mAlreadyDownLength = 0;
        }
        // Seeking to a nonzero offset places the new bytes right after those kept from earlier
        // passes.
        if (mAlreadyDownLength != 0) {
          acc.seek(mAlreadyDownLength);
        }
        byte[] buf = new byte[2048];
        try {
          int numByte = 0;
          while ((numByte = is.read(buf)) != -1) {
            acc.write(buf, 0, numByte);
            mAlreadyDownLength += numByte;
            if (mOkHttpDownListener != null) {
              mOkHttpDownListener.onResponse(call, response, mTotalLength, mAlreadyDownLength);
            }
          }
        } catch (Exception e) {
          KLog.e(TAG, "Post下载异常", e);
          if (mOkHttpDownListener != null) {
            mOkHttpDownListener.onFailure(call, e);
          }
        } finally {
          // The file pointer becomes the next resume offset, even when the loop ended through an
          // exception.
          mAlreadyDownLength = acc.getFilePointer();
          acc.close();
          is.close();
          KLog.e(TAG, "流关闭 下载的位置=" + mAlreadyDownLength);
        }
      }
    });
  }

  /**
   * 按上次的下载方式恢复下载
   */
  public void resume() {
    // Mode 0 means nothing has started, or destroy() ran, so there is nothing to repeat. Modes 1
    // and 3 restart from zero, while modes 2 and 4 reuse the saved offset and total.
    switch (mDownloadMode) {
      case 0:
        break;
      case 1:
        getDownRequest(mDownloadUrl, mPath, mOkHttpDownListener);
        break;
      case 2:
        getRenewalDownRequest(mDownloadUrl, mPath, mOkHttpDownListener);
        break;
      case 3:
        postDownRequest(mDownloadUrl, mPath, mDownloadFileJson, mOkHttpDownListener);
        break;
      case 4:
        postRenewalDownRequest(mDownloadUrl, mPath, mDownloadFileJson, mOkHttpDownListener);
        break;
    }
  }

  /**
   * 停止下载
   */
  public void stop() {
    // stop() leaves the mode, URL, file and offset intact so that resume() can follow it.
    if (mDownloadCall != null) {
      // Cancelling either triggers onFailure or breaks the read loop, whose exception also goes to
      // onFailure.
      mDownloadCall.cancel();
    }
  }

  /**
   * 销毁
   */
  public void destroy() {
    // The call is cancelled before the fields are cleared. Any callback still running then finds a
    // null listener and skips its notifications, because every notification re-checks the field.
    stop();
    mDownloadCall = null;
    this.mDownloadMode = 0;
    mDownloadUrl = null;
    mPath = null;
    this.mOkHttpDownListener = null;
    // Zeroing the offset and total makes a later ranged request start over with "bytes=0-" and
    // pre-size the file again.
    this.mAlreadyDownLength = 0;
    this.mTotalLength = 0;
  }


  /**
   * An error status carries an error page, not the file: the response is closed unread and the
   * listener is told of the failure.
   *
   * @return whether the response had an error status
   */
  private boolean isErrorStatus(Call call, Response response) {
    // isSuccessful covers codes 200 to 299, so a 206 partial reply passes while 416 or 404 is
    // rejected.
    if (response.isSuccessful()) {
      return false;
    }
    // Closing the unread response releases its connection back to the client.
    response.close();
    if (mOkHttpDownListener != null) {
      mOkHttpDownListener.onFailure(call, new IOException("HTTP " + response.code()));
    }
    return true;
  }

  /**
   * 下载的监听
   */
  public interface OkHttpDownListener {
    /**
     * 下载请求成功
     *
     * @param call            下载的请求对象
     * @param response        返回的对象
     * @param totalLength     下载文件的最大长度
     * @param alreadyDownLength 已经下载的长度
     */
    void onResponse(Call call, Response response, long totalLength, long alreadyDownLength);

    /**
     * 下载失败
     *
     * @param call 下载的请求对象
     * @param e    异常
     */
    void onFailure(Call call, Exception e);

  }
}
