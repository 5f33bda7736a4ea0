/*
 * Binds each NewBean to a fragment_new_item row: convert loads item.getImg() into the row's image
 * through BitmapUtils and fills the title and info text, and BaseQuickAdapter calls it once for
 * each row it binds.
 */
package com.melratec.star001.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melratec.star001.R;
import com.melratec.star001.entity.NewBean;
import com.melratec.star001.utils.BitmapUtils;

import java.util.List;

public class NewAdapter extends BaseQuickAdapter<NewBean> {

    public NewAdapter(List<NewBean> data) {
        super(R.layout.fragment_new_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewBean item) {
        ImageView img = helper.getView(R.id.new_item_img);
        BitmapUtils.newInstance(mContext).display(img, item.getImg());
        helper.setText(R.id.new_item_title_txt, item.getTitle());
        helper.setText(R.id.new_item_info_txt, item.getInfo());
    }
}
