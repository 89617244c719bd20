/*
 * Shows a paged list of orders fetched with status 3 from a house, weixiu or paotui staff
 * endpoint, chosen by Api.FROM. Pages load in three ways: the first load and each swipe refresh go
 * through resetData for page 1, and scrolling to the last row loads the next page. Every response
 * appends to the shared items list, which is the list given to the adapter. The page, isRefreshing
 * and isCanRefresh fields gate which requests are sent and which responses are used. EventBus
 * events for a restored network or a changed order also reload from page 1.
 */
package com.galronix.communitystaff.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galronix.communitystaff.R;
import com.galronix.communitystaff.activity.HouseOrderDetailActivity;
import com.galronix.communitystaff.activity.MaiOrderDetailActivity;
import com.galronix.communitystaff.activity.PaotuiOrderDetailActivity;
import com.galronix.communitystaff.activity.SongOrderDetailActivity;
import com.galronix.communitystaff.activity.WaimaiOrderDetailActivity;
import com.galronix.communitystaff.adapter.HouseAndWeixiuOrderAdapter;
import com.galronix.communitystaff.adapter.PaotuiOrderAdapter;
import com.galronix.communitystaff.model.Api;
import com.galronix.communitystaff.model.Items;
import com.galronix.communitystaff.model.StaffResponse;
import com.galronix.communitystaff.utils.HttpUtils;
import com.galronix.communitystaff.utils.SnackUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderCompleteFragment extends Fragment {
	@BindView(R.id.wait_receiving_list)
	RecyclerView waitReceivingList;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout refreshLayout;
	@BindView(R.id.no_data)
	LinearLayout noData;
	@BindView(R.id.no_net)
	LinearLayout noNet;
	@BindView(R.id.progress_wheel)
	LinearLayout progressWheel;
	/**
	 * The layout root inflated in onCreateView; the bound view fields live inside it.
	 */
	View view;
	HouseAndWeixiuOrderAdapter houseAdapter;
	PaotuiOrderAdapter paotuiAdapter;
	LinearLayoutManager layoutManager;
	/**
	 * Cleared when a next-page request is sent and set again on a successful response, so one
	 * scroll gesture cannot queue several page requests.
	 */
	boolean isRefreshing=true;
	/**
	 * Cleared once a later page comes back empty, which stops scroll loading; a swipe refresh sets
	 * it again.
	 */
	boolean isCanRefresh=true;
	/**
	 * Accumulates the orders of all loaded pages; click handlers index it by adapter position, so
	 * it must stay in step with the adapter.
	 */
	List<Items> items=new ArrayList<>();
	/**
	 * The page number of the latest request; responses for any other page are ignored.
	 */
	int page=1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.fragment_order,null);
		ButterKnife.bind(this,view);
		// Registered here and unregistered in onDestroy; the @Subscriber methods below only
		// receive events in between.
		EventBus.getDefault().register(this);
		initView();
		return view;

	}

	/**
	 * The list is cleared and page reset to 1 only when items holds something; with an empty list,
	 * page keeps its value. An Api.FROM other than the three known values sends no request.
	 */
	private void resetData() {
		if(items !=null&& items.size()>0){
			items.clear();
			page=1;
		}
		if(Api.FROM.equals("house")){
			requestOrder("staff/house/order",page);
		}else if(Api.FROM.equals("weixiu")){
			requestOrder("staff/weixiu/order",page);
		}else if(Api.FROM.equals("paotui")){
			requestOrder("staff/paotui/order",page);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Must run after ButterKnife.bind, since it uses refreshLayout and waitReceivingList.
	 */
	private void initView(){
		resetData();
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The list is disabled until a successful response re-enables it.
				waitReceivingList.setEnabled(false);
				isCanRefresh=true;
				resetData();
			}
		});
		refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTheme));
		layoutManager=new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		waitReceivingList.setLayoutManager(layoutManager);
		// Only one of houseAdapter and paotuiAdapter is created, matching the endpoint that
		// resetData uses. onResponse picks which one to update with the same test.
		if(Api.FROM.equals("house")||Api.FROM.equals("weixiu")){
			houseAdapter=new HouseAndWeixiuOrderAdapter(getActivity());
			waitReceivingList.setAdapter(houseAdapter);
			houseAdapter.setOnItemClickListener(new HouseAndWeixiuOrderAdapter.OnItemClickListener() {
				@Override
				public void onClick(View v, int position) {
					// position indexes items directly, so this relies on the adapter showing items
					// in the same order.
					if (houseAdapter.getItemCount()!=0){
						Intent intent=new Intent(getActivity(), HouseOrderDetailActivity.class);
						intent.putExtra("order_id",items.get(position).order_id);
						startActivity(intent);
					}
				}
			});
		}else if(Api.FROM.equals("paotui")){
			paotuiAdapter=new PaotuiOrderAdapter(getActivity());
			waitReceivingList.setAdapter(paotuiAdapter);
			paotuiAdapter.setOnItemClickListener(new PaotuiOrderAdapter.OnItemClickListener() {
				@Override
				public void onClick(View v, int position) {
					Intent intent = new Intent();
					if (paotuiAdapter.getItemCount()!=0){
						// The type field picks the detail screen: waimai, song and buy each have
						// their own activity, and any other value opens PaotuiOrderDetailActivity.
						// The order_id extra is passed in every case.
						if(items.get(position).type.equals("waimai")){
							intent.setClass(getActivity(),WaimaiOrderDetailActivity.class);
							intent.putExtra("order_id",items.get(position).order_id);
							startActivity(intent);
						}else if(items.get(position).type.equals("song")){
							intent.setClass(getActivity(),SongOrderDetailActivity.class);
							intent.putExtra("order_id",items.get(position).order_id);
							startActivity(intent);
						}else if(items.get(position).type.equals("buy")){
							intent.setClass(getActivity(),MaiOrderDetailActivity.class);
							intent.putExtra("order_id",items.get(position).order_id);
							startActivity(intent);
						}else {
							intent.setClass(getActivity(), PaotuiOrderDetailActivity.class);
							intent.putExtra("order_id",items.get(position).order_id);
							startActivity(intent);
						}
					}
				}
			});
		}
		waitReceivingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int totalCount=layoutManager.getItemCount();
				int lastItem=layoutManager.findLastVisibleItemPosition();
				// Fires when the last visible row is the final one while scrolling down. For
				// example, with 10 rows and row 9 visible, 9 >= 9 holds and page goes from 1 to 2.
				// The page is incremented before the request, so the response check compares
				// against the new value.
				if((lastItem>=totalCount-1)&&(dy>0)&&isCanRefresh&&isRefreshing){
					if(Api.FROM.equals("house")){
						requestOrder("staff/house/order",++page);
					}else if(Api.FROM.equals("weixiu")){
						requestOrder("staff/weixiu/order",++page);
					}else if(Api.FROM.equals("paotui")){
						requestOrder("staff/paotui/order",++page);
					}
					
					isRefreshing=false;
				}
			}
		});
	}

	/**
	 * The page parameter is final so the callback can compare it with the field and drop responses
	 * that are no longer current.
	 */
	private void requestOrder(String api,final int page){

		JSONObject params = new JSONObject();
		try {
			params.put("page",page);
			params.put("status",3);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtils
				.requestData(api, params.toString())
				.enqueue(new Callback<StaffResponse>() {
					@Override
					public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
						// A page asked for before a reload went back to page 1 is dropped.
						if(page!=OrderCompleteFragment.this.page) return;
						// This runs for both outcomes, success or an error code, so the refresh
						// spinner stops either way.
						refreshDismiss();
						StaffResponse sr=response.body();
						// An error value of "0" means success; any other value shows the server's
						// message in a snackbar and leaves the list unchanged.
						if(sr.error.equals("0")){
							// Posts true on the default EventBus with no tag.
							EventBus.getDefault().post(true);
							waitReceivingList.setEnabled(true);
							noNet.setVisibility(View.GONE);
							noData.setVisibility(View.GONE);
							//判断到底了
							if (page!=1){
								// An empty later page marks the end. The page field steps back, so
								// if page 3 comes back empty, page returns to 2, and no further
								// scroll loads are sent until a refresh.
								if(sr.data.items.size()==0){
									isCanRefresh=false;
									OrderCompleteFragment.this.page--;

								}
							}
							// Rows are appended to the existing items, so page 1 must have been
							// cleared by resetData beforehand to avoid duplicates.
							items.addAll(sr.data.items);
							if(Api.FROM.equals("weixiu")||Api.FROM.equals("house")){
								houseAdapter.setData(items);
							}else {
								paotuiAdapter.setData(items);
							}
							isRefreshing=true;
							progressWheel.setVisibility(View.GONE);
							// The empty-state view depends on the server's total_count, not on the
							// size of items.
							if(sr.data.total_count.equals("0")){
								noData.setVisibility(View.VISIBLE);
							}
						}else {
							progressWheel.setVisibility(View.GONE);
							SnackUtils.show(waitReceivingList,sr.message,null);
						}
					}

					@Override
					public void onFailure(Call<StaffResponse> call, Throwable t) {
						// The callback can arrive after the fragment is detached; getString would
						// fail then, so the handler stops early.
						if(!isAdded()) return;
						progressWheel.setVisibility(View.GONE);
						SnackUtils.show(waitReceivingList,getString(R.string.网络出了点小问题),null);
						noNet.setVisibility(View.VISIBLE);
						refreshDismiss();
					}
				});
	}


	/**
	 * Stops the swipe spinner only if it is showing, so it can be called after any load.
	 */
	private void refreshDismiss(){
		if(refreshLayout.isRefreshing()){
			refreshLayout.setRefreshing(false);
		}
	}

	@Subscriber(tag = "network_connected")
	private void netWorkConnected(boolean connected){
		// Only a true value reloads; a lost connection leaves the list as it is.
		if (connected==true){
			resetData();
		}
	}
	@Subscriber(tag = "complete_changed")
	private void orderChanged(String message){
		// An empty or null message is not shown, but the list reloads either way.
		if(!TextUtils.isEmpty(message)){
			SnackUtils.show(waitReceivingList,message,null);
		}
		resetData();
	}
}
