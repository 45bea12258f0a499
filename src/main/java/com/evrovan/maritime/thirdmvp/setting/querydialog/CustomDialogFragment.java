/*
 * Shows a full-width, non-cancellable guide dialog: a ViewPager of four images with a row of dots
 * that tracks the current page. The done button is revealed only on the last page. Pressing it
 * stores QUERYFIRST as false and dismisses the dialog. Then, depending on a value in
 * ShortCut.OldErrinfoMap, it either queries the cost through UserMsgLimitSp right away or first
 * asks the user with a two-button dialog.
 */
package com.evrovan.maritime.thirdmvp.setting.querydialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.ui.thirdMTwoBtnDialog;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.UserMsgLimitSp;

import java.util.ArrayList;
import java.util.List;

public class CustomDialogFragment extends DialogFragment {
    private final String TAG = CustomDialogFragment.class.getSimpleName();
    ViewPager vpGuide;
    LinearLayout llPoint;
    Button btnKnow;
    /**
     * Kept from onAttach so the follow-up dialog and the cost query can still use it after
     * dismiss() has run.
     */
    Context context;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the TranslucentNoTitle theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslucentNoTitle);
    }

    @Override
    public void onResume() {
        // Widens the dialog window to full screen width and lets its height wrap the content,
        // reapplied on every resume.
        ViewGroup.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);
        super.onResume();
    }

    List<ImageView> ivPoints;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.third_mvp_dialogfragment, container, false);
        vpGuide = (ViewPager) view.findViewById(R.id.vp_guide);
        llPoint = (LinearLayout) view.findViewById(R.id.ll_point);
        btnKnow = (Button) view.findViewById(R.id.btn_done);
        List<ImageView> imageViews = new ArrayList<>();
        ivPoints = new ArrayList<>();
        ImageView imageView;
        // One shared LayoutParams for every dot: wrap content with 10 px left and right margins,
        // since setMargins takes pixels.
        final LinearLayout.LayoutParams iv_len = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv_len.setMargins(10, 0, 10, 0);
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears QUERYFIRST in the isQuerySmsFirst preferences with a synchronous commit()
                // before dismissing, so the flag is already stored when the next steps run.
                getActivity().getSharedPreferences("isQuerySmsFirst", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("QUERYFIRST", false).commit();
                Log.e("tag","getShowsDialog()--->"+getShowsDialog());
                dismiss();
                        // Checks the fourth slot of ShortCut.OldErrinfoMap. If it is null or
                        // differs from the dialFragment_loction_success text, the user gets a
                        // two-button prompt; only an exact match goes straight to the cost query.
                        if (ShortCut.OldErrinfoMap[3] == null || !ShortCut.OldErrinfoMap[3].equals(CustomDialogFragment.this.getResources().getString(R.string.dialFragment_loction_success))) {
                    new thirdMTwoBtnDialog(CustomDialogFragment.this.context,
                            "系统提示", getResources().getString(R.string.not_trust_hint),
                            CustomDialogFragment.this.getResources().getString(R.string.query_cost_continue),
                            getResources().getColor(R.color.contact_item_header_text), getResources().getString(R.string.goto_trusteeship),
                            getResources().getColor(R.color.contact_item_header_text), new thirdMTwoBtnDialog.DialogCallback() {
                                @Override
                                public void onleftEvent() {
                                    // Left button runs the cost query anyway.
                                    UserMsgLimitSp.queryCost(context);
                                }

                                @Override
                                public void onrightEvent() {
                                    // Right button opens MainActivity with gotoHomeTab set to
                                    // true.
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("gotoHomeTab", true);
                                    MainActivity.toThisActivity(context, bundle);
                                }
                            }).show();

                } else {
                    //查询余额
                    UserMsgLimitSp.queryCost(context);
                }

            }
        });



        //将引导界面添入列表中
        int[] res = {R.drawable.pop_dialog_one, R.drawable.pop_dialog_two, R.drawable.pop_dialog_three,R.drawable.pop_dialog_four};
        // Builds one page image and one dot per drawable, four of each. The dots share one
        // drawable and differ only in enabled state, and only dot 0 starts enabled.
        for (int i = 0; i < res.length; i++) {
            imageView = new ImageView(getActivity());
            final ImageView iv_point = new ImageView(getActivity());
            imageView.setImageResource(res[i]);
            iv_point.setImageResource(R.drawable.guide_point_select);
            //当前引导界面的圆点设为可用，其余不可用
            if (i == 0) {
                iv_point.setEnabled(true);
            } else {

                iv_point.setEnabled(false);
            }
            imageViews.add(imageView);
            llPoint.addView(iv_point, iv_len);
            ivPoints.add(iv_point);
        }
        VpAdapter vpAdapter = new VpAdapter(imageViews);
        // With four pages, a limit of 3 keeps every other page in range. For example, from page 0
        // pages 1 to 3 stay instantiated, so pages are not torn down while swiping.
        vpGuide.setOffscreenPageLimit(3);
        // 60 px gap between adjacent pages.
        vpGuide.setPageMargin(60);
        vpGuide.setAdapter(vpAdapter);
        vpGuide.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so it does not fire for the first page.
        // The first dot's state comes from the loop above, and btnKnow keeps its layout visibility
        // until a page is selected.
        vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.e("tag","I--->"+i);
                // Exactly the dot at the selected index is enabled.
                for (int pos = 0; pos < ivPoints.size(); pos++) {
                    if (pos == i) {
                        ivPoints.get(pos).setEnabled(true);
                    } else {
                        ivPoints.get(pos).setEnabled(false);
                    }
                }

                // The button appears only on the last page, index 3 for four dots. It turns
                // INVISIBLE again, keeping its space, when the user swipes back.
                if (i==ivPoints.size()-1){
                    if (btnKnow.getVisibility()!=View.VISIBLE) {
                        btnKnow.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (btnKnow.getVisibility()==View.VISIBLE) {
                        btnKnow.setVisibility(View.INVISIBLE);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Neither back nor an outside tap closes the dialog, so it is closed through btnKnow,
        // which calls dismiss().
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }


}
