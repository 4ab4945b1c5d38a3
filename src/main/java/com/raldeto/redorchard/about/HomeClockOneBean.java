/*
 * Holds one period's check-in rows as three arrays matched by index: names, time ranges and done
 * flags. The adapter takes its row count from the names array.
 */
package com.raldeto.redorchard.about;

import java.util.List;

/**
 * 打卡页一个时段(上午)的打卡项: 名称、时间段("06:00-07:00")和是否已打卡, 三者按下标对应
 */
public class HomeClockOneBean {

    private String[] content;
    private String[] time;
    private Boolean[] isSelect;

    public HomeClockOneBean(String[] content, String[] time, Boolean[] isSelect) {
        this.content = content;
        this.time = time;
        this.isSelect = isSelect;
    }

    public String[] getContent() {
        return content;
    }

    public String[] getTime() {
        return time;
    }

    public Boolean[] getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(List<Boolean> isSelect) {
        // Replaces only the flags array; the adapter indexes it by the names' length, so the list
        // needs at least that many entries.
        this.isSelect = isSelect.toArray(new Boolean[0]);
    }
}
