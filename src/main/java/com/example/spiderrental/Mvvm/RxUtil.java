package com.example.spiderrental.Mvvm;

import com.example.spiderrental.Mvp.BaseException;
import com.example.spiderrental.Mvp.BaseResponse;

import java.util.ArrayList;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    /** Requests run on the io scheduler; results arrive on the main thread. */
    public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unwraps the envelope: code 1 or 200 gives data, any other code a BaseException with the
     * server's code and msg. A success without data gives an empty list (RxJava allows no null).
     */
    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<BaseResponse<T>, T> handleResult() {
        return upstream -> upstream.flatMap(response -> {
            if (response.getCode() == 1 || response.getCode() == 200) {
                T data = response.getData();
                return Flowable.just(data != null ? data : (T) new ArrayList<Object>());
            }
            return Flowable.error(new BaseException(response.getCode(), response.getMsg()));
        });
    }
}
