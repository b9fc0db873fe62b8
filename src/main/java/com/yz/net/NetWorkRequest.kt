/*
 * Sends HTTP requests through one shared OkHttp client and hands each outcome to a NetWorkCallBack
 * on the main thread. Every public request method follows the same steps. It first checks
 * connectivity and posts network_error if the device is offline. Otherwise it builds the request
 * (query string, form, JSON or multipart body), adds the stored token as the Authorization header
 * where it does, and enqueues the call. Transport failures go to dealException, which sorts
 * exceptions into network or system messages. Responses go to parseResponseJson, which uses the
 * HTTP status and the JSON "code" to choose between onSuccess, onError and logout.
 */
package com.yz.net

import android.accounts.NetworkErrorException
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.yz.base.util.BaseUtil
import com.yz.base.util.GsonUtil
import com.yz.base.util.KLog
import com.yz.base.util.SpUtil
import com.yz.net.bean.NetWorkBody
import com.yz.net.callback.NetWorkCallBack
import com.yz.net.util.OkHttpInterceptor
import java.io.File
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * The constructor is private, so callers go through getInstance and share one instance.
 */
class NetWorkRequest private constructor() {

    /**
     * OkHttp calls onFailure and onResponse on its own dispatcher threads. Every callback is
     * posted through this main-looper handler, so onSuccess and onError always run on the UI
     * thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * The client is built on first access and stored in the companion's mOkHttpClient. Later
     * calls, from any instance, reuse that client and its connection pool.
     */
    val okHttpClient: OkHttpClient
        get() {
            if (mOkHttpClient == null) {
                // All five limits are 600 seconds. callTimeout bounds the whole call, including
                // redirects and retries. The other limits bound single phases of the call.
                val builder = OkHttpClient.Builder()
                    .connectTimeout(600L, TimeUnit.SECONDS)
                    .callTimeout(600L, TimeUnit.SECONDS)
                    .pingInterval(600L, TimeUnit.SECONDS)
                    .readTimeout(600L, TimeUnit.SECONDS)
                    .writeTimeout(600L, TimeUnit.SECONDS)
                // This interceptor is added before the server rewrite below, so it runs outside it
                // and sees each request before its host is replaced.
                if (KLog.isDEBUG) {
                    builder.addInterceptor(OkHttpInterceptor(StandardCharsets.UTF_8))
                }
                // The setting hnstudy.server sends every request to that server, path and query kept.
                // It is read per request: the shared client outlives a server started for one test.
                builder.addInterceptor { chain ->
                    val server = System.getProperty("hnstudy.server")?.toHttpUrlOrNull()
                        ?: return@addInterceptor chain.proceed(chain.request())
                    // Only scheme, host and port come from the setting. For example, an https
                    // request to host A at /v1/x?y=1, with the setting pointing at http host B
                    // port 8080, goes to http host B port 8080 at /v1/x?y=1. Any path in the
                    // setting is ignored.
                    val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }
                //使用系统默认的证书校验
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory load the platform's default trust store.
                trustManagerFactory.init(null as KeyStore?)
                // first() throws if the platform offers no X509TrustManager, and then no client is
                // built.
                val trustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
                // OkHttp needs the socket factory and the trust manager to match, so the factory
                // is built from this same manager. If it comes back null, OkHttp keeps its own
                // default TLS setup.
                val sslSocketFactory = getSSLSocketFactory(trustManager)
                sslSocketFactory?.let {
                    builder.sslSocketFactory(it, trustManager)
                }
                mOkHttpClient = builder.build()
            }
            return mOkHttpClient ?: OkHttpClient()
        }


    /**
     * Wraps the given trust manager in a fresh TLS SSLContext. It returns null, after printing the
     * stack trace, if the context cannot be created or initialised.
     */
    private fun getSSLSocketFactory(manager: X509TrustManager): SSLSocketFactory? {
        var socketFactory: SSLSocketFactory? = null
        try {
            val trustManagerArray = arrayOf<TrustManager>(manager)
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagerArray, SecureRandom())
            socketFactory = sslContext.socketFactory
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return socketFactory
    }

