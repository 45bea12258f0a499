/*
 * Loads the device contacts, regroups them by first letter, and hands them to the attached view;
 * it also filters them by search text. InitContact either starts MyThread, which reads contacts
 * through ShortCut and then posts message 100 so the handler calls InitContact(true) again, or
 * calls showContacts directly when contacts were already read. showContacts clears the shared
 * lists and rebuilds Datecitiestemp with each letter's contacts side by side. It records each
 * group's start in letters and passes the results to the view. SearchContact filters
 * Datecitiestemp into mCities. attach must come first, since showContacts does nothing while mView
 * is null.
 */
package com.evrovan.maritime.thirdmvp.main.contactpage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.bean.Contact;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.uitl.ShortCut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class ContactPresenter implements ContactContact.IDialtelPresenter {
    private String TAG=ContactPresenter.class.getSimpleName();
    private final Context mContext;
    private ContactContact.DialtelView mView;

    /**
     * Static, so this list and Datecitiestemp are shared by every ContactPresenter instance;
     * showContacts clears and refills them on each run.
     */
    public static LinkedList<Contact> Datecities = new LinkedList<Contact>();
    /**
     * Holds a copy of the grouped list after showContacts, then is overwritten with the matches by
     * SearchContact.
     */
    LinkedList<Contact> mCities=new LinkedList<Contact>();
    public static LinkedList<Contact> Datecitiestemp = new LinkedList<Contact>();
    /**
     * Maps each first letter to the index in Datecitiestemp where its group starts; it is passed
     * to the view through Setletters.
     */
    HashMap<String, Integer> letters = new HashMap<String, Integer>();
    /**
     * A Handler built without a Looper argument binds to the Looper of the constructing thread, so
     * the presenter must be created on a thread that has one for handleMessage to run there.
     */
    Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 100 is the signal MyThread posts after reading; the reload always passes true, so
            // the view gets InitContact rather than RefreshContact.
            if(msg.what==100){
                JLog.d(TAG,"主线程收到子线程通知显示联系人数据");
                InitContact(true);
            }
        }
    };
    public ContactPresenter(Context context) {
        mContext = context;
    }
    @Override
    public void start() {

    }

    @Override
    public void attach(BaseView view) {
        mView = (ContactContact.DialtelView) view;
    }

    @Override
    public void detach() {
    }
    @Override
    public void InitContact(boolean isRefresh) {
        JLog.i(TAG,TAG+"- - -开始加载数据"+"InitContact");
        // Contacts not read yet are read off the calling thread, and display waits for the
        // handler's reload.
        if (!ShortCut.isReadContacts){
//           读取联系人
            MyThread myThread=new MyThread();
            myThread.start();
        }else{
            showContacts(isRefresh);
        }
    }
    public class MyThread extends Thread{
        @Override
        public void run() {
            JLog.d(TAG,"联系人读取开始");
            ShortCut.readContacts(mContext.getApplicationContext());
            ShortCut.readContactsDetail();
            JLog.d(TAG,"联系人读取完成");
            JLog.d(TAG,"通知主线程显示联系人数据");
            // Posting rather than calling showContacts here keeps view updates on the handler's
            // thread.
            handler.sendEmptyMessage(100);
        }
    }

    private void showContacts(boolean isRefresh) {
        // With no view attached nothing is cleared or shown, so the data stays unshown until
        // InitContact runs again.
        if(mView==null)
            return;
        if (letters !=null){
            letters.clear();
        }
        if (Datecities !=null){
            Datecities.clear();
        }
        if (Datecitiestemp !=null){
            Datecitiestemp.clear();
        }
        if (mCities !=null){
            mCities.clear();
        }
        // If ShortCut has not finished reading, the lists stay empty and the view is not updated.
        if (ShortCut.isreadOverContacts()){
            Datecities = ShortCut.GetContacts();
            if (Datecities!=null&&Datecities.size()!=0){
                // 存有联系人的索引字母表
                ArrayList<String> list = new ArrayList<String>();
                // 将数据按照首字母分类得到全新List
                int count = 0;
                // Keeps contacts of one letter contiguous and in their original relative order;
                // count equals Datecitiestemp.size() before each add. Example: A1, B1, A2 gives
                // [A1], then [A1, B1] with A=0 and B=1, then A1 is moved to the end and A2
                // appended: [B1, A1, A2], with B=0, A=1 and list [B, A].
                for (Contact temp : Datecities) {
                    String firstword = temp.getFirstLetter();
                    if (!letters.containsKey(firstword)) {
                        letters.put(firstword, count);
                        list.add(firstword);
                    } else {
//                    记录首字母出现位置与第一次出现时的距离
                        int index = list.size() - list.lastIndexOf(firstword);
                        if (index > 1) {
                            // 以当前firstword为首字母的联系人已经出现了一次，因此将他们移动到一起
                            int start = letters.get(firstword);
                            int i = start;
                            int moved = 0;
                            // Removing at i shifts the next element into i, so i never advances;
                            // the loop ends at the first contact of another letter, which exists
                            // because a later group follows.
                            while (i < Datecitiestemp.size()) {
                                if (!Datecitiestemp.get(i).getFirstLetter().equals(firstword)) {
                                    break;
                                }
                                Contact tem = Datecitiestemp.get(i);
                                Datecitiestemp.remove(i);
                                Datecitiestemp.add(tem);
                                moved++;
                            }
                            // Groups that started after the moved run slide down by its length.
                            for (Map.Entry<String, Integer> entry : letters.entrySet()) {
                                if (entry.getValue() > start) {
                                    entry.setValue(entry.getValue() - moved);
                                }
                            }
                            // 这时候重复的单元已经移动到了最后。
                            letters.put(firstword, count - moved);
                            // Keeps list in the order the groups now appear, which is not
                            // necessarily alphabetical.
                            list.remove(firstword);
                            list.add(firstword);
                        }
                    }
                    Datecitiestemp.add(temp);
                    count++;

                }
                for (Contact date : Datecitiestemp) {
                    mCities.add(date);
                }
                // true sends the full list with the letter list, false only refreshes the list;
                // the letter map is sent either way.
                if (isRefresh){
                    mView.InitContact(Datecitiestemp, list);
                }else{
                    mView.RefreshContact(Datecitiestemp);
                }
                mView.Setletters(letters);
            }else{
                JLog.i(TAG,TAG+"- - -读取联系人为空");
            }
        }else{
            JLog.i(TAG,TAG+"- - -等待数据库读取");
        }
    }

    @Override
    public void SearchContact(String info) {
        JLog.i(TAG,"SearchContact "+info);
        // A contact matches when the query is a substring of any of its phone numbers or of
        // getCountryName; the contains checks keep a contact from being added twice.
        mCities.clear();    // mCities 保存筛选的结果
        for(Contact city : Datecitiestemp) {
            String cityName = city.getCountryName();   // 联系人名称
            ArrayList<String> phoneNumber = city.getPhoneNumbers(); // 获取联系人的号码列表
            if (phoneNumber!=null&&phoneNumber.size()>0){
                Iterator<String> iterator = phoneNumber.iterator();
                while (iterator.hasNext()){
                    if(iterator.next().contains(info)){
                        if (!mCities.contains(city)){
                            mCities.add(city);
                        }
                        // One matching number is enough, so the remaining numbers are skipped.
                        break;
                    }
                }
            }
            // 按名称匹配
            if(cityName.contains(info)) {
                if (!mCities.contains(city)){
                    mCities.add(city);
                }
            }
        }
        Log.e(TAG,"mSearchCities :"+mCities.toString());
        // The view gets only the matches, while Datecitiestemp keeps the full grouped list for the
        // next search.
        mView.RefreshContact(mCities);
    }
}
