/*
 * Binds each VideoBean to a fragment_video_item row and shows only its description and size as
 * text; unlike the image adapters, it loads no image.
 */
package com.melratec.star001.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melratec.star001.R;
import com.melratec.star001.entity.VideoBean;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoBean> {

    public VideoAdapter(List<VideoBean> data) {
        super(R.layout.fragment_video_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {
        helper.setText(R.id.video_describe_txt, item.getDescribe());
        helper.setText(R.id.video_size_txt, item.getSize());
    }
}
