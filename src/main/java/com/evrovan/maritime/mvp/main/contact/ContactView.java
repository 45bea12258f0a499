/*
 * Callbacks through which the presenter pushes the grouped contacts, sidebar letters, search
 * results and letter-to-position map to the screen.
 */
package com.evrovan.maritime.mvp.main.contact;

import com.evrovan.maritime.model.TagItem;
import com.evrovan.maritime.mvp.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public interface ContactView extends BaseView<ContactPresenterImpl> {
    void showContacts(LinkedList<TagItem> Contacts, ArrayList<String> customLetters);
    void showSearchResults(LinkedList<TagItem> searchContacts);
    void showLetterPositions(HashMap<String, Integer> positions);
}
