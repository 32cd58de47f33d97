package com.example.spiderrental.Mvvm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.spiderrental.Bean.NullBean;
import com.example.spiderrental.Mvp.BaseException;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every view model: error carries failed requests, dataNull any success without data,
 * DataOk (Kotlin also reads it as dataOk) the raw data of the bank-card and SMS requests.
 * Subscriptions are cleared when the screen is destroyed and disposed when the model is cleared.
 */
public class BaseModel extends ViewModel {
    public final MutableLiveData<BaseException> error = new MutableLiveData<>();
    public final MutableLiveData<List<NullBean>> dataNull = new MutableLiveData<>();
    public final MutableLiveData<JsonObject> DataOk = new MutableLiveData<>();
    private CompositeDisposable mCompositeDisposable;

    public MutableLiveData<List<NullBean>> getDataNull() {
        return dataNull;
    }

    public MutableLiveData<JsonObject> getDataOk() {
        return DataOk;
    }

    protected void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /** clear(), not dispose(): the model may outlive this screen and take new subscriptions. */
    public void UnSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }
}
