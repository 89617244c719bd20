/*
 * Order rows that also show each order's type: after the base bind, the type view is made visible
 * and filled from the same row.
 */
package com.galronix.communitystaff.adapter;

import android.content.Context;
import android.view.View;

/**
 * The order rows with each errand's type shown too.
 */
public class PaotuiOrderAdapter extends HouseAndWeixiuOrderAdapter {

    public PaotuiOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.orderType.setVisibility(View.VISIBLE);
        holder.orderType.setText(data.get(position).type);
    }
}
