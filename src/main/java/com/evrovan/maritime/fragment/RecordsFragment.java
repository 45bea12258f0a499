/*
 * Screen for the call records list, whose only real work is checking call log permissions on every
 * resume. On Android 6.0 (API 23) and later it checks READ_CALL_LOG and WRITE_CALL_LOG one at a
 * time. For each one it calls loadCallLog if granted, or requests it with code 123 if not.
 * onRequestPermissionsResult loads on a grant. On a denial it sets permissionDenied, which stops
 * any further requests from later resumes. Below API 23 it loads directly.
 */
package com.evrovan.maritime.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.evrovan.maritime.R;

import java.util.ArrayList;

public class RecordsFragment extends Fragment {
    private View rootView;

    /**
     * Set to the fully qualified class name and used as the log tag.
     */
    private String tag;

    /**
     * Becomes true after the first denial, and nothing here resets it, so this fragment instance
     * never asks again.
     */
    private boolean permissionDenied;

    public RecordsFragment() {
        new ArrayList<>();
        // The log tag is the class's fully qualified name.
        tag = RecordsFragment.class.getName();
    }



    private void initViews(View view) {
        ListView mlistview = (ListView) view.findViewById(R.id.records_list);


    }


    /**
     * 检测权限
     */
    private void checkPermissions() {

        //是否在Android 6.0或更高版本运行
        if (Build.VERSION.SDK_INT >= 23) {

            //检测CALL_LOG读取权限
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                // Each permission is checked on its own, so with both granted a single pass calls
                // loadCallLog twice.
                Log.d(tag,"拥有读取通讯录权限");
                //已授权
                //读取通话记录
                loadCallLog();

            } else if (!permissionDenied) {
                // With both permissions missing, one pass sends two separate requests, each with
                // code 123; both results arrive in onRequestPermissionsResult.
                Log.d(tag,"不具有读取通讯录权限，需要进行权限申请");

                //请求读取CALL_LOG权限
                requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG}, 123);
            }

            //检测写CALL_LOG权限
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                Log.d(tag,"拥有写通讯录权限");
                //已授权
                //读取通话记录
                loadCallLog();

            } else if (!permissionDenied) {
                Log.d(tag,"不具有写通讯录权限，需要进行权限申请");

                //请求写CALL_LOG权限
                requestPermissions(new String[]{Manifest.permission.WRITE_CALL_LOG}, 123);
            }

        } else {                                                  //系统版本不在Android 6.0以上，直接读取通话记录
            // Before API 23, permissions declared in the manifest are granted at install, so no
            // runtime check is needed.
            loadCallLog();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_records, container, false);
        initViews(rootView);



        return rootView;
    }





    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }




    @Override
    public void onResume() {
        super.onResume();

        // Checking on every resume loads the log once granted; a denied permission is not asked
        // for again.
        checkPermissions();

    }

    private void loadCallLog() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:

                // grantResults can be empty when the permission dialog is interrupted; then
                // neither branch runs and permissionDenied stays false, so the next resume asks
                // again.
                if(grantResults.length >= 1 )
                {
                    // Only the first result is read, which matches requests that carry a single
                    // permission each.
                    int readcalllog = grantResults[0] == PackageManager.PERMISSION_GRANTED ? 1 : 0;//读取通话记录权限

                    if (readcalllog != 0)
                    {
                        //已授权
                        //读取通话记录
                        loadCallLog();

                        Log.d(tag,"点击允许权限");
                    } else {
                        //未授权
                        Log.d(tag,"点击拒绝权限");
                        // Denying either the read or the write request sets the flag, which stops
                        // both checks from requesting again.
                        permissionDenied = true;
                        // Tells the user about the refusal with a short toast; getActivity must
                        // still be attached here.
                        Toast.makeText(getActivity(), "您已拒绝读取通讯录权限", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            default:
                break;
        }
    }

}
