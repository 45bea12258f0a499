/*
 * Holds the contact's numbers, name and id read from the screen's argument bundle. On start it
 * pushes them to the attached view, along with the contact photo when ContactUtils finds one. Dial
 * and SMS requests first check the shared no-network marker in ContactUtils.errInfos. Dialling
 * also normalizes and validates the number, then passes through
 * PackageUtils.checkPackageThreshold. It opens CallingActivity once microphone permission is held,
 * or requests that permission with code 101. start reads both the fields that setData fills and
 * the view that attachView sets.
 */
package com.evrovan.maritime.mvp.main.contactdetail;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.call.calling.CallingActivity;
import com.evrovan.maritime.thirdmvp.main.smspage.smsdetail.SmsDetailActivity;
import com.evrovan.maritime.ui.MAlertDialog;
import com.evrovan.maritime.uitl.ActionCallback;
import com.evrovan.maritime.uitl.NetErrorHandler;
import com.evrovan.maritime.uitl.PermissionUtil;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.PackageUtils;

import java.util.ArrayList;

public class ContactDetailPresenterImpl implements ContactDetailPresenter {
    private String TAG = ContactDetailPresenterImpl.class.getSimpleName();
    private ContactDetailView view;
    private final Context context;

    /**
     * Filled from the argument bundle in setData; contactId is used only to look up the photo.
     */
    private String contactId;
    private String contactName;
    private ArrayList<String> numbers;

    /**
     * numbers starts as an empty list, so start can pass a non-null list even before setData has
     * run.
     */
    public ContactDetailPresenterImpl(@NonNull Context context) {
        this.context = context;
        if (numbers == null)
            numbers = new ArrayList<>();
    }

    /**
     * 通话
     */
    private void callNumber(String number) {
        // The cast requires context to be ContactDetailActivity, which also receives the
        // permission result for code 101.
        boolean hasPermission = PermissionUtil.hasRecordAudioPermission((ContactDetailActivity) context);
        // Below API 23 permissions are granted at install time, so the call goes ahead without a
        // runtime check.
        if (hasPermission || Build.VERSION.SDK_INT < 23) {

            // 权限已经准备好，进入操作
            Bundle intent = new Bundle();
            // CallingActivity receives the number under peernumber and the caller's name under
            // come.
            intent.putString("peernumber", number);
            intent.putString("come", "ContactDetailFragment");
            CallingActivity.toThisActivity(context, intent);
        } else {
            // 请求录音权限,回调在　Activity的onRequestPermissionsResult中
            ActivityCompat.requestPermissions((ContactDetailActivity) context, new String[]{
                    Manifest.permission.RECORD_AUDIO,
            }, 101);
        }
    }

    @Override
    public void start() {
        // Called first so the placeholder header is set before a found photo overrides it.
        view.showContactInfo(numbers, contactName);

        //showing header image
        Bitmap mHeaderImage = ContactUtils.getContactPhoto(contactId, context);
        if (mHeaderImage != null && !mHeaderImage.equals("")) {
            JLog.i(TAG, "头像bt" + mHeaderImage);
            view.setHeaderImage(mHeaderImage);
        } else {
            JLog.i(TAG, "没有头像");
        }
    }

    @Override
    public void attachView(BaseView view) {
        // The cast requires the attached view to implement ContactDetailView; start uses this
        // reference, so attachView must come before it.
        this.view = (ContactDetailView) view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public void setData(Bundle bundle) {
        numbers = bundle.getStringArrayList("number");
        contactName = bundle.getString("name");
        contactId = bundle.getString("contactId");
        JLog.d(TAG, "setData---numberLists" + numbers.toString() + "--name--"
                + contactName + "--contactId--" + contactId);
        if (!TextUtils.isEmpty(contactName)) {
        }
    }

    public void dial(String number) {
        // Validation runs on the normalized number, and that same normalized value is what gets
        // dialled; an invalid number only shows the check_phonenumber dialog.
        final String normalizedPhoneNumber = ContactUtils.normalizePhoneNumber(number);
        if (ContactUtils.isPhoneNumber(normalizedPhoneNumber)) {
            // When the first ContactUtils.errInfos entry equals the nonet string, the network
            // error handler runs instead of the call.
            if (null != ContactUtils.errInfos[0] && ContactUtils.errInfos[0].equals(context.getResources().getString(R.string.nonet))) {

                NetErrorHandler.handleNetCode(context, 4000002, null, null);

            } else {
                // callNumber runs only if checkPackageThreshold invokes this callback.
                PackageUtils.checkPackageThreshold(context, new ActionCallback() {
                    @Override
                    public void onAction() {
                        callNumber(normalizedPhoneNumber);
                    }
                });
            }
        } else {
            MAlertDialog.showFriendlyDialog(context, context.getString(R.string.check_phonenumber));
        }
    }

    public void sendSms(String number, String name) {

        // Uses the same no-network check as dial, but the number is not normalized or validated
        // before SmsDetailActivity opens.
        if (ContactUtils.errInfos[0] != null && ContactUtils.errInfos[0].equals(context.getResources().getString(R.string.nonet))) {
            NetErrorHandler.handleNetCode(context, 4000002, null, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("number", number);
            bundle.putString("name", name);
            SmsDetailActivity.toThisActivity(context, bundle);
        }
    }

}
