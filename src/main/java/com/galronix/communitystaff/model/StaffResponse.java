package com.galronix.communitystaff.model;

import java.util.List;

/**
 * The server's answer: error "0" marks success, any other value comes with a message.
 */
public class StaffResponse {
    public String error;
    public String message;
    public Data data;

    public static class Data {
        // staff/account/info
        public String face;
        public String name;
        public String mobile;
        // staff/money/tixian
        public String accountMoney;
        public String accountTitle;
        public String accountName;
        public String accountNumber;
        // lists
        public List<Items> items;
        public String total_count;
        // staff/tongji/order
        public String today_orders;
        public String week_orders;
        public String month_orders;
        public String total_orders;
        public Series week_arr;
        public Series month_arr;
        // staff/tongji/amount
        public String today_save;
        public String week_save;
        public String month_save;
        public String total_save;
        public Series week_detail;
        public Series month_detail;
    }

    /**
     * One chart's points: key holds the dates (yyyy-MM-dd), value the number for each date.
     */
    public static class Series {
        public List<String> key;
        public List<String> value;
    }
}
