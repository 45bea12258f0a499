/*
 * Declares the two interfaces that connect the contact page: the presenter accepts search keys and
 * load requests, and the view receives the full contact list with its side-bar letters, filtered
 * results, and a letter-to-position map for scrolling.
 */
package com.evrovan.maritime.thirdmvp.main.contactpage;

import com.evrovan.maritime.bean.Contact;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * des:联系人 mvp接口
 */

public class ContactContact {
    public interface IDialtelPresenter extends BasePresenter {
        //查询联系人
        void SearchContact(String key);
        void InitContact(boolean showList);
    }

    public interface DialtelView extends BaseView<ContactPresenter> {
        void InitContact(LinkedList<Contact> contacts,ArrayList<String> customLetters);
        void RefreshContact(LinkedList<Contact> contacts);
        void Setletters(HashMap<String,Integer> letters);
    }
}
