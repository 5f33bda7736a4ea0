/*
 * Builds a self-scrolling banner. startBannerViewFlow inflates the banner layout and returns it at
 * once, then queries stored BannerBean rows in the background and fills the ViewFlow through
 * createViewFlow when rows arrive. ImageAdapter reports a near-endless count and wraps every
 * position onto the real list. This lets the flow start deep in the range and scroll either way.
 * Tapping a banner downloads its APK when the bean allows it.
 */
package com.xxx.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.xxx.sdk.entity.BannerBean;
import com.xxx.sdk.utils.BitmapUtils;
import com.xxx.sdk.utils.DownUtils;
import com.xxx.sdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerViewFlow {
    private Context context;
    private View rootView;
    private int viewflowId, viewflowindicId;

    private ImageAdapter imageAdapter;
    private ViewFlow viewFlow;
    private ViewGroup parentViewPager;

    /**
     * Only stores the lookups; both ids are resolved inside rootView later, when createViewFlow
     * runs.
     */
    public BannerViewFlow(Context context, View rootView, int viewflowId, int viewflowindicId, ViewGroup parentViewPager) {
        this.context = context;
        this.rootView = rootView;
        this.viewflowId = viewflowId;
        this.viewflowindicId = viewflowindicId;
        this.parentViewPager = parentViewPager;
    }

    /**
     * Expects rootView to contain both ids given to the constructor and appList to be non-empty.
     * The side buffer is set to the real banner count, then the indicator is attached, the time
     * span is set to 8000, and auto-flow starts.
     */
    public ViewFlow createViewFlow(List<BannerBean> appList) {
        viewFlow = null; // 清空原先资源
        viewFlow = (ViewFlow) rootView
                .findViewById(viewflowId);
        imageAdapter = new ImageAdapter(context, appList);
        viewFlow.setParentViewpager(parentViewPager);
        viewFlow.setAdapter(imageAdapter);
        int mSideBuffer =appList.size();
        viewFlow.setmSideBuffer(mSideBuffer);// 实际图片张数
        CircleFlowIndicator indic = (CircleFlowIndicator) rootView
                .findViewById(viewflowindicId);
        viewFlow.setFlowIndicator(indic);
        viewFlow.setTimeSpan(8000);
        // Starting at count*1000, for example 3*1000 = 3000, shows banner 3000 % 3 = 0 first. That
        // position is far from position 0, so scrolling backwards does not soon reach the start of
        // the range.
        viewFlow.setSelection(mSideBuffer * 1000); // 设置初始位置
        viewFlow.startAutoFlowTimer(); // 启动自动播放
        return viewFlow;
    }

    /**
     * Returns the inflated view right away, still empty until the query answers, so the caller
     * must attach it itself. The result list is copied before use. If the query fails or finds
     * nothing, createViewFlow never runs and the view stays as inflated.
     */
    public static View startBannerViewFlow(final Activity activity,ViewGroup viewGroup){
        View view = activity.getLayoutInflater().inflate(
                ResourceUtil.getLayoutId(activity, "sdk_banner_view"), null);
        final BannerViewFlow bannerViewFlow = new BannerViewFlow(activity, view, ResourceUtil.getId(activity, "fb_viewflow"), ResourceUtil.getId(activity, "fb_viewflowindic"), viewGroup);
        findBanners(activity, new ICall() {
            @Override
            public void getData(List<BannerBean> list) {
                List<BannerBean> appList = new ArrayList<>();
                appList.addAll(list);
                bannerViewFlow.createViewFlow(appList);
            }
        });
        return view;
    }
    /**
     * Queries banners for other apps, newest time first: rows whose packageName equals this app's
     * package are excluded. The callback fires only on success with at least one row, so
     * createViewFlow never receives an empty list from here.
     */
    private  static void findBanners(final Activity context,final ICall call) {
        BmobQuery<BannerBean> query = new BmobQuery<BannerBean>();
        query.order("-time");
        query.addWhereNotEqualTo("packageName", context.getPackageName());
        query.findObjects(new FindListener<BannerBean>() {
            @Override
            public void done(List<BannerBean> list, BmobException e) {
                if (e == null && list != null && list.size() > 0) {
                    call.getData(list);
                }
            }
        });
    }
    private interface ICall{
        public void getData(List<BannerBean> list);
    }
    /**
     * Adapter whose count is Integer.MAX_VALUE; getView maps any position onto the real list with
     * a modulo.
     */
    class ImageAdapter extends BaseAdapter {                                                                                    
        private Context context;                                    
        private List<BannerBean> mShow = new ArrayList<BannerBean>();                                                                      
        private LayoutInflater mInflater;                            
        public ImageAdapter(Context context,List<BannerBean> appList) {                                    
            this.mInflater = (LayoutInflater) context                                    
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);                                    
            this.context = context;                                    
            this.mShow = appList;
        }

        public int getCount() {                                    
            return Integer.MAX_VALUE;                                    
        }

        public Object getItem(int position) {                                    
            return position;                                    
        }

        public long getItemId(int position) {                                    
            return position;                                    
        }

        public View getView(int position, View convertView, ViewGroup parent) {                                    
            // An empty list falls back to a plain placeholder layout. startBannerViewFlow always
            // passes a non-empty list, so it does not reach this branch.
            if (mShow.isEmpty()) {                                    
                 return mInflater.inflate( ResourceUtil.getLayoutId(context, "banner_item"), null);                                    
            } else {                                    
                // Recycled views are reused. The root of sdk_banner_item is cast to ImageView
                // below, so that layout's root must be an ImageView.
                if (convertView == null) {                                    
                    convertView = mInflater.inflate( ResourceUtil.getLayoutId(context, "sdk_banner_item"), null);
                }               
                // For example, position 3001 with 3 banners shows banner 3001 % 3 = 2.
                final BannerBean bannerInfoBean = mShow.get(position % mShow.size());
                // 加载图片
                BitmapUtils.newInstance(context).display((ImageView)convertView, bannerInfoBean.getIcon());
                // A new listener replaces the one on a recycled view, so a tap always acts on the
                // bean currently shown.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bannerInfoBean.isDown()) {
                            DownUtils.downApk(context, bannerInfoBean.getApkFilePath());
                        }
                    }
                });
                return convertView;
            }                                    
        }                                                            
    }
}
