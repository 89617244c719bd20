/*
 * RecyclerView adapter for order rows. setData swaps in a list and redraws. onBindViewHolder
 * writes the order number and date into each recycled row and wires a tap that reports the row's
 * current position to the listener, if one is set. PaotuiOrderAdapter reuses this holder and bind
 * and adds the type view, which this class leaves as the layout has it.
 */
package com.galronix.communitystaff.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galronix.communitystaff.R;
import com.galronix.communitystaff.model.Items;
import com.galronix.communitystaff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per order: its number and date. A tap reports the row's position.
 */
public class HouseAndWeixiuOrderAdapter extends RecyclerView.Adapter<HouseAndWeixiuOrderAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    protected Context context;
    /**
     * Empty at first, so the list shows no rows before setData. It must never be null, because
     * getItemCount reads its size.
     */
    protected List<Items> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public HouseAndWeixiuOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself and redraws.
     */
    public void setData(List<Items> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Items item = data.get(position);
        holder.orderNumber.setText(context.getString(R.string.订单号) + item.order_id);
        // dateline is in seconds; convertDate scales it to milliseconds and formats it in the
        // device's time zone.
        holder.orderTime.setText(Utils.convertDate(item.dateline, "yyyy-MM-dd HH:mm"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, so a row moved since binding reports where
                    // it is now. A listener set after binding still receives taps.
                    onItemClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumber;
        TextView orderTime;
        TextView orderType;

        ViewHolder(View view) {
            super(view);
            orderNumber = view.findViewById(R.id.order_number);
            orderTime = view.findViewById(R.id.order_time);
            orderType = view.findViewById(R.id.order_type);
        }
    }
}
