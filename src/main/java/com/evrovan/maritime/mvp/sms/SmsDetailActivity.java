/*
 * Hosts the SMS conversation and compose screen. It reads the number, contact name and write flag
 * from the launching Intent, titles the bar from them, and places a SmsDetailFragment in the
 * container with the number and write flag as arguments. The fragment owns the draft and the
 * recipient list. This activity forwards the delete key to it and asks it whether to save or drop
 * the draft on back. It also appends numbers picked from a contact, and tells it to scroll to the
 * latest message when the layout shrinks by more than a third of the screen height.
 */
package com.evrovan.maritime.mvp.sms;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.ABaseActivity;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.SoftInputAdjuster;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SmsDetailActivity extends ABaseActivity implements
        View.OnLayoutChangeListener, SmsDetailFragment.SmsDetailListener {
    /**
     * Comes from the "number" extra. It is passed to the fragment and used as the title when there
     * is neither write mode nor a name.
     */
    private String phoneNumber;
    /**
     * Comes from the "iswrite" extra and is false when absent. True selects the new-message title
     * and is passed to the fragment.
     */
    private boolean writeMode;
    /**
     * Comes from the "name" extra. It is used as the title only outside write mode and when
     * non-empty.
     */
    private String contactName;
    /**
     * The view whose layout changes are watched to detect the soft keyboard opening and closing.
     */
    private View layoutView;
    private int screenHeight = 0; // 屏幕高度
    private int keyboardThreshold = 0; // 界面发生变化的临界值，即当键盘弹起时，对界面大小造成改变的阈值
    /* 编辑短信内容窗 */
    private SmsDetailFragment fragment;
    private final String tag = SmsDetailActivity.class.getSimpleName();

    /**
     * Same as start, plus FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not
     * an Activity.
     */
    public static void startNewTask(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SmsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void setTitleBackground() {
        TitleBarUtil.setBackground(this, R.drawable.gradation_title);
        SoftInputAdjuster.assistView(this.findViewById(android.R.id.content));
        layoutView = findViewById(R.id.smsdetail_layout);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); // 获取屏幕高度
        // For example, a 1920-pixel-high screen gives a threshold of 640.
        keyboardThreshold = screenHeight / 3; // 阀值设置为屏幕高度的1/3
        layoutView.addOnLayoutChangeListener(this);
        // A fragment already in the container, as after the activity is recreated, is reused.
        // Returning here keeps a second copy from being added.
        fragment = (SmsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.mcontainer);
        if (fragment != null) {
            return;
        }
        fragment = SmsDetailFragment.newInstance();
        Bundle bundle = new Bundle();
        // The fragment reads these keys; phoneNumber may be null when the Intent had no extras.
        bundle.putString("number", phoneNumber);
        bundle.putBoolean("iswrite", writeMode);
        fragment.setArguments(bundle);
        FragmentTransaction transaction;
        FragmentManager fragmentManager;
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.mcontainer, fragment);
        transaction.commit();
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter and works with its fragment directly.
        return null;
    }

    @Override
    protected void setupAppBar() {
        Log.i(tag, "setupAppBar--iswrite" + "" + writeMode);
        super.setupAppBar();
        backIcon.setVisibility(View.VISIBLE);
        // Write mode wins over the name, and the name wins over the bare number; an empty name
        // counts as absent.
        if (writeMode) {
            titleView.setText(getResources().getString(R.string.new_message));
        } else if (contactName != null && !contactName.equals("")) {
            titleView.setText(contactName);
        } else {
            titleView.setText(phoneNumber);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_smsdetail;
    }

    /* 重新显示标题 */
    @Override
    public void onPeerResolved(String peerText) {
        titleView.setText(peerText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 needs no handling. Code 2 returns a contact Uri whose phone numbers are
        // read and added as recipients.
        switch (requestCode) {
            case 1:
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // managedQuery leaves the cursor's lifecycle to the activity. moveToFirst puts
                    // it on the returned row before the numbers are read.
                    Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                    cursor.moveToFirst();
                    List<String> res = ContactUtils.getPhonesFromCursor(SmsDetailActivity.this, cursor);
                    List<String> resNoDuplicate;
                    // With no numbers, nothing is added and no dialog is shown.
                    if (res == null || res.size() == 0) {
                        return;
                    }
                    // This local shadows the field, so the title's name is untouched. The name is
                    // looked up from the first number only and becomes a "(name)" suffix on
                    // whichever number is added.
                    String contactName = null;
                    String displayString = "";
                    contactName = ContactUtils.getContactNameByPhone(SmsDetailActivity.this, res.get(0));
                    if (contactName != null && !contactName.equals("")) {
                        displayString = "(" + contactName + ")";
                    }
                    // HashSet drops repeats and does not keep order. For example, [A, A, B] gives
                    // two entries in any order and opens the chooser, with the toast counting 3.
                    // [A, A] gives [A] and adds "A(name)" directly.
                    resNoDuplicate = new ArrayList<String>(new HashSet<String>(res));
                    Log.e(tag, "newList----->" + resNoDuplicate.toString() + resNoDuplicate.size());
                    if (resNoDuplicate.size() > 1) {
                        ToastUtils.showToast(SmsDetailActivity.this, "存在号码数：" + res.size() + "默认选择第一个");
                        showContactDialog(resNoDuplicate, displayString);
                    } else {
                        String phoneNumber = resNoDuplicate.get(0);
                        fragment.addNumber(phoneNumber + displayString);
                    }
                } else {
                    // 回调失败
                    JLog.i("ContactFragment", "回调失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back_icon) {
            // A changed draft is saved and the screen closed when the fragment allows keeping it.
            // Otherwise a dialog warns that it will be lost, and only its positive button
            // finishes.
            if (fragment.isDraftChanged()) {
                // 显示提示框，保存草稿
                if (!fragment.shouldSkipDraft()) {
                    fragment.saveDraft();
                    finish();
                } else {
                    new AlertDialog.Builder(SmsDetailActivity.this)
                            .setMessage("返回上一级界面，\n将不保存当前信息。")
                            .setNegativeButton(
                                    getResources().getString(R.string.clean_records_cancle),
                                    new DialogInterface.OnClickListener() {
                                        // Cancel only dismisses the dialog and the screen stays
                                        // open.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                            .setPositiveButton(
                                    getResources().getString(R.string.clean_records_confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                            .setTitle("提示")
                            .show();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + tag + "onCreate");
        // Without extras, the number and name stay null and write mode stays false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phoneNumber = bundle.getString("number");
            contactName = bundle.getString("name");
            writeMode = bundle.getBoolean("iswrite", false);
            JLog.d(tag, "number:" + phoneNumber + " iswrite:" + writeMode);
        }
        // Runs after the extras are read, so the title reflects the number, name and write mode.
        setupAppBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + tag + "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Delete is handed to the fragment, and the method then returns false.
            case KeyEvent.KEYCODE_DEL:
                fragment.handleDelete();
                break;
            case KeyEvent.KEYCODE_BACK:
                // Same draft logic as the back icon in onClick. When the dialog is shown, the
                // method returns false instead of calling super, so the activity stays open until
                // the user confirms.
                if (fragment.isDraftChanged()) {
                    // 显示提示框，保存草稿
                    if (!fragment.shouldSkipDraft()) {
                        fragment.saveDraft();
                        return super.onKeyDown(keyCode, event);
                    } else {
                        new AlertDialog.Builder(SmsDetailActivity.this)
                                .setMessage("返回上一级界面，\n将不保存当前信息。")
                                .setNegativeButton(getResources().getString(R.string.clean_records_cancle), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setPositiveButton(getResources().getString(R.string.clean_records_confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setTitle("提示").show();
                    }
                    break;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Reached only from the delete case and the dialog branch of back.
        return false;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        // A bottom edge moving up by more than keyboardThreshold is taken as the keyboard opening.
        // With a 640 threshold, bottom going from 1800 to 1000 (a move of 800) triggers
        // scrollToLatest. A zero bottom, as on the first layout pass, is skipped.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardThreshold) {
            Log.i(tag, "监听到软键盘弹起...");
            fragment.scrollToLatest();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardThreshold) {
            Log.i(tag, "监听到软件盘关闭...");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * *" + tag + "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(tag, "* * * * * * * * * * * * * * * * * * *" + tag + "onResume");
    }

    /**
     * Launches within the caller's task; a null bundle adds no extras.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SmsDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Lets the user choose one of several numbers. The chosen number, with the shared name suffix,
     * is added to the fragment's recipients and the dialog closes. Touching outside dismisses it
     * without adding anything.
     */
    private void showContactDialog(final List<String> res, final String displayString) {
        for (String s : res) {
            Log.i(tag, "showContactDailog..." + s);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.contact_layout, null);
        builder.setView(view);
        ListView listView = (ListView) view.findViewById(R.id.listView1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SmsDetailActivity.this,
                R.layout.contact_item, R.id.textView1, res);
        listView.setAdapter(adapter);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // position indexes the same list the adapter shows, so the tapped row maps to its
                // number.
                String phoneNumber = res.get(position);
                fragment.addNumber(phoneNumber + displayString);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
