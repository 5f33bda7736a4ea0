/*
 * Two kinds of loading feed the category screens. getImgsData and getNewsData query the Bmob
 * DataBean table by name and type, and loadData fetches a tab's JSON file and maps it to a list.
 * ICallData is called only with a usable result, so an empty or failed query leaves the caller
 * waiting with no signal.
 */
package com.melratec.star001.utils;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melratec.star001.entity.DataBean;

import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/**
 * Loads the pages' data: a category's DataBean from Bmob, a tab's list from its JSON file.
 * Nothing is handed on when nothing is found or the load fails.
 */
public class DataUtils {

    /**
     * A single-method callback: loadData passes a List of the requested class, while the Bmob
     * loaders pass one DataBean.
     */
    public interface ICallData<T> {
        void getData(T data);
    }

    public static void getImgsData(Activity activity, String name, ICallData<DataBean> call) {
        getData(name, "img", call);
    }

    public static void getNewsData(Activity activity, String name, ICallData<DataBean> call) {
        getData(name, "new", call);
    }

    private static void getData(String name, String type, final ICallData<DataBean> call) {
        BmobQuery<DataBean> query = new BmobQuery<DataBean>();
        query.addWhereEqualTo("name", name);
        // Both conditions must hold, so getImgsData never returns a row typed "new", even when the
        // names match.
        query.addWhereEqualTo("type", type);
        query.findObjects(new FindListener<DataBean>() {
            @Override
            public void done(List<DataBean> list, BmobException e) {
                // When several rows share a name and type, only the first is used, in whatever
                // order Bmob returns them.
                if (e == null && list != null && list.size() > 0) {
                    call.getData(list.get(0));
                }
            }
        });
    }

    /** Hands on the JSON array at url as a List of clazz. */
    public static <T> void loadData(final Class<T> clazz, final Activity activity, String url, final ICallData call) {
        OkHttpClientManager.get(url, "UTF-8", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                List<T> list;
                try {
                    // The body is always decoded as UTF-8, and a body that is not a JSON array of
                    // clazz is dropped without any message.
                    list = JSON.parseArray(responseInfo.result, clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (list != null) {
                    call.getData(list);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // OkHttpClientManager posts this callback to the main thread, so showing a toast
                // here is allowed.
                Toast.makeText(activity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
