/*
 * Shows income totals and two line charts, one for the recent week and one for the recent month,
 * from a single network request. onCreateView binds the views and calls initData. initData sets
 * label texts, enqueues the request, then resets the shared point, label and line lists and builds
 * a LineChartData around each set. The asynchronous callback later fills those same lists and
 * hands each data object to its chart, so the lists must stay the ones the chart data wraps.
 * Retrofit delivers enqueue callbacks on the main thread on Android, so the callback runs after
 * initData has finished building the data.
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

public class IncomeCountFragment extends Fragment {
    @BindView(R.id.left_top_text)
    TextView leftTopText;
    @BindView(R.id.today_order_count)
    TextView todayOrderCount;
    @BindView(R.id.left_bottom_text)
    TextView leftBottomText;
    @BindView(R.id.thismonth_order_count)
    TextView thismonthOrderCount;
    @BindView(R.id.right_top_text)
    TextView rightTopText;
    @BindView(R.id.week_order_count)
    TextView weekOrderCount;
    @BindView(R.id.right_bottom_text)
    TextView rightBottomText;
    @BindView(R.id.total_order_count)
    TextView totalOrderCount;
    @BindView(R.id.top_text)
    TextView topText;
    @BindView(R.id.top_chart_view)
    LineChartView topChartView;
    @BindView(R.id.bottom_text)
    TextView bottomText;
    @BindView(R.id.bottom_chart_view)
    LineChartView bottomChartView;
    /**
     * Built in initData around lines and monthLines. The callback attaches them to the top and
     * bottom charts.
     */
    LineChartData weekChartData;
    LineChartData monthChartData;
    List<PointValue> weekPointValues;
    List<PointValue> monthPointValues;
    /**
     * Shared with the week x axis by reference, so labels added in the callback show up without
     * setting the axis again.
     */
    ArrayList<AxisValue>weekAxisValuesX=new ArrayList<>();
    ArrayList<AxisValue>weekAxisValuesY=new ArrayList<>();
    List<Line> lines = new ArrayList<Line>();
    /**
     * Created once per fragment instance and restyled on every initData call. monthLine is copied
     * from it, so it is also the month line's style template.
     */
    Line line=new Line();
    List<Line> monthLines = new ArrayList<Line>();
    Line monthLine;
    ArrayList<AxisValue>monthAxisValuesX=new ArrayList<>();
    ArrayList<AxisValue>monthAxisValuesY=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. Binding must happen before initData touches any view field.
        View contentView = inflater.inflate(R.layout.fragment_count, null);
        ButterKnife.bind(this, contentView);
        initData();
        return contentView;
    }

    private void initData() {
        leftTopText.setText(R.string.今日收入额);
        leftBottomText.setText(R.string.本月收入额);
        rightBottomText.setText(R.string.累计收入额);
        rightTopText.setText(R.string.本周收入额);
        topText.setText(R.string.近一周收入曲线);
        bottomText.setText(R.string.近一月收入曲线);
        // The call is only enqueued here. Its callback reads the lists reset below, which works
        // because it runs later on the main thread.
        requestIncomeCount();
        // A re-created view starts from empty lists.
        weekAxisValuesX.clear();
        monthAxisValuesX.clear();
        lines.clear();
        monthLines.clear();
        monthPointValues=new ArrayList<>();
        weekPointValues=new ArrayList<>();
        Axis axisY = new Axis().setHasLines(true);
        Axis axisX = new Axis();
        //设置X轴数据种类
        axisX.setValues(weekAxisValuesX);
        axisX.setLineColor(Color.BLACK);
        axisY.setLineColor(Color.BLACK);
        axisX.setTextColor(getResources().getColor(R.color.gGray));
        axisY.setTextColor(getResources().getColor(R.color.gGray));
        axisX.setTextSize(14);//设置字体大小
        axisY.setTextSize(14);//设置字体大小
        axisX.setTypeface(Typeface.DEFAULT);//设置字体样式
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
        // setValues returns the axis, so the copy of axisX gets the month label list in one
        // expression.
        Axis monthAxisX=new Axis(axisX).setValues(monthAxisValuesX);
        // Each chart data object wraps its own lines list and x axis. The lists are empty here
        // and are filled in the callback before each chart is set.
        weekChartData = new LineChartData(lines);
        weekChartData.setAxisYLeft(axisY);
        weekChartData.setAxisXBottom(axisX);
        weekChartData.setBaseValue(20);//baseValue作为子区间分割线的起始基准
        weekChartData.setValueLabelBackgroundAuto(false);//设定是否填充节点标签的背景颜色和点的颜色一致
        weekChartData.setValueLabelBackgroundColor(Color.BLUE);//设定节点标签的背景颜色
        weekChartData.setValueLabelBackgroundEnabled(false);//设定是否支持节点标签背景的设置
        weekChartData.setValueLabelsTextColor(Color.BLACK);
        weekChartData.setValueLabelTextSize(15);
        weekChartData.setValueLabelTypeface(Typeface.MONOSPACE);
        monthChartData = new LineChartData(monthLines);
        // The same y axis object the week data uses. Only the x axis differs between the two
        // charts.
        monthChartData.setAxisYLeft(axisY);
        monthChartData.setAxisXBottom(monthAxisX);
        monthChartData.setBaseValue(20);//baseValue作为子区间分割线的起始基准
        monthChartData.setValueLabelBackgroundAuto(false);//设定是否填充节点标签的背景颜色和点的颜色一致
        monthChartData.setValueLabelBackgroundColor(Color.BLUE);//设定节点标签的背景颜色
        monthChartData.setValueLabelBackgroundEnabled(false);//设定是否支持节点标签背景的设置
        monthChartData.setValueLabelsTextColor(Color.BLACK);
        monthChartData.setValueLabelTextSize(15);
        monthChartData.setValueLabelTypeface(Typeface.MONOSPACE);

    }

    /**
     * Fetches the totals and daily series and fills the four total texts. It then builds the week
     * chart from exactly seven entries and the month chart from as many entries as month_detail
     * has keys.
     */
    private void requestIncomeCount() {
        HttpUtils.requestData("staff/tongji/amount", "").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse staffResponse = response.body();
                // An error of "0" takes the success path. Any other value shows the response's
                // message in a snackbar instead.
                if (staffResponse.error.equals("0")) {
                    todayOrderCount.setText(staffResponse.data.today_save);
                    weekOrderCount.setText(staffResponse.data.week_save);
                    thismonthOrderCount.setText(staffResponse.data.month_save);
                    totalOrderCount.setText(staffResponse.data.total_save);
                    // Reads indexes 0 to 6, so week_detail.value and key each need at least seven
                    // entries, or get throws IndexOutOfBoundsException. A value that is not a
                    // number makes parseFloat throw NumberFormatException.
                    for (int i=0;i<7;i++){
                        // x is the index and y the parsed amount, so value "120.5" at index 2
                        // becomes the point (2, 120.5).
                        weekPointValues.add(new PointValue(i, Float.parseFloat(staffResponse.data.week_detail.value.get(i))));
                        weekAxisValuesY.add(new AxisValue(i).setValue(i*250));
                        // substring(5) keeps the text after the fifth character, so a key shaped
                        // YYYY-MM-DD is labelled MM-DD. A key shorter than five characters throws.
                        weekAxisValuesX.add(new AxisValue(i).setValue(i).setLabel(staffResponse.data.week_detail.key.get(i).substring(5)));
                    }
                    // Points go on the styled line, and the line joins the list weekChartData
                    // wraps. Only then is the data handed to the chart.
                    line.setValues(weekPointValues);
                    lines.add(line);
                    topChartView.setLineChartData(weekChartData);
                    // Bounded by the key count, so value must have at least that many entries. An
                    // empty month series still adds a line, but it has no points.
                    for (int i = 0; i < staffResponse.data.month_detail.key.size(); i++) {
                        monthPointValues.add(new PointValue(i, Float.parseFloat(staffResponse.data.month_detail.value.get(i))));
                        monthAxisValuesY.add(new AxisValue(i).setValue(i*250));
                        monthAxisValuesX.add(new AxisValue(i).setValue(i).setLabel(staffResponse.data.month_detail.key.get(i).substring(5)));
                    }
                    monthLine.setValues(monthPointValues);
                    monthLines.add(monthLine);
                    bottomChartView.setLineChartData(monthChartData);
                } else {
                    // The snackbar is anchored to bottomChartView.
                    SnackUtils.show(bottomChartView, staffResponse.message, null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // Returns when the fragment is no longer attached, since getString needs an
                // attached host and would throw otherwise.
                if (!isAdded()) return;
                SnackUtils.show(bottomChartView, getString(R.string.网络出了点小问题), null);
            }
        });
    }
}
