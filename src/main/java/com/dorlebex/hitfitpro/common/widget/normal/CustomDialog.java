/*
 * Builds a Dialog through a fluent Builder that inflates a layout, lets callers edit its children,
 * and records size, theme and touch-outside cancelling. create() uses the themed constructor only
 * when setTheme was called. onCreate then applies the stored view, the cancel behaviour, centred
 * gravity and the pixel size to the window. setContentView2 must run before any Builder method
 * that edits child views, since those look them up inside the inflated view.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class CustomDialog extends Dialog {

    private Context context;
    private int height;
    private int width;
    private boolean cancelOnTouchOutside;
    private View contentView;

    public CustomDialog(@NonNull Builder builder) {
        super(builder.context);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        // The Builder's cancelable flag controls only cancelling by touching outside, through
        // setCanceledOnTouchOutside in onCreate, not setCancelable.
        cancelOnTouchOutside = builder.cancelable;
        contentView = builder.view;
    }

    /**
     * 使用style样式的构造方法
     * @param builder
     * @param themeResId  主题的id
     */
    public CustomDialog(@NonNull Builder builder, int themeResId) {
        super(builder.context, themeResId);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        cancelOnTouchOutside = builder.cancelable;
        contentView = builder.view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 居中显示
        layoutParams.gravity = Gravity.CENTER;
        // Height and width are pixel values from dimension resources; if the Builder never set
        // them they are 0.
        layoutParams.height = height;
        layoutParams.width = width;
        window.setAttributes(layoutParams);
    }

    public static final class Builder{
        private Context context;
        private int height;
        private int width;
        private boolean cancelable;
        private View view;
        /**
         * -1 means no theme was set, which makes create() use the unthemed constructor.
         */
        private int themeResId = -1;

        public Builder(Context context){
            this.context = context;
        }

        /**
         * 设置内容视图
         * @param layoutId
         * @return
         */
        public Builder setContentView2(int layoutId) {
            view = LayoutInflater.from(context).inflate(layoutId,null);
            return this;
        }

        /**
         * 设置高度
         * @param layoutId
         * @return
         */
        public Builder setHeight(int layoutId) {
            // The argument is read as a dimension resource, and getDimensionPixelOffset converts
            // it to whole pixels by dropping the fraction.
            this.height = context.getResources().getDimensionPixelOffset(layoutId);
            return this;
        }

        /**
         * 设置宽度
         * @param layoutId
         * @return
         */
        public Builder setWidth(int layoutId) {
            this.width = context.getResources().getDimensionPixelOffset(layoutId);
            return this;
        }

        public Builder setTheme(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder setCancelable(boolean b) {
            this.cancelable = b;
            return this;
        }

        /**
         * 为Dialog设置控件的点击事件(针对以上方法不能处理的控件)
         * 参数一:控件id
         * 参数二:具体操作代码
         */
        public Builder setOnClickListener2(int viewId, View.OnClickListener onClickListener){
            // Looks up viewId inside the inflated content view, so the id must exist in that
            // layout.
            view.findViewById(viewId).setOnClickListener(onClickListener);
            return this;
        }
        /**
         * The found view must be a NormalTextView, or the cast throws ClassCastException; the same
         * holds for setTextVisible and setTextColor2.
         */
        public Builder setText2(int viewId, String text){
            ((NormalTextView)view.findViewById(viewId)).setText(text);
            return this;
        }
        public Builder setTextVisible(int viewId, boolean visible){
            NormalTextView normalTextView = (NormalTextView)view.findViewById(viewId);
            if(visible) {
                normalTextView.setVisibility(View.VISIBLE);
            } else {
                normalTextView.setVisibility(View.GONE);
            }
            return this;
        }
        public Builder setTextColor2(int viewId, int color){
            ((NormalTextView)view.findViewById(viewId)).setTextColor(color);
            return this;
        }
        /**
         * 设置组件是否显示
         * @param viewId
         * @param visible
         * @return
         */
        public Builder setLayoutVisible(int viewId, boolean visible){
            // Requires a RelativeLayout at this id; setViewVisible accepts any View.
            RelativeLayout view1 = (RelativeLayout)view.findViewById(viewId);
            if(visible) {
                view1.setVisibility(View.VISIBLE);
            } else {
                view1.setVisibility(View.GONE);
            }
            return this;
        }
        public Builder setViewVisible(int viewId, boolean visible){
            View view1 =view.findViewById(viewId);
            if(visible) {
                view1.setVisibility(View.VISIBLE);
            } else {
                view1.setVisibility(View.GONE);
            }
            return this;
        }

        public CustomDialog create(){
            CustomDialog myCustomDialog;
            if (themeResId != -1){
                // 带样式构造方法
                myCustomDialog = new CustomDialog(this,themeResId);
            }else {
                // 普通构造方法
                myCustomDialog = new CustomDialog(this);
            }
            return myCustomDialog;
        }
    }

}
