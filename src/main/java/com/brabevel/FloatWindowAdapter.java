/*
 * Binds a list of float-window entries to RecyclerView rows, each showing a name, a value and an
 * icon. Rows are inflated from a layout found by name and wrapped in AdItemViewHolder, and a row
 * tap reports its position to the ItemClickListener. The first two rows get bold red names when
 * their URL matches one of two fixed addresses. The list is held by reference, so refresh must be
 * called after it changes; dismiss closes the SDK singleton's float menu dialog.
 */
package com.brabevel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.BrabeVelSDK;
import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class FloatWindowAdapter extends RecyclerView.Adapter<AdItemViewHolder> {
    public final Activity activity;
    public final LayoutInflater inflater;
    public final ArrayList<FloatWindowDataBean> data;
    public ItemClickListener listener;

    public FloatWindowAdapter(Activity context, ArrayList<FloatWindowDataBean> data, ItemClickListener listener) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.listener = listener;
    }

    @Override
    public AdItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(MappingDerUtil.getResource(activity, "layout", "item_floating_window_detailed_layout"), parent, false);
        return new AdItemViewHolder(activity, view, 3);
    }

    @Override
    public void onBindViewHolder(final AdItemViewHolder holder, final int position) {
        // The lambda captures the position at bind time, so a click reports the index this row was
        // bound with.
        holder.itemLayout.setOnClickListener(v -> listener.onItemClick(position));
        holder.nameText.setText(data.get(position).getName());
        holder.valueText.setText(data.get(position).getValue());

        // 纯数字的图片值按本地资源 id 处理，否则按地址加载
        Pattern pattern = Pattern.compile("[0-9]+");
        if (data.get(position).getImg() != null && pattern.matcher(data.get(position).getImg()).matches()) {
            // For example, "12345" is used as resource id 12345; a digit string beyond int range
            // makes parseInt throw NumberFormatException.
            holder.iconImage.setImageResource(Integer.parseInt(data.get(position).getImg()));
        } else {
            ImageLoader.load(activity, holder.iconImage, data.get(position).getImg());
        }

        if (position == 0 || position == 1) {
            if ("http://plat.vendor.example/welfare/".equals(data.get(position).getUrl())) {
                // Only the first address also triggers batchLevel on the SDK singleton, and it
                // does so on every bind of that row.
                BrabeVelSDK.getInstance().batchLevel();
                holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.nameText.setTextColor(Color.RED);
            } else if ("https://act.vendor.example/card".equals(data.get(position).getUrl())) {
                holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.nameText.setTextColor(Color.RED);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Closes the float window's menu.
     */
    public void dismiss() {
        BrabeVelSDK.getInstance().floatMenuDialog.dismiss();
    }
}
