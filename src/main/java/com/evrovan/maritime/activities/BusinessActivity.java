/*
 * Lists the packages the user can still order. loadPreferences reads the package codes passed in
 * by the caller and the JSON list of businesses cached under "businessInfo" in the "businessSp"
 * preferences. setupList then collects the packages of all businesses, keeps those whose code is
 * not among the passed codes, and binds them to the list. A tap on a row opens OrderActivity with
 * that package. onCreate calls loadPreferences and initViews before setupList because setupList
 * reads mBusinessList, bussnessCodeList and listView.
 */
package com.evrovan.maritime.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.OrderPackageAdapter;
import com.evrovan.maritime.model.BusinessInfo;
import com.evrovan.maritime.model.PackageItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessActivity extends BaseActivity {
    private ListView listView;
    private String businessstr;
    private SharedPreferences sp, sp2;
    private String name, md5password;
    private static String TAG = BusinessActivity.class.getName();
    private List<BusinessInfo> mBusinessList;
    private String businessName;
    private String businessInfo;
    private List<PackageItem> mPackageList;
    /**
     * Packages of all businesses, in business order, gathered by setupList before the filtering
     * pass.
     */
    private List<PackageItem> mPackageListTemp = new ArrayList<PackageItem>();
    /**
     * Codes of packages the user already has. It starts empty, so if the caller passes no codes,
     * no package is filtered out.
     */
    private ArrayList<String> bussnessCodeList = new ArrayList<String>();
    /**
     * Rows of the list, in display order; a clicked row's position indexes this list directly.
     */
    private List<PackageItem> mNoOrderPackageList;
    private OrderPackageAdapter adapter;

    private void initViews() {
        listView = (ListView) findViewById(R.id.business_lv);
        Button orderlaterButton = (Button) findViewById(R.id.order_btn);
        Button orderbButton = (Button) findViewById(R.id.order_btn);
    }

    private void loadPreferences() {
        //获取传递的数据
        String pagetype;
        Intent intent = getIntent();
        pagetype = intent.getStringExtra("orderstype");
        if (pagetype != null) {
            // Codes are read only when orderstype is "alreadlyorder", which UserInfoActivity
            // sends. Any other value, or none, keeps the empty default list.
            if (pagetype.equals("alreadlyorder")) {
                bussnessCodeList = intent.getStringArrayListExtra("bussnessCodeList");
                Log.i(TAG, "bussnessCodeList.size:" + bussnessCodeList.size());
            }
        }
        sp = getApplication().getSharedPreferences("opition", MODE_PRIVATE);
        sp2 = getApplication().getSharedPreferences("businessSp", MODE_PRIVATE);
        // A missing entry yields the empty default, which Gson parses to null rather than a list,
        // hence the fallback below.
        businessstr = sp2.getString("businessInfo", "");
        Log.d(TAG, "businessstr=" + businessstr);
        mBusinessList = new Gson().fromJson(businessstr, new TypeToken<List<BusinessInfo>>() {}.getType());
        // Lets setupList iterate the businesses without a null check.
        if (mBusinessList == null) {
            mBusinessList = new ArrayList<BusinessInfo>();
        }
        name = sp.getString("name", "");
        md5password = sp.getString("md5password", "");
        Log.d(TAG, "number=" + name);

    }

    private void setupList() {
        if (mNoOrderPackageList == null) {
            mNoOrderPackageList = new ArrayList<PackageItem>();
        }
        if (businessstr == null) {
            Log.d(TAG, "用户无业务");
        }
        // Collect the packages of every business
        for (int i = 0; i < mBusinessList.size(); i++) {
            // Each business's packages are appended in order; a package listed under two
            // businesses is added twice.
            businessName = mBusinessList.get(i).getBusiness_name();
            businessInfo = mBusinessList.get(i).getBusiness_info();
            mPackageList = mBusinessList.get(i).getpackageList();
            Log.d(TAG, "businessName=" + businessName + "businessInfo=" + businessInfo + "packageListSize=" + mPackageList.size());
            for (int j = 0; j < mPackageList.size(); j++) {
                Log.d(TAG, "packageList+++" + mPackageList.get(j));
                mPackageListTemp.add(mPackageList.get(j));
            }
        }

        //判断已有的order，包含在业务套餐中则不添加
        for (int j = 0; j < mPackageListTemp.size(); j++) {
            Log.i(TAG, "mPackageListTemp.get(j).toString():" + mPackageListTemp.get(j).getPackage_code());
            // Each package is compared with every passed code and is dropped on its first match,
            // so duplicate codes change nothing. For example, packages A, B, C with codes [B]
            // leave A and C in the list.
            boolean flag = false;
            for (int k = 0; k < bussnessCodeList.size(); k++) {
                Log.i(TAG, "bussnessCodeList.get(j).toString():" + bussnessCodeList.get(k).toString());
                if (mPackageListTemp.get(j).getPackage_code().equals(bussnessCodeList.get(k).toString())) {
                    flag = true;
                    break;

                }
            }
            if (!flag) {
                mNoOrderPackageList.add(mPackageListTemp.get(j));
            }
        }

        adapter = new OrderPackageAdapter(this);
        adapter.setPackages(mNoOrderPackageList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                Log.i("position", "" + position);
                Intent intent = new Intent(BusinessActivity.this,
                        OrderActivity.class);
                Bundle mBundle = new Bundle();
                // The cast relies on PackageItem being Serializable. OrderActivity reads the
                // package back under the same "mpackagelist" key.
                mBundle.putSerializable("mpackagelist", (Serializable) mNoOrderPackageList.get(position));
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });

    }

    private void setupNone() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        loadPreferences();
        initViews();
        setupList();
        setupNone();

    }

}
