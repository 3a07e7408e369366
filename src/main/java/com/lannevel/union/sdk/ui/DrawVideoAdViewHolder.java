/*
 * Looks up each view of the generic layout once, at construction, and keeps it in a public field
 * for the wrapper to fill. An id that is absent from the given view's tree leaves its field null,
 * since findViewById returns null for it.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

// The views of listitem_ad_draw_video, the generic draw layout.
public class DrawVideoAdViewHolder {
    /**
     * The assignments below cast findViewById's generic result to each field's type, so a layout
     * that uses a different widget for an id throws ClassCastException here rather than later.
     */
    public ViewGroup layout_container_ad;
    public ViewGroup video_layout;
    public ImageView img_thumb;
    public ImageView iv_head_icon;
    public ImageView iv_app_icon;
    public TextView user_nick_name;
    public TextView tv_desc;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;
    public TextView btn_video_ad_action;
    public ProgressBar pb_ad;
    public View iv_close;
    public View ll_ad_detail;
    public View rl_ad_detail_card;

    /**
     * view must be the inflated layout's root or an ancestor of it, because findViewById searches
     * only the view and its descendants.
     */
    public DrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        iv_head_icon = view.findViewById(R.id.iv_head_icon);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        user_nick_name = view.findViewById(R.id.user_nick_name);
        tv_desc = view.findViewById(R.id.tv_desc);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        btn_video_ad_action = view.findViewById(R.id.btn_video_ad_action);
        pb_ad = view.findViewById(R.id.pb_ad);
        iv_close = view.findViewById(R.id.iv_close);
        ll_ad_detail = view.findViewById(R.id.ll_ad_detail);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
    }
}
