/*
 * Looks up the views of the tt draw layout once and keeps them in public fields. The title, action
 * and video-time views share their ids with GDTDrawVideoAdViewHolder, but the containers are plain
 * ViewGroups, there is an img_thumb, and there are no app-detail, close or card views.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

// The views of listitem_tt_ad_draw_video, the tt layout of scenes 1 to 3.
public class TTDrawVideoAdViewHolder {
    public ViewGroup layout_container_ad;
    public ViewGroup video_layout;
    public ImageView img_thumb;
    public RelativeLayout adInfoContainer;
    public TextView ad_title;
    public TextView ad_action;
    public TextView ad_video_time;
    public TextView tv_ad_desc;
    public View layoutTitle;
    public View layoutAction;

    /**
     * The assignments cast to each field's type, so a mismatched widget throws ClassCastException
     * here; a missing id leaves its field null.
     */
    public TTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        ad_title = view.findViewById(R.id.ad_title);
        ad_action = view.findViewById(R.id.ad_action);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        layoutAction = view.findViewById(R.id.layoutAction);
    }
}
