/*
 * Builds the contact list shown by ContactView from the contacts ContactUtils has read, regrouping
 * them so that contacts sharing a first letter sit next to each other. It also filters that list
 * for searches. loadContacts only clears its state until ContactUtils reports the read as
 * finished; after that it sends the grouped list and sidebar letters, then the letter-to-position
 * map. searchContacts scans the grouped list, so it finds contacts only after a successful load.
 * The raw and grouped lists are static and so are shared by every instance.
 */
package com.evrovan.maritime.mvp.main.contact;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.model.TagItem;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ContactPresenterImpl implements BasePresenter {

    private ContactView view;
    private String tag = ContactPresenterImpl.class.getSimpleName();

    /**
     * Static, so the last loaded contacts outlive the presenter; sortedContacts is also the very
     * list handed to the view.
     */
    public static LinkedList<TagItem> rawContacts = new LinkedList<>();
    public static LinkedList<TagItem> sortedContacts = new LinkedList<>();
    /**
     * Values stay equal to indexes into sortedContacts and are shifted down whenever a block is
     * moved to the end.
     */
    HashMap<String, Integer> letterPositions = new HashMap<>();  //记录相同字母元素第一次出现的位置
    LinkedList<TagItem> searchResults = new LinkedList<>();

    private final Context context;


    /**
     * The context is used for permission checks and toasts, and start also casts it to
     * MainActivity.
     */
    public ContactPresenterImpl(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void attachView(BaseView baseView) {
        view = (ContactView) baseView;
    }

    @Override
    public void start() {

        if (Build.VERSION.SDK_INT >= 23){
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ) {
                ((MainActivity)context).requestPermissions(new String[] {Manifest.permission.READ_CONTACTS},101);
                JLog.i(tag,tag+"- - -无读取手机联系人权限");
                ToastUtils.showToast(context,"无读取手机联系人权限，请在权限设置中允许");
            }
        }


    }

    @Override
    public void detachView() {
    }


    /**
     * @功能描述 读取联系人信息
     */
    public void loadContacts(){
        JLog.i(tag,tag+"- - -开始加载数据InitContact");
        // State is cleared first, so a load that finds no contacts, or runs before the read
        // finishes, leaves the lists empty and does not update the view.
        sortedContacts.clear();
        letterPositions.clear();
        searchResults.clear();
        if (ContactUtils.isContactsLoaded()) { //已读取完联系人
            rawContacts = ContactUtils.getContactsDetail();
            if(rawContacts == null|| rawContacts.size()==0){
                JLog.i(tag,tag+"- - -读取联系人为空");
                return;
            }
            ArrayList<String> customLetters = new ArrayList<String>();
            // countLetter counts contacts appended so far, so it equals sortedContacts.size()
            // before each append; a regroup only moves items.
            int countLetter = 0;
            for (TagItem contact : rawContacts) {
                String letter = contact.getFirstLetter();
                if (!letterPositions.containsKey(letter)){  //记录相同字母第一次出现的位置
                    letterPositions.put(letter,countLetter);
                    customLetters.add(letter);                //记录右侧字母索引
                }else {                                     //后续出现过的相同元素均需按照相邻的方式重新排序
                    // A repeated letter needs regrouping only if another letter started after its
                    // block. With raw order A1, B1, A2: at A2 the block [A1] at position 0 moves
                    // behind B1, giving [B1, A1]. B's position drops from 1 to 0, A's becomes 2 -
                    // 1 = 1, and the letters become [B, A]. Appending A2 then yields [B1, A1, A2].
                    if (customLetters.size()-customLetters.lastIndexOf(letter)>1){ //确定出现过相同元素且这个元素后面有不满足条件的元素
                        int swap = letterPositions.get(letter);
                        int moved = 0;
                        // Moves the whole block, one item at a time, from its start to the end of
                        // the list; moved counts the items shifted.
                        while (swap < sortedContacts.size() && sortedContacts.get(swap).getFirstLetter().equals(letter)) { //将新元素移动至相同字母组尾（在不超出arraylist总长的情况下）
                            TagItem tempContact = sortedContacts.get(swap);
                            sortedContacts.remove(swap);
                            sortedContacts.add(tempContact);
                            moved++;
                        }
                        // Blocks that followed the moved one now start moved places earlier.
                        for (Map.Entry<String, Integer> entry : letterPositions.entrySet()) {
                            if (entry.getValue() > swap) {
                                entry.setValue(entry.getValue() - moved);
                            }
                        }
                        letterPositions.put(letter,sortedContacts.size() - moved);  //在letterPosition哈希表中修改位置
                        // The letter goes to the end of the sidebar list to match its block's new
                        // place.
                        customLetters.remove(letter);
                        customLetters.add(letter);
                    }
                }

                sortedContacts.add(contact);
                countLetter++;
            }
            //初始化搜索结合
            for (TagItem contact : sortedContacts) {
                searchResults.add(contact);
            }
            //更新界面
            view.showContacts(sortedContacts, customLetters);
            // Sent after showContacts. The map is passed by reference, so the next load's clear
            // and rebuild also change the map the view holds.
            view.showLetterPositions(letterPositions);

        } else {
            JLog.i(tag, tag + "- - -等待数据库读取");
        }


    }

    //软键盘搜索输入联系人
    public void searchContacts(String keyword) {
        JLog.i(tag, tag + "- - -SearchContact " + keyword);

        // Matching is a case-sensitive substring test on each phone tag and on the name. A contact
        // is added once per matching number and once more for a matching name, so it can appear
        // several times.
        searchResults.clear();

        for (TagItem contact : sortedContacts) {
            String name = contact.getName();
            ArrayList<String> numbers = contact.getTags();
            if (numbers != null && numbers.size() > 0) {
                for (String number : numbers) {
                    if (number.contains(keyword)) {
                        searchResults.add(contact);
                    }
                }
            }
            if (name.contains(keyword)) {
                searchResults.add(contact);
            }
        }

        // showSearchResults ignores an empty list, so no match leaves the view unchanged.
        view.showSearchResults(searchResults);
    }



}
