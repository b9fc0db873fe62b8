/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * its external cache directory, using the application context from ContextHolder. totalCacheSize
 * adds up file lengths recursively through getFolderSize and formats the total for display.
 * clearAllCache removes each directory tree depth-first through deleteDir.
 */
package com.yz.base.util

import android.os.Environment
import android.text.format.Formatter
import com.yz.base.ContextHolder
import java.io.File

object CacheUtil {

    /**
     * 获取总缓存大小
     */
    @JvmStatic
    val totalCacheSize: String
        get() {
            val context = ContextHolder.applicationContext()
            var cacheSize = getFolderSize(context.cacheDir)
            // The external cache is counted only in the MEDIA_MOUNTED state; a null
            // externalCacheDir adds zero, because getFolderSize returns 0 for null.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                cacheSize += getFolderSize(context.externalCacheDir)
            }
            return Formatter.formatFileSize(context, cacheSize)
        }

    /**
     * 清除相关的缓存
     */
    @JvmStatic
    fun clearAllCache() {
        val context = ContextHolder.applicationContext()
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // deleteDir also removes the cache directory itself, not only what it contains.
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * 删除文件夹以及目录下的文件
     * @return 目录下的所有文件是否被成功删除
     */
    private fun deleteDir(dir: File?): Boolean {
        try {
            if (dir != null && dir.isDirectory) {
                val children = dir.list()
                if (children != null) {
                    for (i in children.indices) {
                        // Stops at the first child that cannot be deleted, so later siblings and
                        // the parent are left in place and false is returned.
                        val success = deleteDir(File(dir, children[i]))
                        if (!success) {
                            return false
                        }
                    }
                }
            }
            // 目录此时为空，可以删除
            return dir != null && dir.delete()
        } catch (_: Exception) {

        }
        // Reached only when an exception was thrown during deletion.
        return false
    }

    /**
     * 获取文件夹大小
     */
    private fun getFolderSize(file: File?): Long {
        var size = 0L
        try {
            // A null file, or a path where listFiles returns null, adds nothing to the total.
            file?.listFiles()?.forEach { childFile -> //如果下面还有文件
                try {
                    size += if (childFile.isDirectory) {
                        getFolderSize(childFile)
                    } else {
                        childFile.length()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

}