    /**
     * get请求
     */
    fun <T> get(url: String, params: Map<String, String>?, callback: NetWorkCallBack<T>?) {
        // Stays the raw url when params is null or empty.
        var finalUrl = url
        // The offline check comes first. The error is posted to the main thread and no call is
        // made.
        if (BaseUtil.networkIsNotConnected()) {
            callback?.let {
                mHandler.post {
                    it.onError(NetWorkBody(BaseUtil.getResString(R.string.network_error)))
                }
            }
            return
        }
        // Keys and values are encoded and added after the url's own query. For example, {a=1,
        // b=x&y} gives url?a=1&b=x%26y, or url?c=3&a=1&b=x%26y when the url is url?c=3.
        if (params?.isNotEmpty() == true) {
            // toHttpUrl throws IllegalArgumentException for a malformed url, synchronously in the
            // caller. Without params, a bad url fails instead at builder.url below.
            val urlBuilder = url.toHttpUrl().newBuilder()
            for (key in params.keys) {
                urlBuilder.addQueryParameter(key, params[key])
            }
            finalUrl = urlBuilder.build().toString()
        }
        val builder = Request.Builder()
        // The header value is the token type joined directly to the token, with no separator added
        // here. For example, type "Bearer " and token abc give "Bearer abc", so any space must be
        // part of the stored type. A null or blank token adds no header.
        SpUtil.getToken()?.let {
            if (it.isNotBlank()) {
                builder.addHeader(AUTHORIZATION, "${SpUtil.getToken_type()}$it")
            }
        }
        // hasToken is passed as false, so a 401 on a GET is reported through onError and never
        // logs out.
        okHttpClient.newCall(builder.url(finalUrl).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                dealException(null, e, callback)
            }

            override fun onResponse(call: Call, response: Response) {
                parseResponseJson(response, false, false, callback)
            }

        })

    }

    /**
     * Sends the non-null map values as a form-encoded POST. A null or empty map posts an empty
     * form.
     */
    fun <T> postMap(url: String, params: Map<String, String>?, callback: NetWorkCallBack<T>?) {
        if (BaseUtil.networkIsNotConnected()) {
            callback?.let {
                mHandler.post {
                    it.onError(NetWorkBody(BaseUtil.getResString(R.string.network_error)))
                }
            }
            return
        }
        val formBody = FormBody.Builder()
        if (params?.isNotEmpty() == true) {
            for (key in params.keys) {
                params[key]?.let {
                    formBody.add(key, it)
                }
            }
        }
        val builder = Request.Builder()
        // needToken is true only when the Authorization header was actually added. A 401 then logs
        // out only for requests that carried a token.
        val needToken = SpUtil.getToken()?.let { if (it.isNotBlank()) {builder.addHeader(AUTHORIZATION, "${SpUtil.getToken_type()}$it");true} else {false}}?:false
        okHttpClient.newCall(builder.url(url).post(formBody.build()).build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    dealException(null, e, callback)
                }

                override fun onResponse(call: Call, response: Response) {
                    parseResponseJson(response, needToken, false, callback)
                }

            })
    }

    /**
     * Same request as postMap, but ignore2000 is true, so a body code of 2000 is also treated as
     * success.
     */
    fun <T> postMap2000(url: String, params: Map<String, String>?, callback: NetWorkCallBack<T>?) {
        if (BaseUtil.networkIsNotConnected()) {
            callback?.let {
                mHandler.post {
                    it.onError(NetWorkBody(BaseUtil.getResString(R.string.network_error)))
                }
            }
            return
        }
        val formBody = FormBody.Builder()
        if (params?.isNotEmpty() == true) {
            for (key in params.keys) {
                params[key]?.let {
                    formBody.add(key, it)
                }
            }
        }
        val builder = Request.Builder()
        val needToken = SpUtil.getToken()?.let { if (it.isNotBlank()) {builder.addHeader(AUTHORIZATION, "${SpUtil.getToken_type()}$it");true} else {false}}?:false
        okHttpClient.newCall(builder.url(url).post(formBody.build()).build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    dealException(null, e, callback)
                }

                override fun onResponse(call: Call, response: Response) {
                    parseResponseJson(response, needToken, true, callback)
                }

            })
    }

    /**
     * Posts the object's text as UTF-8 JSON. A null object sends {}.
     */
    fun <T> postJson(url: String, jsonObject: JSONObject?, callback: NetWorkCallBack<T>?) {
        if (BaseUtil.networkIsNotConnected()) {
            callback?.let {
                mHandler.post {
                    it.onError(NetWorkBody(BaseUtil.getResString(R.string.network_error)))
                }
            }
            return
        }
        val json = jsonObject ?: JSONObject()
        val builder = Request.Builder()
        val needToken = SpUtil.getToken()?.let { if (it.isNotBlank()) {builder.addHeader(AUTHORIZATION, "${SpUtil.getToken_type()}$it");true} else {false}}?:false
        okHttpClient.newCall(builder.url(url).post(json.toString().toRequestBody(MEDIA_TYPE_JSON)).build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    dealException(null, e, callback)
                }

                override fun onResponse(call: Call, response: Response) {
                    parseResponseJson(response, needToken, false, callback)
                }

            })
    }

    /**
     * Same request as postJson, except that a body code of 2000 also counts as success.
     */
    fun <T> postJson2000(url: String, jsonObject: JSONObject?, callback: NetWorkCallBack<T>?) {
        if (BaseUtil.networkIsNotConnected()) {
            callback?.let {
                mHandler.post {
                    it.onError(NetWorkBody(BaseUtil.getResString(R.string.network_error)))
                }
            }
            return
        }
        val json = jsonObject ?: JSONObject()
        val builder = Request.Builder()
        val needToken = SpUtil.getToken()?.let { if (it.isNotBlank()) {builder.addHeader(AUTHORIZATION, "${SpUtil.getToken_type()}$it");true} else {false}}?:false
        okHttpClient.newCall(builder.url(url).post(json.toString().toRequestBody(MEDIA_TYPE_JSON)).build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    dealException(null, e, callback)
                }

                override fun onResponse(call: Call, response: Response) {
                    parseResponseJson(response, needToken, true, callback)
                }

            })
    }

    /**
     * Form POST whose Authorization header is HTTP Basic, built by Credentials.basic, instead of
     * the stored token. hasToken is false, so a 401 never logs out.
     */
    fun <T> postAuthBody(url: String, params: Map<String, String>?, callback: NetWorkCallBack<T>?) {
        if (BaseUtil.networkIsNotConnected()) {
            callback?.let {
                mHandler.post {
                    it.onError(NetWorkBody(BaseUtil.getResString(R.string.network_error)))
                }
            }
            return
        }
        val formBody = FormBody.Builder()
        if (params?.isNotEmpty() == true) {
            for (key in params.keys) {
                params[key]?.let {
                    formBody.add(key, it)
                }
            }
        }
        okHttpClient.newCall(
            Request
                .Builder()
                .url(url)
                .post(formBody.build())
                .header(AUTHORIZATION, Credentials.basic("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET"))
                .build()
        )
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    dealException(null, e, callback)
                }

                override fun onResponse(call: Call, response: Response) {
                    parseResponseJson(response, false, false, callback)
                }

            })
    }

    /**
     * Sends a single multipart part named "file", typed application/octet-stream, with no
     * Authorization header. The file is read only when OkHttp writes the body, so an unreadable
     * file reaches the caller through onFailure and dealException.
     */
    fun <T> upload(url: String, file: File, callback: NetWorkCallBack<T>?) {
        if (BaseUtil.networkIsNotConnected()) {
            callback?.let {
                mHandler.post {
                    it.onError(NetWorkBody(BaseUtil.getResString(R.string.network_error)))
                }
            }
            return
        }
        okHttpClient.newCall(
            Request
                .Builder()
                .url(url)
                .post(
                    MultipartBody
                        .Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.name, file.asRequestBody(MEDIA_TYPE_OCTET))
                        .build()
                ).build()
        ).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                dealException(null, e, callback)
            }

            override fun onResponse(call: Call, response: Response) {
                parseResponseJson(response, false, false, callback)
            }

        })
    }

    /**
     * Text fields are added first, then each file as a part named "files" typed image/png whatever
     * its extension. An empty list sends only the fields.
     */
    fun <T> uploadMany(url: String, params: Map<String, String>?, files: List<File>, callback: NetWorkCallBack<T>?) {
        if (BaseUtil.networkIsNotConnected()) {
            callback?.let {
                mHandler.post {
                    it.onError(NetWorkBody(BaseUtil.getResString(R.string.network_error)))
                }
            }
            return
        }
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        if (params?.isNotEmpty() == true) {
            for (key in params.keys) {
                params[key]?.let {
                    builder.addFormDataPart(key, it)
                }
            }
        }
        files.forEach { f ->
            builder.addFormDataPart("files", f.name, f.asRequestBody(MEDIA_TYPE_PNG))
        }
        okHttpClient.newCall(
            Request
                .Builder()
                .url(url)
                .post(builder.build())
                .build()
        )
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    dealException(null, e, callback)
                }

                override fun onResponse(call: Call, response: Response) {
                    parseResponseJson(response, false, false, callback)
                }

            })
    }

    /**
     * Runs on the OkHttp thread that delivered the response. Only the final decision and the
     * callback are moved to the main thread.
     */
    @Throws(IOException::class)
    fun <T> parseResponseJson(response: Response, hasToken: Boolean, ignore2000: Boolean, callback: NetWorkCallBack<T>?) {
        // Without a callback nobody reads the body, so the response is closed here.
        if (callback == null) response.close()
        // body.string() reads the whole body here, off the main thread, and closes it. Only the
        // resulting string is captured by the posted block.
        callback?.let {
            response.body?.let { body ->
                val json = body.string()
                val httpCode = response.code
                mHandler.post {
                    val netWorkBody = NetWorkBody<T>()
                    try {
                        val jsonObject = JSONObject(json)
                        // A missing "code" defaults to SUCCESS_CODE, so plain JSON without an
                        // envelope counts as success when the HTTP status is 200. The message
                        // falls back to "error_description", then to an empty string.
                        netWorkBody.code = jsonObject.optInt("code", SUCCESS_CODE)
                        netWorkBody.message = jsonObject.optString("message", jsonObject.optString("error_description"))
                        val code = netWorkBody.code
                        if (httpCode == 200) {
                            // For example, with HTTP 200, body code 1000 or 200 succeeds. Code
                            // 2000 succeeds only through the *2000 methods. Code 1001 goes to
                            // onError with the server's message.
                            if (code == SUCCESS_CODE || code == 200 || (ignore2000 && code == 2000)) {
                                try {
                                    //由于对泛型类型检查比较麻烦，此处进行try catch
                                    val type = it.javaClass.genericInterfaces[0]
                                    val dataType = (type as ParameterizedType).actualTypeArguments[0]
                                    // optString yields "null" both when "data" is absent and when
                                    // it is JSON null. In that case the whole body is mapped to
                                    // the data type, and if that fails an empty string is stored
                                    // unchecked as T.
                                    val dataBody = jsonObject.optString("data", "null")
                                    if (dataBody == "null") {
                                        try {
                                            netWorkBody.data = GsonUtil.toBean(json, dataType)
                                        } catch (e: Exception) {
                                            @Suppress("UNCHECKED_CAST")
                                            netWorkBody.data = "" as T
                                        }
                                    } else if (dataBody.isNotBlank() && (dataBody.startsWith("{") || dataBody.startsWith("["))) {
                                        netWorkBody.data = GsonUtil.toBean(dataBody, dataType)
                                    } else {
                                        @Suppress("UNCHECKED_CAST")
                                        netWorkBody.data = dataBody as T
                                    }
                                    it.onSuccess(netWorkBody)
                                } catch (e: Exception) {
                                    KLog.e(e)
                                    // 5000 marks a failure while mapping data, not a server code.
                                    netWorkBody.code = 5000
                                    netWorkBody.message = BaseUtil.getResString(R.string.system_error)
                                    it.onError(netWorkBody)
                                }
                            } else {
                                it.onError(netWorkBody)
                            }
                        } else {
                            // For a token-bearing request, HTTP 401 calls SpUtil.logout and
                            // returns without calling onSuccess or onError.
                            if (hasToken) {
                                if (httpCode == 401) {
                                    //重新登录
                                    SpUtil.logout()
                                    return@post
                                }
                            }
                            // For any other non-200 status, the body's code is replaced by the
                            // HTTP status, and the body's message is kept.
                            netWorkBody.code = httpCode
                            it.onError(netWorkBody)
                        }
                    } catch (e: Exception) {
                        KLog.e(e)
                        netWorkBody.code = httpCode
                        netWorkBody.message = BaseUtil.getResString(R.string.system_error)
                        it.onError(netWorkBody)
                    }
                }
            } ?: mHandler.post {
                it.onError(NetWorkBody(BaseUtil.getResString(R.string.system_error)))
            }
        }
    }

    /**
     * Every caller in this class passes null for netWorkBody, so a fresh body is built each time.
     * Only message is set here.
     */
    fun <T> dealException(netWorkBody: NetWorkBody<T>?, throwable: Throwable, callback: NetWorkCallBack<T>?) {
        KLog.e("dealException", throwable)
        callback?.let {
            val body = netWorkBody ?: NetWorkBody()
            // Connectivity is checked again at failure time. If the device went offline during the
            // call, the error is reported as a network error whatever was thrown.
            if (BaseUtil.networkIsNotConnected()) {
                body.message = BaseUtil.getResString(R.string.network_error)
            } else {
                // The cause is tested against the network exception types; without a cause, the
                // thrown exception itself is.
                val cause = throwable.cause //很多异常中，throwable没有异常原因
                // If a cause is present, only the cause's type decides between network_error and
                // system_error, apart from the frame check below.
                cause?.let { cause1 ->
                    if (cause1 is SocketTimeoutException
                        || cause1 is NetworkErrorException || cause1 is SocketException
                        || cause1 is UnknownHostException || cause1 is ConnectException
                    ) {
                        body.message = BaseUtil.getResString(R.string.network_error)
                    } else {
                        Log.e("KLog", "dealException: ", cause1)
                        body.message = BaseUtil.getResString(R.string.system_error)
                        // If the top stack frame of the thrown exception mentions Inet6Address or
                        // Inet4Address, an otherwise unclassified failure is shown as
                        // network_error.
                        throwable.stackTrace?.let {
                            if (it.isNotEmpty()) {
                                val msg = it[0].toString()
                                if (msg.contains("Inet6Address") || msg.contains("Inet4Address")) {
                                    body.message = BaseUtil.getResString(R.string.network_error)
                                }
                            }
                        }
                    }
                } ?: run {
                    body.message = BaseUtil.getResString(R.string.system_error)
                    throwable.stackTrace?.let {
                        if (it.isNotEmpty()) {
                            val msg = it[0].toString()
                            if (msg.contains("Inet6Address") || msg.contains("Inet4Address")) {
                                body.message = BaseUtil.getResString(R.string.network_error)
                            }
                        }
                    }
                    // Without a cause, the type check runs after the frame check, so either test
                    // alone is enough to set network_error.
                    if (throwable is SocketTimeoutException
                        || throwable is NetworkErrorException || throwable is SocketException
                        || throwable is UnknownHostException || throwable is ConnectException
                    ) {
                        body.message = BaseUtil.getResString(R.string.network_error)
                    }
                }
            }
            // The message is decided on the OkHttp thread. Only the onError call is posted to the
            // main thread.
            mHandler.post {
                it.onError(body)
            }
        }
    }

    companion object {

        /**
         * The body code that parseResponseJson treats as success, and the default it uses when
         * "code" is missing.
         */
        const val SUCCESS_CODE = 1000

        private const val AUTHORIZATION = "Authorization"

        /**
         * JvmField exposes the constant as a plain static field to Java callers.
         */
        @JvmField
        val MEDIA_TYPE_JSON: MediaType = "application/json; charset=utf-8".toMediaType()
        private val MEDIA_TYPE_OCTET: MediaType = "application/octet-stream".toMediaType()
        private val MEDIA_TYPE_PNG: MediaType = "image/png".toMediaType()

        @Volatile
        private var mInstance: NetWorkRequest? = null

        /**
         * Held in the companion, so the client built by the okHttpClient getter is shared by every
         * instance.
         */
        @Volatile
        private var mOkHttpClient: OkHttpClient? = null

        @JvmStatic
        fun getInstance(): NetWorkRequest {
            if (mInstance == null) {
                synchronized(NetWorkRequest::class.java) {
                    if (mInstance == null) {
                        mInstance = NetWorkRequest()
                    }
                }
            }
            return mInstance ?: NetWorkRequest()
        }
    }
}
