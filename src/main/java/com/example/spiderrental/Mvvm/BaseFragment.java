/*
 * Gives the pager fragments a shared lifecycle. onCreate gets the view model of GetClass() and
 * shows its error messages as toasts. onViewCreated runs initEventAndDataNoLazy for every new
 * view, and lazyInit runs initEventAndData once per view, when the fragment is or becomes visible.
 * The mLazyDone flag is shared by setUserVisibleHint, onViewCreated and onDestroyView, so each
 * rebuilt view initialises once. Post sends form requests through OkHttpUtils and routes each
 * answer by its envelope code.
 */
package com.example.spiderrental.Mvvm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.spiderrental.Api.api;
import com.example.spiderrental.App.BaseApplication;
import com.example.spiderrental.Bean.RequestBean;
import com.example.spiderrental.R;
import com.example.spiderrental.Util.StringUtils;
import com.example.spiderrental.Util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Base of the pager fragments. initEventAndData runs once per created view, the first time the
 * fragment is visible to the user (FragmentPagerAdapter drives setUserVisibleHint).
 */
public abstract class BaseFragment<T extends BaseModel> extends Fragment {

    /**
     * Null until onCreate runs, so subclasses must not touch it in onAttach.
     */
    public T model;
    public Context mContext;
    protected Map<String, String> pmap = new HashMap<>();
    /**
     * True once initEventAndData has run for the current view. It is reset in onDestroyView.
     */
    private boolean mLazyDone;
    /**
     * One Gson instance is reused to read every Post response.
     */
    private final Gson mGson = new Gson();

    /** Same contract as BaseActivity.RequestSuccess. */
    public interface RequestSuccess {
        void sendSuccessResultCallback(int actionCode, String response);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory is built from the application instance, so AndroidViewModel subclasses can
        // be created as well. The cast to T is unchecked, so GetClass must return the class of T.
        model = (T) new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(BaseApplication.getInstance())).get(GetClass());
        // As in BaseActivity: a failed request's message is shown, an empty one shows nothing.
        model.error.observe(this, pError -> {
            if (!pError.msg.isEmpty()) {
                ToastUtil.show(pError.msg);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the lazy step, so whatever it sets up already exists when initEventAndData
        // runs.
        initEventAndDataNoLazy();
        // Covers a page that is already visible when its view is made, such as the pager's first
        // page. Pages shown later go through setUserVisibleHint.
        if (getUserVisibleHint()) {
            lazyInit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView. With no view yet, onViewCreated starts the lazy
        // step instead.
        if (isVisibleToUser && getView() != null) {
            lazyInit();
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) {
            initImmersionBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            initImmersionBar();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the pager destroys and rebuilds this page's view, initEventAndData runs again on the
        // new views.
        mLazyDone = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            // Drops the requests still running for this screen, so their results never reach a
            // destroyed fragment.
            model.UnSubscribe();
        }
    }

    private void lazyInit() {
        if (!mLazyDone) {
            mLazyDone = true;
            initEventAndData();
        }
    }

    /** Status bar while this fragment is shown; by default the one BaseActivity sets. */
    public void initImmersionBar() {
        ImmersionBar.with(this).reset().statusBarColor(R.color.hl_white).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    /** Runs once per created view, before the lazy initEventAndData. */
    protected void initEventAndDataNoLazy() {
    }

    /**
     * post请求: like BaseActivity.Post. Codes 200 and 1 (or a body that is not the envelope) reach
     * the callback, other codes are shown as a toast. Nothing is delivered once the view is gone.
     */
    public void Post(String url, int id, Map<String, String> params, RequestSuccess requestSuccess) {
        OkHttpUtils.post().url(api.server(url)).params(params).id(id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(">>>>>>failed", e.getMessage() + "");
                ToastUtil.show("网络请求失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body, or an answer that arrives after the fragment is detached or has
                // lost its view, is dropped without a toast.
                if (StringUtils.isEmpty(response) || !isAdded() || getView() == null) {
                    return;
                }
                try {
                    RequestBean requestBean = mGson.fromJson(response, RequestBean.class);
                    // For example, {"code":1,...} goes to the callback, {"code":403,"msg":"x"}
                    // shows "x", and 500 is only logged.
                    switch (requestBean.getCode()) {
                        case 200:
                        case 1:
                            requestSuccess.sendSuccessResultCallback(id, response);
                            break;
                        case 500:
                            Log.i("TAG++++", requestBean.getMsg() + "");
                            break;
                        case 10002:
                            ToastUtil.show("您的账号在别处登录！");
                            break;
                        default:
                            ToastUtil.show(requestBean.getMsg());
                            break;
                    }
                } catch (JsonSyntaxException e) {
                    // Only a syntax failure is caught. The caller then gets the raw text to read
                    // by its own rules.
                    requestSuccess.sendSuccessResultCallback(id, response);
                }
            }
        });
    }

    /**
     * Passed to ViewModelProvider in onCreate. It must match T.
     */
    protected abstract Class GetClass();

    /**
     * Inflated in onCreateView without being attached to the container.
     */
    protected abstract int getLayoutId();

    /**
     * Called at most once per view, on its first visible moment.
     */
    protected abstract void initEventAndData();
}
