/*
 * Looks up the views of the gdt draw layout once and keeps them for the wrapper. The container and
 * video fields are the network's own NativeAdContainer and MediaView, so inflating this layout
 * needs those classes. The tests expect scene 0 to show rl_ad_detail_card with tv_app_name,
 * tv_app_desc and tv_video_ad_action while hiding adInfoContainer, and other scenes to use
 * ad_title, tv_ad_desc, ad_action and ad_video_time.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

// The views of listitem_gdt_ad_draw_video.
public class GDTDrawVideoAdViewHolder {
    public NativeAdContainer layout_container_ad;
    public MediaView video_layout;
    public RelativeLayout adInfoContainer;
    public TextView ad_title;
    public TextView ad_action;
    public TextView ad_video_time;
    public TextView tv_ad_desc;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;
    public ImageView iv_app_icon;
    public View iv_close;
    public View layoutTitle;
    public View layoutAction;
    public View rl_ad_detail_card;

    /**
     * Each assignment casts to the field's type, so a layout with a different widget for one of
     * these ids throws ClassCastException here; a missing id leaves its field null.
     */
    public GDTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        ad_title = view.findViewById(R.id.ad_title);
        ad_action = view.findViewById(R.id.ad_action);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        iv_close = view.findViewById(R.id.iv_close);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        layoutAction = view.findViewById(R.id.layoutAction);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
    }
}
