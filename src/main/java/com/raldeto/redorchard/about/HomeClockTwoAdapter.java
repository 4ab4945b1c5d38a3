/*
 * Uses HomeClockAdapter unchanged and only narrows the bean type to HomeClockTwoBean.
 */
package com.raldeto.redorchard.about;

import android.content.Context;

/**
 * 打卡页中午时段的列表, 同 HomeClockAdapter
 */
public class HomeClockTwoAdapter extends HomeClockAdapter {

    public HomeClockTwoAdapter(Context context, HomeClockTwoBean bean) {
        super(context, bean);
    }
}
