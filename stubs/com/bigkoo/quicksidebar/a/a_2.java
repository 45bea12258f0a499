/*
 * Stand-in for QuickSideBar's touch listener under its short name (com.bigkoo.quicksidebar.a.a_2, not served by any
 * registry): a is the letter under the finger, g whether the bar is being touched.
 */
package com.bigkoo.quicksidebar.a;

public interface a_2 {
    void a(String letter, int position, float y);

    void g(boolean touching);
}
