package com.evrovan.maritime.thirdmvp.quietmode;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;

import java.util.List;

/**
 * 免打扰设置
 */
public class QuietContact {

    /**
     * Builds the picker data and pushes the saved settings into the view.
     */
    interface QuietPresenter extends BasePresenter<QuietView> {
        /**
         * 设置弹窗滚动位置
         * 0.小时 1.分钟
         * @param posArrayInt 小时、分钟文本
         */
        void setTimePickerPos(String[] posArrayInt);

        /**
         * 重新加载数据
         */
        void refresh();
    }

    interface QuietView extends BaseView {

        /**
         * 更改时间选择控件当前位置
         *
         * @param hourPosition   小时时钟当前位置
         * @param minutePosition 小时分钟位置
         */
        void changeTimePicker(int hourPosition, int minutePosition);

        /**
         * 更新时间选择控件数据
         *
         * @param hourList   小时时钟列表
         * @param minuteList 小时分钟列表
         */
        void setTwoLpData(List<String> hourList, List<String> minuteList);


        /**
         * 设置开关状态
         * @param quietSate        免打扰开关状态
         * @param quietDruingState 在指定时间免打扰开关状态
         */
        void setTwoTbStates(boolean quietSate, boolean quietDruingState);

        /**
         * Each array is a saved "HH:mm" value split on ':', giving the hour then the minute.
         */
        void setDefultTime(String[] startTime, String[] endTime);

        /**
         * Indexes into the hour and minute lists; -1 when the saved text is not found.
         */
        void setCurrentInitPosition(int startHourPosition, int startMinutePosition, int endHourPosition, int endMinutePosition);
    }
}
