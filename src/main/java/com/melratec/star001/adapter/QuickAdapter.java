/*
 * Binds ImgBean items to fragment_face_item cells sized for two per row. The constructor measures
 * the display once, so a later size change, such as a rotation, does not resize cells. For each
 * item, convert first sets the cell size and then loads item.getImg() with BitmapUtils.
 */
package com.melratec.star001.adapter;

import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melratec.star001.R;
import com.melratec.star001.entity.ImgBean;
import com.melratec.star001.utils.BitmapUtils;

import java.util.List;

public class QuickAdapter extends BaseQuickAdapter<ImgBean> {

    private int width;
    private int height;

    public QuickAdapter(Context context, List<ImgBean> data) {
        super(R.layout.fragment_face_item,data);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgBean item) {
        // Each cell is half the screen width and 1.5 times as tall, in integer pixels: a
        // 1080-pixel-wide screen gives cells of 540 by 810.
        int cellWidth = width/2;
        LinearLayout layout = helper.getView(R.id.face_item_lay);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cellWidth, cellWidth * 3 / 2);
        layout.setLayoutParams(lp);

        ImageView img = helper.getView(R.id.face_img);
        BitmapUtils.newInstance(mContext).display(img,item.getImg());
    }
}
