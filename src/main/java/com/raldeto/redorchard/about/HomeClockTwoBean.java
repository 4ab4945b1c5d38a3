/*
 * Holds the same three parallel arrays as HomeClockOneBean, with no added fields or behavior.
 */
package com.raldeto.redorchard.about;

/**
 * 打卡页中午时段的打卡项, 同 HomeClockOneBean
 */
public class HomeClockTwoBean extends HomeClockOneBean {

    public HomeClockTwoBean(String[] content, String[] time, Boolean[] isSelect) {
        super(content, time, isSelect);
    }
}
