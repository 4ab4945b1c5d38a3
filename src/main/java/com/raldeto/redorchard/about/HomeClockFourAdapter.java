/*
 * Uses HomeClockAdapter unchanged and only narrows the bean type to HomeClockFourBean.
 */
package com.raldeto.redorchard.about;

import android.content.Context;

/**
 * 打卡页晚上时段的列表, 同 HomeClockAdapter
 */
public class HomeClockFourAdapter extends HomeClockAdapter {

    public HomeClockFourAdapter(Context context, HomeClockFourBean bean) {
        super(context, bean);
    }
}
