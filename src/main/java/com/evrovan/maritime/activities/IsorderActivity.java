/*
 * Asks the user to order a package now or later. The order button opens BusinessActivity and the
 * later button opens MainActivity; both then finish this activity so Back does not return to the
 * choice. initViews must run before setListeners, which attaches the handlers to the buttons it
 * found.
 */
package com.evrovan.maritime.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.main.MainActivity;

/**
 * Lets the user order a package now or later.
 */


public class IsorderActivity extends AppCompatActivity {
    private Button isORder;
    private Button orderlater;

    private void setListeners() {
        isORder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so BusinessActivity keeps its empty code list and shows
                // every cached package.
                Intent mIntent = new Intent(IsorderActivity.this, BusinessActivity.class);
                startActivity(mIntent);
                finish();

            }
        });

        orderlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(IsorderActivity.this, MainActivity.class);
                startActivity(mIntent);
                finish();
            }
        });
    }

    private void initViews() {
        isORder = (Button) findViewById(R.id.order_btn);
        orderlater = (Button) findViewById(R.id.order_later_btn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isorder);
        initViews();
        setListeners();

    }

}
