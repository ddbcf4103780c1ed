package com.taltavan.tomatoweather.module.update

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.AppUtils
import com.dordenia.common.download.DownloadManager
import com.dordenia.common.download.HttpObserver
import com.dordenia.common.download.RetrofitHelper
import com.dordenia.common.download2.DownloadConfig
import com.dordenia.common.download2.DownloadListener2
import com.dordenia.common.storage.StorageDirType
import com.dordenia.common.utils.IntentUtils
import com.dordenia.common.utils.ToastUtils2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The update check behind AppUpdateDialog: asks the update server for a newer version (as often as
 * UpdateStateManager allows), downloads the APK the user accepts and hands it to the installer.
 */
object AppUpdateChecker {

    interface UpdateService {
        @FormUrlEncoded
        @POST("app/update")
        fun check(@Field("version_code") versionCode: Int): Observable<AppUpdateResponse>
    }

    private var apk: File? = null

    fun check(activity: FragmentActivity) {
        if (!UpdateStateManager.shouldCheckUpdate()) return
        UpdateStateManager.markChecked()
        RetrofitHelper.createBaseService(UpdateService::class.java).check(AppUtils.getAppVersionCode())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<AppUpdateResponse>() {
                override fun onNext(t: AppUpdateResponse) {
                    UpdateStateManager.saveLastCheckTime()
                    if (t.versionCode > AppUtils.getAppVersionCode() && !activity.supportFragmentManager.isStateSaved) show(activity, t)
                }
            })
    }

    private fun show(activity: FragmentActivity, response: AppUpdateResponse) {
        val dialog = AppUpdateDialog()
        dialog.setUpdateInfo(response, apk != null)
        dialog.setUpdateListener(object : AppUpdateDialog.UpdateListener {
            override fun onConfirm(downloading: Boolean) {
                if (downloading) {
                    IntentUtils.installApk(activity, apk?.absolutePath)
                    return
                }
                DownloadManager.download(DownloadConfig(response.downloadUrl, null, object : DownloadListener2 {
                    override fun onProgress(current: Long, total: Long) {
                        if (total > 0) dialog.updateProgress((current * 100 / total).toInt())
                    }

                    override fun onSuccess(file: File) {
                        apk = file
                        dialog.markDownloading()
                    }

                    override fun onError(errMsg: String?) {
                        ToastUtils2.showShort(errMsg)
                    }
                }, StorageDirType.DIR_EXTERNAL_CACHE))
            }

            override fun onCancel() {
            }
        })
        dialog.show(activity.supportFragmentManager, AppUpdateDialog::class.java.name)
    }
}
