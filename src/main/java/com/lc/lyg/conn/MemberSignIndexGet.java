/*
 * Requests the member sign-in index and, when the reply code is 200, builds an Info holding the
 * status and points figures, today's date text and a month calendar for SignInAdapter. The
 * calendar list has seven weekday headers, then blank cells up to the weekday of the 1st, then one
 * cell per day. Each day cell is marked as today, as later than today, or as signed. The Calendar
 * captured at construction fixes which month is drawn.
 */
package com.lc.lyg.conn;

import android.util.Log;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.SignInAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)

@HttpInlet("member_sign/index")
public class MemberSignIndexGet extends BaseAsyGet<MemberSignIndexGet.Info> {

    /**
     * Read from stored preferences once, when the request object is built.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    /**
     * Captured at construction; parser reads today from it and then moves it to the first of the
     * month.
     */
    private Calendar calendar = Calendar.getInstance();

    public MemberSignIndexGet(AsyCallBack<MemberSignIndexGet.Info> back) {
        super(back);
    }

    @Override
    protected MemberSignIndexGet.Info parser(JSONObject data) throws Exception {
        Info item = null;
        // Set from message whether or not the code is 200.
        TOAST = data.optString("message");

        // Any other code leaves item null, so parser returns null.
        if (data.optInt("code") == 200) {
            // Read before the calendar is moved to day 1 below; reading it afterwards would always
            // give 1.
            int totay = calendar.get(Calendar.DAY_OF_MONTH);
            List<String> days = new ArrayList<>();

            item = new Info();
            item.status = data.optInt("status", 0);
            item.integral = data.optInt("integral", 0);
            item.sign_integral = data.optInt("sign_integral", 0);

            // MONTH is zero-based, hence the +1; no part is zero-padded, so March 7 becomes
            // year-3-7.
            item.date = "" + calendar.get(Calendar.YEAR)
                    + "-" + (calendar.get(Calendar.MONTH) + 1)
                    + "-" + totay;

            JSONArray ls = data.optJSONArray("data");
            if (null != ls) {
                for (int x = 0; x < ls.length(); x++) {
                    try {
                        JSONObject js = ls.optJSONObject(x);
                        // Keeps the third dash-separated part, so a sign_time of Y-M-D yields the
                        // D text; null entries or values with fewer than three parts throw and are
                        // skipped by the empty catch.
                        days.add(js.optString("sign_time").split("-")[2]);
                    } catch (Exception e) {
                    }
                }
            }

            // Headers run Sunday to Saturday, matching Calendar's order where SUNDAY is 1.
            item.list.add(new SignInAdapter.WeekItem("周日"));
            item.list.add(new SignInAdapter.WeekItem("周一"));
            item.list.add(new SignInAdapter.WeekItem("周二"));
            item.list.add(new SignInAdapter.WeekItem("周三"));
            item.list.add(new SignInAdapter.WeekItem("周四"));
            item.list.add(new SignInAdapter.WeekItem("周五"));
            item.list.add(new SignInAdapter.WeekItem("周六"));

            //当前月1号周几
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Adds DAY_OF_WEEK - 1 blank cells so that day 1 lands under its weekday; if the 1st
            // is a Wednesday (4), three blanks are added.
            for(int x = 0; x < (calendar.get(Calendar.DAY_OF_WEEK) - 1); x++){
                item.list.add(new SignInAdapter.DayItem());
            }

            //月日
            for(int x = 0; x < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); x++){
                // One cell per day, looping getActualMaximum times (28 to 31).
                int day = x + 1;
                SignInAdapter.DayItem dayItem = new SignInAdapter.DayItem();
                dayItem.day = "" + day;
                dayItem.isToday = day == totay;
                // True for every day after today, not only the next one.
                dayItem.isTomorrow = day > totay;
                // Compares text with the parsed sign_time parts, so day 7 is signed only if a part
                // reads exactly "7".
                dayItem.isSelect = days.contains(dayItem.day);
                Log.e("parser: ", dayItem.isSelect + "sasasa");
                item.list.add(dayItem);
            }
        }
        return item;
    }

    /**
     * list order is the seven headers, then the leading blanks, then the days in order.
     */
    public static class Info {

        public String date;
        public int status;
        public int integral;
        public int sign_integral;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
