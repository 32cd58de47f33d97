package com.example.spiderrental.Mvvm

import android.app.Activity
import android.content.Context
import com.example.spiderrental.Mvp.BaseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import io.reactivex.disposables.Disposables
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Delivers a request's data to _onNext, or its failure to _onError(code, message) with a message
 * that is never null. With isDialog a loading tip is shown while the request runs.
 * Members stay private so that names inside subclasses resolve to the enclosing view model.
 */
abstract class CommonSubscriber<T>(context: Context, isDialog: Boolean = false) : BaseSubscriber<T>() {
    private val subscriberContext = context
    private val subscriberShowsDialog = isDialog
    private var subscriberDialog: QMUITipDialog? = null

    override fun onStart() {
        val activity = subscriberContext as? Activity
        if (subscriberShowsDialog && activity != null && !activity.isFinishing) {
            subscriberDialog = QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create()
            subscriberDialog?.show()
            add(Disposables.fromAction { dismissSubscriberDialog() })
        }
        super.onStart()
    }

    final override fun onNext(t: T) {
        try {
            _onNext(t)
        } catch (e: ClassCastException) {
            // The data did not have the type the subscriber expects (e.g. an empty success).
            dispose()
            onError(e)
        }
    }

    final override fun onError(e: Throwable) {
        dismissSubscriberDialog()
        when (e) {
            is BaseException -> _onError(e.code, e.msg ?: "")
            is HttpException -> _onError(e.code(), "网络请求失败！")
            is SocketTimeoutException -> _onError(1003, "网络连接超时")
            is ConnectException, is UnknownHostException -> _onError(1002, "网络请求失败！")
            is JsonParseException, is MalformedJsonException, is JSONException, is ClassCastException ->
                _onError(1001, "数据解析错误")
            else -> _onError(1000, e.message ?: "未知错误")
        }
    }

    override fun onComplete() {
        dismissSubscriberDialog()
    }

    private fun dismissSubscriberDialog() {
        subscriberDialog?.let { if (it.isShowing) it.dismiss() }
        subscriberDialog = null
    }
}
