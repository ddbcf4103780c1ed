/*
 * Downloads a file through a Retrofit service and returns a handle for the transfer. The service
 * uses one OkHttp client, which is built when the object is first accessed. download() picks a
 * target directory from the request's storage type and wraps the request's listener in a
 * DownloadDispatcher tied to the main-looper Handler. It then subscribes an HttpObserver to the Rx
 * download call. That observer sends start and error events to the dispatcher and passes the
 * response body, the directory and the dispatcher to DownloadFileHelper for saving. The same
 * observer is returned as the Cancelable handle.
 */
package com.dordenia.common.download

import android.os.Handler
import android.os.Looper
import com.dordenia.common.app.DebugSettings
import com.dordenia.common.download2.DownloadApi
import com.dordenia.common.download2.DownloadConfig
import com.dordenia.common.download2.DownloadDispatcher
import com.dordenia.common.download2.DownloadFileHelper
import com.dordenia.common.download2.ProgressInterceptor
import com.dordenia.common.storage.StorageDirType
import com.dordenia.common.storage.getExternalCacheDirectory
import com.dordenia.common.storage.getExternalStorageDirectory
import com.dordenia.common.storage.getInternalCacheDirectory
import com.dordenia.common.storage.getInternalFilesDirectory
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object DownloadManager {
    /**
     * Main-looper handler that is shared by every DownloadDispatcher this object creates.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val httpClient: OkHttpClient
    private val mRetrofit: Retrofit
    private val downloadService: DownloadApi

    init {
        // Connect, read and write each time out after 30 seconds. The logging interceptor is added
        // before ProgressInterceptor, so it sees the request first.
        httpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(createLoggingInterceptor())
            .addInterceptor(ProgressInterceptor())
            .build()
        // Retrofit requires a base URL even though each download passes its own url to
        // downloadFile.
        mRetrofit = Retrofit.Builder()
            .baseUrl(ServerUrls.baseUrl)
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        downloadService = mRetrofit.create(DownloadApi::class.java)
    }

    private fun createLoggingInterceptor(): Interceptor {
        return HttpLoggingInterceptor().apply {
            // Debug builds log at HEADERS level only, so the logger never reads the response body.
            // Release builds log nothing.
            level = if (DebugSettings.isDebug()) {
                HttpLoggingInterceptor.Level.HEADERS
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }
    }

    @JvmStatic
    fun download(downloadRequest: DownloadConfig): Cancelable {
        // Each download gets its own dispatcher, bound to that request's listener.
        val callDispatcher = DownloadDispatcher(mainHandler, downloadRequest.listener)
        // Can be null, for example if external storage is unavailable. It is passed on unchanged
        // to saveResponseBody, which must cope with null.
        val directory: File? = when (downloadRequest.storageDirType) {
            StorageDirType.DIR_INTERNAL_CACHE -> getInternalCacheDirectory(DebugSettings.getContext())
            StorageDirType.DIR_INTERNAL_STORAGE -> getInternalFilesDirectory(DebugSettings.getContext())
            StorageDirType.DIR_EXTERNAL_CACHE -> getExternalCacheDirectory(DebugSettings.getContext())
            StorageDirType.DIR_EXTERNAL_STORAGE -> getExternalStorageDirectory(DebugSettings.getContext())
        }
        val observer: HttpObserver<ResponseBody> = object: HttpObserver<ResponseBody>() {
            override fun onStart() {
                callDispatcher.notifyStart()
            }

            override fun onHttpError(code: Int, msg: String?) {
                callDispatcher.notifyError("download error: $code, $msg")
            }

            override fun onNext(responseBody: ResponseBody) {
                // An explicit fileName takes priority. Otherwise a name is parsed from the url.
                val saveFileName = downloadRequest.fileName ?: DownloadFileHelper.parseFileName(downloadRequest.url)
                DownloadFileHelper.saveResponseBody(responseBody, saveFileName, directory, callDispatcher)
            }
        }
        // observeOn(io) makes onNext, and therefore the file write, run on a background thread.
        // unsubscribeOn(io) keeps disposal off the caller's thread.
        downloadService.downloadFile(downloadRequest.url)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(observer)
        // The observer holds the Disposable set in onSubscribe, so cancelling through this handle
        // stops the stream.
        return observer
    }

    /**
     *
     * @param storageDirType StorageDirType
     * @return File?
     */
    @Deprecated(
        "This fun is not necessary, please use StorageManger.getAppStorageDirectory(type) replaced",
        ReplaceWith("DownloadManager.getDownloadDirectory", "StorageManger.getAppStorageDirectory"),
        DeprecationLevel.WARNING
    )
    @JvmStatic
    fun getDownloadDirectory(storageDirType: StorageDirType): File? {
        // Same mapping as in download(), kept here as a standalone lookup.
        return when (storageDirType) {
            StorageDirType.DIR_INTERNAL_CACHE -> getInternalCacheDirectory(DebugSettings.getContext())
            StorageDirType.DIR_INTERNAL_STORAGE -> getInternalFilesDirectory(DebugSettings.getContext())
            StorageDirType.DIR_EXTERNAL_CACHE -> getExternalCacheDirectory(DebugSettings.getContext())
            StorageDirType.DIR_EXTERNAL_STORAGE -> getExternalStorageDirectory(DebugSettings.getContext())
        }
    }
}
