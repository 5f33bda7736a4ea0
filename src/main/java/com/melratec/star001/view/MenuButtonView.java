/*
 * Builds a compound menu button by inflating button_layout into this LinearLayout, then showing
 * the image and label given by the drawable and name XML attributes. Clicks on the inner
 * btn_layout go to a listener that is set later through setBtnLayoutOnClickListener. setTextColor
 * and setMenuImg change the children after construction.
 */
package com.melratec.star001.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.star001.R;

/**
 * 自定义按钮类
 */

public class MenuButtonView extends LinearLayout{
    private Context context;

    private int drawable;
    private String name;

    private ImageView menuImg;
    private TextView nameTxt;

    private View.OnClickListener listener;

    /**
     * Chains to the three-argument constructor with no attributes and no default style.
     */
    public MenuButtonView(Context context) {
        this(context, null);
    }

    public MenuButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuButtonView(Context context,
                          AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        //将自定义的布局作为MenuButtonView类的布局
        LayoutInflater.from(context).inflate(R.layout.button_layout,
                this,
                true);
        // Without attrs, drawable keeps its default 0 and name stays null, and init applies those
        // values unchanged.
        if(attrs != null){
            //获取自定义属性的值
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.MenuButtonView);
            // An unset drawable gives -1.
            drawable = typedArray.getResourceId(R.styleable.MenuButtonView_drawable, -1);
            name = typedArray.getString(R.styleable.MenuButtonView_name);

            //关闭类型化数组以供重用 - 在MenuButtonView构造器中释放类型化数组
            typedArray.recycle();
        }

        //初始化控件
        init();

    }

    /**
     * Must run after inflation, because findViewById only finds children already attached to this
     * layout.
     */
    private void init(){
        menuImg = (ImageView)findViewById(R.id.btn_img);
        nameTxt = (TextView)findViewById(R.id.btn_txt);

        //根据属性定义控件
        menuImg.setImageResource(drawable);
        nameTxt.setText(name);

        LinearLayout layout = (LinearLayout)findViewById(R.id.btn_layout);
        // The handler reads listener only when a click happens, so a listener set after
        // construction still takes effect.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });

    }

    /**
     * 对外提供按钮事件接口
     * @param listener
     */
    public void setBtnLayoutOnClickListener(OnClickListener listener){
        this.listener = listener;
    }

    public void setTextColor(String color){
        // Color.parseColor accepts strings such as "#FF0000" or "red" and throws
        // IllegalArgumentException for an unknown format.
        nameTxt.setTextColor(Color.parseColor(color));

    }

    /**
     * Replaces the image set from the XML drawable attribute with the given drawable resource id.
     */
    public void setMenuImg(int id){
        menuImg.setImageResource(id);
    }
}
