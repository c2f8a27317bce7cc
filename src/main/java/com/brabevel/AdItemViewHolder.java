/*
 * Holds one float-menu row's four views, looked up once by resource name so an adapter can bind
 * them without searching again.
 */
package com.brabevel;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.utils.MappingDerUtil;

/**
 * A float-window menu row: icon, name and value.
 */
public class AdItemViewHolder extends RecyclerView.ViewHolder {
    public final View itemLayout;
    public final TextView nameText;
    public final TextView valueText;
    public final ImageView iconImage;

    public AdItemViewHolder(Activity activity, View view, int type) {
        super(view);
        // Every row looks up the same four ids; findViewById returns null for any id the inflated
        // layout lacks.
        itemLayout = view.findViewById(MappingDerUtil.getResource(activity, "id", "ll_float_item"));
        nameText = view.findViewById(MappingDerUtil.getResource(activity, "id", "tv_float_item_name"));
        valueText = view.findViewById(MappingDerUtil.getResource(activity, "id", "tv_float_item_value"));
        iconImage = view.findViewById(MappingDerUtil.getResource(activity, "id", "iv_float_item_icon"));
    }
}
