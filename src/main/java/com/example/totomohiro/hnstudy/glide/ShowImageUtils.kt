/*
 * Loads images into ImageViews with Glide, but only while the host activity is not destroyed and
 * the view exists; otherwise it logs through KLog. showImageView treats url as a stored file path
 * and passes it as the fileUrl parameter of a fixed download endpoint. showUrlImageView loads url
 * as given. For a null or blank url, both show defaultImage, or ic_default_image when defaultImage
 * is 0.
 */
package com.example.totomohiro.hnstudy.glide

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.example.totomohiro.hnstudy.R
import com.yz.base.util.BaseUtil
import com.yz.base.util.KLog

object ShowImageUtils {

    @JvmStatic
    fun showImageView(context: Context?, url: String?, imageView: ImageView?) {
        showImageView(context, url, imageView, 0)
    }

    @JvmStatic
    fun showImageView(context: Context?, url: String?, imageView: ImageView?, defaultImage: Int = 0) {
        // The cast requires callers to pass an activity context.
        if (BaseUtil.activityIsNotDestroy(context as AppCompatActivity) && imageView != null) {
            if (url.isNullOrBlank()) {
                // 0 stands for "no default given", which is the value the three-argument overload
                // passes.
                if (defaultImage != 0) {
                    imageView.setImageResource(defaultImage)
                } else {
                    imageView.setImageResource(R.drawable.ic_default_image)
                }
            } else {

                // For example, url "img/a.png" is requested as the endpoint with fileUrl=img/a.png
                // appended.
                Glide.with(context).load(
                    "https://files.example/file/download?fileUrl=$url"
                )
                    .into(imageView)
            }
        } else {
            KLog.e()
        }
    }

    @JvmStatic
    fun showUrlImageView(context: Context?, url: String?, imageView: ImageView?) {
        showUrlImageView(context, url, imageView, 0)
    }

    @JvmStatic
    fun showUrlImageView(context: Context?, url: String?, imageView: ImageView?, defaultImage: Int = 0) {
        if (BaseUtil.activityIsNotDestroy(context as AppCompatActivity) && imageView != null) {
            if (url.isNullOrBlank()) {
                if (defaultImage != 0) {
                    imageView.setImageResource(defaultImage)
                } else {
                    imageView.setImageResource(R.drawable.ic_default_image)
                }
            } else {

                Glide.with(context).load(url)
                    .into(imageView)
            }
        } else {
            KLog.e()
        }
    }
}
