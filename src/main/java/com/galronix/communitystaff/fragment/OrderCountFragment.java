/*
 * Fetches order statistics from the staff/tongji/order endpoint and shows four counts plus two
 * line charts, one for the week and one for the month. initData first enqueues the request, then
 * empties the shared lists and builds the axes, line styles and chart data around them. When the
 * response succeeds, the callback fills those same lists and hands the prepared chart data to the
 * two views. The callback therefore depends on every list and chart object being set up by the
 * time it runs.
 */
package com.galronix.communitystaff.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galronix.communitystaff.R;
import com.galronix.communitystaff.model.StaffResponse;
import com.galronix.communitystaff.utils.HttpUtils;
import com.galronix.communitystaff.utils.SnackUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderCountFragment extends Fragment {
    @BindView(R.id.today_order_count)
    TextView todayOrderCount;
    @BindView(R.id.thismonth_order_count)
    TextView thismonthOrderCount;
    @BindView(R.id.week_order_count)
    TextView weekOrderCount;
    @BindView(R.id.total_order_count)
    TextView totalOrderCount;
    @BindView(R.id.top_chart_view)
    LineChartView topChartView;
    @BindView(R.id.bottom_chart_view)
    LineChartView bottomChartView;
//    最近七天的折线值
    List<PointValue> weekPointValues;
    /**
     * Holds the week chart's x labels; axisX is given this list in initData and the callback fills
     * it.
     */
    ArrayList<AxisValue> weekAxisValuesX =new ArrayList<>();
    ArrayList<AxisValue> weekAxisValuesY =new ArrayList<>();

    /**
     * lines and monthLines are the line lists given to weekChartData and monthChartData; the
     * callback adds the single styled line to each.
     */
    List<Line> lines =new ArrayList<>();
    /**
     * One Line object per fragment instance; initData restyles it on each view creation, and
     * monthLine is copied from it.
     */
    Line line=new Line();
    List<Line> monthLines =new ArrayList<>();
    Line monthLine;
    //本月的折线值
    List<PointValue> monthPointValues;
    ArrayList<AxisValue> monthAxisValuesX =new ArrayList<>();
    ArrayList<AxisValue> monthAxisValuesY =new ArrayList<>();
    /**
     * Built in initData and passed to topChartView only after the callback has filled its lines
     * and labels.
     */
    LineChartData weekChartData;
    LineChartData monthChartData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before initData, which reads resources and is followed by a callback
        // that writes to the bound views.
        View view= inflater.inflate(R.layout.fragment_count,null);
        ButterKnife.bind(this,view);
        initData();
        return view;
    }

    private void initData() {
        // This only enqueues the call; the point lists that its callback fills are created below,
        // so the callback must not run before initData returns.
        requestOrderCount();
        // A re-created view starts from empty lists.
        weekAxisValuesX.clear();
        monthAxisValuesX.clear();
        lines.clear();
        monthLines.clear();
        monthPointValues= new ArrayList<>();
        weekPointValues= new ArrayList<>();
        //Y轴显示网格线
        Axis axisY=new Axis().setHasLines(true);
        Axis axisX=new Axis();
        // The list is still empty here; labels appear once the callback adds them.
        axisX.setValues(weekAxisValuesX);
        //设置轴线的颜色
        axisX.setLineColor(Color.BLACK);
        axisY.setLineColor(Color.BLACK);
        //刻度字的颜色
        axisX.setTextColor(getResources().getColor(R.color.gGray));
        axisY.setTextColor(getResources().getColor(R.color.gGray));
        //刻度字的大小
        axisX.setTextSize(14);
        axisY.setTextSize(14);

        axisX.setTypeface(Typeface.DEFAULT);
        axisX.setInside(false);
        line.setColor(getResources().getColor(R.color.colorTheme));
        line.setStrokeWidth(1);
        line.setFilled(false);
        line.setCubic(false);
        line.setPointColor(getResources().getColor(R.color.colorTheme));
        line.setPointRadius(2);
        line.setHasLabels(false);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(true);
        // The month chart draws its own line and x labels, styled as the week's.
        monthLine=new Line(line);
        // The month chart keeps its own copy of the x axis so its labels stay separate from the
        // week's.
        Axis monthAxisX=new Axis(axisX).setValues(monthAxisValuesX);

        weekChartData=new LineChartData(lines);
        weekChartData.setAxisYLeft(axisY);
        weekChartData.setAxisXBottom(axisX);
        weekChartData.setBaseValue(20);
        weekChartData.setValueLabelBackgroundAuto(false);
        weekChartData.setValueLabelBackgroundColor(Color.BLUE);
        weekChartData.setValueLabelBackgroundEnabled(false);
        weekChartData.setValueLabelsTextColor(Color.BLACK);
        weekChartData.setValueLabelTextSize(15);
        weekChartData.setValueLabelTypeface(Typeface.MONOSPACE);


        monthChartData=new LineChartData(monthLines);
        // axisY is the same object for both charts, so any change to it affects the week and the
        // month chart alike.
        monthChartData.setAxisYLeft(axisY);
        monthChartData.setAxisXBottom(monthAxisX);
        monthChartData.setBaseValue(20);
        monthChartData.setValueLabelBackgroundAuto(false);
        monthChartData.setValueLabelBackgroundColor(Color.BLUE);
        monthChartData.setValueLabelBackgroundEnabled(false);
        monthChartData.setValueLabelsTextColor(Color.BLACK);
        monthChartData.setValueLabelTextSize(15);
        monthChartData.setValueLabelTypeface(Typeface.MONOSPACE);
    }

    private void requestOrderCount() {
        HttpUtils
                .requestData("staff/tongji/order","")
                .enqueue(new Callback<StaffResponse>() {
                    @Override
                    public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                        StaffResponse sr=response.body();
                        if(sr.error.equals("0")){
                            todayOrderCount.setText(sr.data.today_orders);
                            weekOrderCount.setText(sr.data.week_orders);
                            thismonthOrderCount.setText(sr.data.month_orders);
                            totalOrderCount.setText(sr.data.total_orders);
                            // The week data is read at fixed indexes 0 to 6, so week_arr must
                            // carry at least seven keys and values. Each value must parse as a
                            // float, and each label is its key with the first five characters
                            // removed.
                            for (int i=0;i<7;i++){
                                weekPointValues.add(new PointValue(i,Float.parseFloat(sr.data.week_arr.value.get(i))));
                                weekAxisValuesY.add(new AxisValue(i).setValue(250*i));
                                weekAxisValuesX.add(new AxisValue(i).setValue(i).setLabel(sr.data.week_arr.key.get(i).substring(5)));
                            }
                            line.setValues(weekPointValues);
                            lines.add(line);
                            topChartView.setLineChartData(weekChartData);

                            // The month loop runs over the key count, so month_arr's value list
                            // must be at least as long as its key list.
                            for (int i=0;i<sr.data.month_arr.key.size();i++){
                                monthPointValues.add(new PointValue(i,Float.parseFloat(sr.data.month_arr.value.get(i))));
                                monthAxisValuesY.add(new AxisValue(i).setValue(250*i));
                                monthAxisValuesX.add(new AxisValue(i).setValue(i).setLabel(sr.data.month_arr.key.get(i).substring(5)));
                            }
                            monthLine.setValues(monthPointValues);
                            monthLines.add(monthLine);
                            bottomChartView.setLineChartData(monthChartData);

                        }
                        else {
                           // An error value other than "0" leaves the counts and charts unchanged
                           // and shows the server message.
                           SnackUtils.show(bottomChartView,sr.message,null);
                        }
                    }

                    @Override
                    public void onFailure(Call<StaffResponse> call, Throwable t) {
                        // A callback that arrives after the fragment has been detached is dropped
                        // before getString is called.
                        if(!isAdded()) return;
                        SnackUtils.show(bottomChartView,getString(R.string.网络出了点小问题),null);
                    }

                });

    }
}
