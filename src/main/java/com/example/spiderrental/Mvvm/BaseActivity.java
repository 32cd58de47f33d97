/*
 * Base class for the app's activities: it builds the screen and its view model, tracks the
 * activity in the shared activity stack, and sends HTTP requests whose JSON replies are sorted by
 * a result code. Subclasses supply the layout, the view model class and three setup hooks, which
 * onCreate calls in a fixed order. Get, Post and ImagePost share one callback object and one
 * listener field. Only replies the callback accepts reach the listener, tagged with the id given
 * to the request.
 */
package com.example.spiderrental.Mvvm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.example.spiderrental.Api.api;
import com.example.spiderrental.App.AppManager;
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
import com.zyq.easypermission.EasyPermissionHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * T is the view model type; GetClass must return that same class, because onCreate casts the
 * provider's result to T.
 */
public abstract class BaseActivity<T extends BaseModel> extends AppCompatActivity {

    public T model;
    public Context mContext;
    protected String TAG;
    protected Map<String, String> map = new HashMap<>();
    protected Map<String, String> mapfile = new HashMap<>();
    private Gson gson = new Gson();

    /**
     * 网络请求返回处理接口
     */
    private RequestSuccess requestSuccess;
    /**
     * Created lazily by the first request and reused by every later one, so all requests report
     * through this one instance.
     */
    private MyStringCallback stringCallback;

    /**
     * 自定义请求成功回调接口
     */
    public interface RequestSuccess {
        void sendSuccessResultCallback(int actionCode, String response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        setContentView(getLayoutId());
        // The provider ties the model to this activity, and the factory is given the application
        // instance. A model of the class from GetClass is created once and handed back again to
        // later lookups with this owner.
        model = (T) new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(BaseApplication.getInstance())).get(GetClass());
        //添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        mContext = this;
        statusBar();
        // The hooks run after setContentView, so subclasses can look up views here.
        // initEventAndView runs first, then initData, then initClick.
        initEventAndView();
        initData();
        initClick();
        // Errors posted by the model appear as a toast. A message that is an empty string is
        // skipped.
        model.error.observe(this, pError -> {
            if (!pError.msg.isEmpty()) {
                ToastUtil.show(pError.msg);
            }
        });
    }

    /**
     * 是否加入沉浸式,子类可覆盖
     */
    protected void statusBar() {
        // Sets a white status bar with dark icons, fits the content to the system windows and
        // adjusts the layout for the keyboard. Subclasses override this to change or skip it.
        ImmersionBar.with(this).reset().statusBarColor(R.color.hl_white).statusBarDarkFont(true).fitsSystemWindows(true).keyboardEnable(true).init();
    }

    public abstract void initClick();

    public abstract void initData();

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    /**
     * The extras are copied only when a bundle is given; a null bundle starts the target with no
     * extras.
     */
    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(clazz, null, requestCode);
    }

    public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on to the permission helper as well, so permission requests made
        // through it can finish.
        EasyPermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void ImagePost(String url, int id, Map<String, String> params, Map<String, File> files, RequestSuccess pRequestSuccess) {
        requestSuccess = pRequestSuccess;
        if (stringCallback == null) {
            stringCallback = new MyStringCallback();
        }
        // Every file in the map is sent under the form field name "file", with params as plain
        // form fields.
        OkHttpUtils.post().url(api.server(url)).files("file", files).params(params).id(id).build().execute(stringCallback);
    }

    /**
     * post请求
     */
    public void Post(String url, int id, Map<String, String> params, RequestSuccess pRequestSuccess) {
        // Each call replaces the stored listener, so a reply that arrives later goes to whichever
        // listener was set last; the id lets that listener tell requests apart.
        requestSuccess = pRequestSuccess;
        if (stringCallback == null) {
            stringCallback = new MyStringCallback();
        }
        OkHttpUtils.post().url(api.server(url)).params(params).id(id).build().execute(stringCallback);
    }

    /**
     * get请求
     */
    public void Get(String url, int id, Map<String, String> params, RequestSuccess pRequestSuccess) {
        requestSuccess = pRequestSuccess;
        if (stringCallback == null) {
            stringCallback = new MyStringCallback();
        }
        OkHttpUtils.get().url(api.server(url)).params(params).id(id).build().execute(stringCallback);
    }

    /**
     * 自定义stringcallback
     */
    private class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {
            // The activity title shows "loading..." while a request runs, and onAfter sets it back
            // to a fixed title.
            setTitle("loading...");
        }

        @Override
        public void onAfter(int id) {
            setTitle("Sample-okHttp");
        }

        @Override
        public void inProgress(float progress, long total, int id) {
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.i(">>>>>>failed", e.getMessage() + "");
            // Network failures only log and show a toast; the listener is not called.
            Toast.makeText(BaseActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final String response, int id) {
            if (gson == null) {
                gson = new Gson();
            }
            // An empty reply is dropped without any feedback to the user.
            if (!StringUtils.isEmpty(response)) {
                try {
                    RequestBean requestBean = gson.fromJson(response, RequestBean.class);
                    // Only codes 200 and 1 forward the raw reply to the listener. For example,
                    // {"code":201,"msg":"x"} shows the toast "x", and the listener never sees it.
                    switch (requestBean.getCode()) {
                        case 200:
                            Log.i("TAG++++", 1 + "");
                            requestSuccess.sendSuccessResultCallback(id, response);
                            break;
                        case 1:
                            Log.i("TAG++++", response.toString());
                            requestSuccess.sendSuccessResultCallback(id, response);
                            break;
                        case 201:
                            Log.i("TAG++++", 2 + "");
                            Toast.makeText(BaseActivity.this, requestBean.getMsg(), Toast.LENGTH_SHORT).show();
                            break;
                        // Code 500 is only logged, with no toast.
                        case 500:
                            Log.i("TAg-------------", requestBean.getMsg());
                            break;
                        case 400:
                            Log.i("TAG++++", 4 + "");
                            Toast.makeText(BaseActivity.this, requestBean.getMsg(), Toast.LENGTH_SHORT).show();
                            break;
                        case 404:
                            Log.i("TAG++++", 5 + "");
                            Toast.makeText(BaseActivity.this, requestBean.getMsg(), Toast.LENGTH_SHORT).show();
                            break;
                        // This code shows a fixed message about the account being logged in
                        // elsewhere instead of the server's msg.
                        case 10002:
                            Toast.makeText(BaseActivity.this, "您的账号在别处登录！", Toast.LENGTH_SHORT).show();
                            break;
                        case 0:
                            Toast.makeText(BaseActivity.this, requestBean.getMsg(), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Log.i("TAG++++", requestBean.getCode() + "");
                            Log.i("TAG++++", requestBean.getMsg() + "");
                            Log.i("TAG++++", requestBean.getCode() + "");
                            Toast.makeText(BaseActivity.this, requestBean.getMsg(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JsonSyntaxException e) {
                    // A reply that is not valid JSON for RequestBean is passed to the listener
                    // unchanged, so listeners must handle raw non-JSON text.
                    requestSuccess.sendSuccessResultCallback(id, response);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the model's subscriptions before the activity is removed from the shared
        // activity stack.
        model.UnSubscribe();
        AppManager.getAppManager().finishActivity(this);/*销毁activity*/
    }

    protected abstract Class GetClass();

    protected abstract int getLayoutId();

    public abstract void initEventAndView();
}
