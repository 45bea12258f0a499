/*
 * Shows one package received under "mpackagelist" and three linked pickers for choosing a year,
 * month and day. initPackages reads the intent and must precede initPackageViews, which fills the
 * text views from that package and finds the order button. initPickers builds maps from year to
 * months and from year and month to days; picking a year or month reloads the pickers below it.
 * hideIfOrderd runs after initPackageViews because it hides the button found there.
 */
package com.evrovan.maritime.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.maritime.R;
import com.evrovan.maritime.model.PackageItem;
import com.jingchen.timerpicker.PickerView;
import com.jingchen.timerpicker.a_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

public class OrderActivity extends BaseActivity {
    PickerView timerPickerView1, timerPickerView2, timerPickerView3;
    int currentYear, currentMonth, currentDay;
    /**
     * The day loop uses each element as the inclusive last day of one month, counting consecutive
     * months from currentMonth.
     */
    List<Integer> mList1 = new ArrayList<Integer>();
    List<String> monthList = new ArrayList<String>();
    List<String> yearListall = new ArrayList<String>();
    /**
     * Year to the month labels shown for it in the month picker.
     */
    TreeMap<String, List<String>> map1 = new TreeMap<String, List<String>>();
    /**
     * Month index as a string ("0" for the first generated month) to that month's selectable days.
     */
    TreeMap<String, List<String>> map2 = new TreeMap<String, List<String>>();
    /**
     * Year, then month label, to days; every day-picker load reads from here.
     */
    TreeMap<String, TreeMap<String, List<String>>> map3 = new TreeMap<String, TreeMap<String, List<String>>>();
    String TAG = OrderActivity.class.getName();
    /**
     * Year shown in the year picker. The month listener looks up days under it, so the year
     * listener must keep it current.
     */
    String selectYear = "";

    private PackageItem mMaritimePackage;
    private RelativeLayout timerPickerLayout;
    /**
     * Stays true unless the caller sends orderstype "alreadlyorder"; false hides the pickers and
     * the order button.
     */
    private boolean isOrdered = true;
    private SharedPreferences sp;
    /**
     * selectedMonth and selectedDay hold only values the user has picked and stay null until a
     * picker selection fires.
     */
    String selectedMonth;
    String selectedDay;


