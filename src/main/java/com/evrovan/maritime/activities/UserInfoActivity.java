/*
 * User-info screen. loadUser reads the stored name from the "opition" preferences, and initViews,
 * which must run after it, shows that name or a fallback string. initViews also wires the order
 * button to open BusinessActivity with bussnessCodeList and orderstype "alreadlyorder", so
 * BusinessActivity hides packages whose codes are in that list. setTitle uses toolbar_title, which
 * initViews looks up, so it runs last.
 */
package com.evrovan.maritime.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.maritime.R;

import java.util.ArrayList;

public class UserInfoActivity extends AppCompatActivity {
    private String displayName;
    private TextView nameTextView;
    private TextView orderButton;
    private String userName;
    private static String TAG = UserInfoActivity.class.getName();
    private SharedPreferences sp;
    /**
     * Sent as is to BusinessActivity; while it stays empty as built here, BusinessActivity filters
     * out no package.
     */
    private  ArrayList<String> bussnessCodeList=new ArrayList<String>();
    private TextView toolbar_title;
    private void initViews() {
        ImageView headerImageView = (ImageView) findViewById(R.id.userinfo_header);
        nameTextView = (TextView) findViewById(R.id.userinfo_name);
        TextView numberTextView = (TextView) findViewById(R.id.userinfo_number);
        ListView ordersListView = (ListView) findViewById(R.id.userinfo_lv);
        orderButton = (TextView) findViewById(R.id.order_btn);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(UserInfoActivity.this, BusinessActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putStringArrayList("bussnessCodeList",bussnessCodeList);
                // BusinessActivity reads the code list only when this exact orderstype value is
                // present.
                mBundle.putString("orderstype" ,"alreadlyorder");
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
        // The preference default is an empty string, so a missing name shows the fallback text.
        if (displayName != null && !displayName.equals("")) {
            nameTextView.setText(displayName);
        } else {
            nameTextView.setText(getString(R.string.record_name_none));
        }
    }

    private void loadUser() {
        sp=getApplication().getSharedPreferences ("opition", MODE_PRIVATE);
        userName=sp.getString ("name","");
        displayName = userName;
        Log.d(TAG, "number=" + userName);

    }

    private void setTitle(){
        toolbar_title.setText("个人信息");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        loadUser();
        initViews();
        setTitle();

    }
}
