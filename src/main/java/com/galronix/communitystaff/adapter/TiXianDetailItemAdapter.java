/*
 * Fills list rows from a list of Items and reuses each row's holder. setData swaps the list and
 * asks the list view to redraw. getView then reads the item at the given position, picks the
 * status text and colors from its status code, and writes the time, account info and amount. Rows
 * are recycled, so each call sets again every visible property that one status branch changes.
 */
package com.galronix.communitystaff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galronix.communitystaff.R;
import com.galronix.communitystaff.model.Items;
import com.galronix.communitystaff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TiXianDetailItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list so getCount returns 0 before setData is first called.
     */
    private List<Items> data = new ArrayList<>();

    public TiXianDetailItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself. Passing null makes the next getCount throw a
     * NullPointerException.
     */
    public void setData(List<Items> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids change when items move.
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        // A null contentView means there is no row to recycle. Inflate one, bind its holder once
        // and keep the holder in the view's tag for later calls.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.adapter_tixian_item, null);
            ViewHolder holder = new ViewHolder(contentView);
            contentView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) contentView.getTag();
        String tixianStatus = data.get(i).status;
        // Hidden first because a recycled row may still show the reason from an earlier item. Only
        // the last branch shows it again.
        holder.rejectReason.setVisibility(View.GONE);
        // Status "0" and "1" each get their own text and a black or green color. Any other value
        // falls to the third branch, which uses gray and shows the reason line. A null status
        // throws here.
        if (tixianStatus.equals("0")) {
            holder.tixianStatus.setText(R.string.提现待审中);
            holder.tixianStatus.setTextColor(context.getResources().getColor(R.color.black));
            holder.tixianTime.setTextColor(context.getResources().getColor(R.color.black));
        } else if (tixianStatus.equals("1")) {
            holder.tixianStatus.setText(R.string.提现成功);
            holder.tixianStatus.setTextColor(context.getResources().getColor(R.color.green));
            holder.tixianTime.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.tixianStatus.setText(R.string.提现被拒绝);
            holder.tixianStatus.setTextColor(context.getResources().getColor(R.color.gGray));
            holder.tixianTime.setTextColor(context.getResources().getColor(R.color.gGray));
            holder.rejectReason.setVisibility(View.VISIBLE);
            holder.rejectReason.setText(context.getResources().getString(R.string.原因) + "(" + data.get(i).reason + ")");
        }
        // dateline is formatted by Utils.convertDate with the pattern shown and wrapped in
        // parentheses.
        holder.tixianTime.setText("(" + Utils.convertDate(data.get(i).dateline, "yyyy-MM-dd HH:mm") + ")");
        holder.accountInfo.setText(context.getResources().getString(R.string.提现账户) + data.get(i).account_info);
        // The amount is shown as given with a leading minus, so money "50" displays as "-50".
        holder.tixianMoney.setText("-" + data.get(i).money);
        return contentView;
    }


    static class ViewHolder {
        @BindView(R.id.tixian_status)
        TextView tixianStatus;
        @BindView(R.id.reject_reason)
        TextView rejectReason;
        @BindView(R.id.tixian_time)
        TextView tixianTime;
        @BindView(R.id.account)
        TextView account;
        @BindView(R.id.account_info)
        TextView accountInfo;
        @BindView(R.id.tixian_money)
        TextView tixianMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