    private void setListeners() {
        toOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initPickers() {

        timerPickerView1 = (PickerView) findViewById(R.id.minute_pv);
        timerPickerView2 = (PickerView) findViewById(R.id.second_pv);
        timerPickerView3 = (PickerView) findViewById(R.id.year_pv);

        Calendar cale = Calendar.getInstance();
        currentYear = cale.get(Calendar.YEAR);
        // Month and day are fixed here rather than taken from the calendar, so the day range
        // begins after day 30 of month 1 of the current year.
        currentMonth = 1;
        currentDay = 30;

        selectYear = currentYear + "";
        String month = currentMonth + "";
        String day = currentDay + "";

        Log.i(TAG, currentYear + "-" + currentMonth + "-" + currentDay);

        a_2 miao = new a_2();
        miao.a(currentYear, currentMonth, currentDay);

        mList1 = miao.a();
        int mTemp = currentMonth;
        // Selectable days of each month; the first month starts after the current day
        for (int i = 0; i < mList1.size(); i++) {

            List<String> mList2 = new ArrayList<String>();
            // Days run from the day after currentDay up to the month's last day. Resetting
            // currentDay to 0 below makes later months start at 1. With currentDay 30 and a first
            // value of 31, the first month offers only day 31.
            for (int j = currentDay + 1; j <= mList1.get(i); j++) {
                mList2.add(j + "");
            }
            currentDay = 0;

            Log.i(TAG, "month:" + mTemp + "day:" + mList1.get(i));
            map2.put(i + "", mList2);

            monthList.add(mTemp + "");
            // Month labels wrap from 12 back to 1 as the range crosses into the next year.
            if (mTemp == 12)
                mTemp = 1;
            else
                mTemp++;
        }

        int mCurrentYear = currentYear;

        // Number of year boundaries crossed. For 14 months starting at month 1, (14 + 1) / 12 = 1,
        // so the loop runs for m = 0 and 1, producing two years.
        int k = (monthList.size() + currentMonth) / 12;
        // The first year's months begin at the first generated month; later years begin at 1
        // through the reset below.
        int mCurrentMonthSize = Integer.parseInt(monthList.get(0));
        int c = 0;
        // Group the months and their days by year
        for (int m = 0; m <= k; m++) {

            List<String> monthListTemp = new ArrayList<String>();

            TreeMap<String, List<String>> smallTempMap = new TreeMap<String, List<String>>();
            yearListall.add(mCurrentYear + "");
            for (int month1 = mCurrentMonthSize; month1 <= 12; month1++) {
                // Stops once every generated month has been placed, so the last year may hold only
                // part of a year. In the 14-month example, the second year gets months 1 and 2.
                if (c == monthList.size())
                    break;
                Log.i("monthnumber", c + "  --  " + month1 + "  monthlist.size():" + monthList.size());
                monthListTemp.add(monthList.get(c));
                smallTempMap.put(monthList.get(c), map2.get("" + c));

                c++;

            }
            map1.put(mCurrentYear + "", monthListTemp);
            map3.put(mCurrentYear + "", smallTempMap);
            Log.i("monthnumber", k + "  ++  " + mCurrentYear);
            mCurrentYear++;
            mCurrentMonthSize = 1;

        }

        // The initial state shows the first year, its months, and the days of its first month, all
        // selected at index 0.
        timerPickerView3.setData(yearListall);
        timerPickerView1.setData(map1.get(yearListall.get(0)));
        timerPickerView2.setData(map3.get(yearListall.get(0)).get(map1.get(yearListall.get(0)).get(0)));
        timerPickerView3.setSelected(0);
        timerPickerView2.setSelected(0);
        timerPickerView1.setSelected(0);
        timerPickerView3.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                Toast.makeText(OrderActivity.this, "选择了 " + text + " 年", Toast.LENGTH_SHORT).show();
                // Changing the year reloads the month picker with that year's months and the day
                // picker with the days of its first month.
                timerPickerView1.setData(map1.get(text.trim().toString()));

                timerPickerView2.setData(map3.get(text.trim().toString()).get(map1.get(text.trim().toString()).get(0)));
                timerPickerView2.setSelected(0);

                timerPickerView1.setSelected(0);
                selectYear = text.trim().toString();
            }
        });

        timerPickerView1.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                Toast.makeText(OrderActivity.this, "选择了 " + text + " 月", Toast.LENGTH_SHORT).show();
                // Looks up days under selectYear, so it depends on the year listener having stored
                // the year now shown.
                timerPickerView2.setData(map3.get(selectYear).get(text.trim().toString()));
                timerPickerView2.setSelected(0);
                selectedMonth = text.trim().toString();
            }
        });

        timerPickerView2.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                Toast.makeText(OrderActivity.this, "选择了 " + text + " 日", Toast.LENGTH_SHORT).show();
                selectedDay = text.trim().toString();
            }
        });

    }

    private TextView packageNameTv, priceTv, packageinfoTv;
    private Button toOrderButton;

    private void initPackageViews() {
        packageNameTv = (TextView) findViewById(R.id.package_name);
        priceTv = (TextView) findViewById(R.id.price);
        packageinfoTv = (TextView) findViewById(R.id.package_info);
        toOrderButton = (Button) findViewById(R.id.toorder_btn);
        // Relies on initPackages having already set mMaritimePackage.
        packageNameTv.setText(mMaritimePackage.getPackage_name());
        Log.d(TAG, "name" + mMaritimePackage.getPackage_name());
        priceTv.setText(String.valueOf(mMaritimePackage.getPackage_price()));
        packageinfoTv.setText(mMaritimePackage.getPackage_info());

    }


    /**
     * 隐藏pickerView布局
     */
    private void hideIfOrderd() {
        if (!isOrdered) {
            timerPickerLayout = (RelativeLayout) findViewById(R.id.timerpicker_rl);
            // INVISIBLE keeps the hidden views' space in the layout, unlike GONE.
            timerPickerLayout.setVisibility(View.INVISIBLE);
            toOrderButton.setVisibility(View.INVISIBLE);

        }
    }

    //获取业务包，获取用户信息
    private void initPackages() {
        Intent intent = getIntent();
        String pagetype;
        if ((pagetype = intent.getStringExtra("orderstype")) != null) {
            if (pagetype.equals("alreadlyorder")) {
                isOrdered = false;

            }
        }

        // The package BusinessActivity stored under the same key.
        mMaritimePackage = (PackageItem) intent.getSerializableExtra("mpackagelist");
        sp = getApplication().getSharedPreferences("opition", MODE_PRIVATE);
        sp.getString("name", "");
        sp.getString("md5password", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initPackages();
        initPackageViews();
        initPickers();
        hideIfOrderd();
        setListeners();
    }

}
