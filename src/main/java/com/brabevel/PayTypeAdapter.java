/*
 * Lists the cashier's pay types as rows with a name and a radio button, keeping one chosen button
 * in the shared checked field. Binding marks the first row as checked while nothing is chosen yet.
 * A row tap unchecks the previous button, records the tapped one and reports the row's position to
 * the listener.
 */
package com.brabevel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.PayTypeBean;
import com.brabevel.yysdk.utils.MappingDerUtil;
import com.brabevel.yysdk.view.customize.PayRadioButton;

import java.util.ArrayList;

/**
 * The cashier's pay methods; the first is checked until a row is tapped.
 */
public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.Holder> {
    public final Activity activity;
    public final ArrayList<PayTypeBean> payTypes;
    public final ItemClickListener listener;
    /**
     * Button of the row currently chosen; null until row 0 is first bound or a row is tapped.
     */
    public PayRadioButton checked;

    public PayTypeAdapter(Activity activity, ArrayList<PayTypeBean> payTypes, ItemClickListener listener) {
        this.activity = activity;
        this.payTypes = payTypes;
        this.listener = listener;
    }

    public class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final PayRadioButton radioButton;

        Holder(View view) {
            super(view);
            name = view.findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_details_name"));
            radioButton = view.findViewById(MappingDerUtil.getResource(activity, "id", "rbtn_pay_details_icon_optional_box"));
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(MappingDerUtil.getResource(activity, "layout", "item_pay_type_layout"), parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.name.setText(payTypes.get(position).getName());
        // Row 0 is checked only while checked is still null; once it is set, each binding clears
        // the row's button.
        holder.radioButton.setChecked(position == 0 && checked == null);
        if (position == 0 && checked == null) {
            checked = holder.radioButton;
        }
        holder.itemView.setOnClickListener(v -> {
            if (checked != null) {
                checked.setChecked(false);
            }
            checked = holder.radioButton;
            // position is the one captured at binding time, used by the listener as the index into
            // payTypes.
            listener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return payTypes == null ? 0 : payTypes.size();
    }
}
