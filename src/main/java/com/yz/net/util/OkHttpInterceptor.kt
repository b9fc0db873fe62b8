/*
 * Logs each HTTP exchange for debugging and then returns the response unchanged. It first lets the
 * request run down the chain, and does nothing more unless debug logging is on and the URL
 * contains none of "group1", "upload" or "download". For logged calls it copies the request body
 * into a buffer, reads the response body from a clone of the buffered source, and writes the
 * method, status, timing, URL, headers and request body in one entry, with the response body in a
 * separate JSON entry.
 */
package com.yz.net.util

import com.yz.base.util.KLog
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.Buffer
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class OkHttpInterceptor(private val charset: Charset) : Interceptor {

    /**
     * Invoked to intercept the chain of interceptors leading to server.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startNs = System.nanoTime()
        val response = chain.proceed(request)

        val url = response.request.url.toString()
        // The match is a substring test on the whole URL, so a query parameter containing one of
        // these words also skips logging.
        if (!url.contains("group1") && !url.contains("upload") && !url.contains("download")) {
            if (KLog.isDEBUG()) {
                val requestBody = request.body
                val buffer = Buffer()
                requestBody?.writeTo(buffer)
                // The charset named in the body's content type is used when present; otherwise the
                // charset given to the constructor is used.
                val requestCharset = requestBody?.contentType()?.charset(charset) ?: charset
                val requestBodyString = buffer.readString(requestCharset)
                val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
                val responseBody: ResponseBody? = response.body
                val source: BufferedSource? = responseBody?.source()
                // Buffer the entire body.
                source?.request(Long.MAX_VALUE)
                var result: String? = ""
                try {
                    // Reading from a clone leaves the source's own buffer full, so whoever
                    // consumes the response later still gets the whole body.
                    val bufferClone: Buffer? = source?.buffer?.clone()
                    val responseBodyString = bufferClone?.readString(responseBody?.contentType()?.charset(charset) ?: charset)
                    if (responseBodyString != null) {
                        result = responseBodyString
                    }
                } catch (e: Exception) {
                    KLog.e(e)
                }
                KLog.d("response", java.lang.String.format("收到响应 %s %s %s  %sms\n请求url：%s\n请求头: %s\n请求body：%s\n响应body："
                        + "\n",
                        response.request.method, response.code, response.message, tookMs, response.request.url,
                        response.request.headers, requestBodyString))
                // The result stays "" when there is no body or reading it failed.
                KLog.json("response", result)
            }
        }
        return response
    }
}
