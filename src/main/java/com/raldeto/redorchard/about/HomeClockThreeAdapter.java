/*
 * Uses HomeClockAdapter unchanged and only narrows the bean type to HomeClockThreeBean.
 */
package com.raldeto.redorchard.about;

import android.content.Context;

/**
 * 打卡页下午时段的列表, 同 HomeClockAdapter
 */
public class HomeClockThreeAdapter extends HomeClockAdapter {

    public HomeClockThreeAdapter(Context context, HomeClockThreeBean bean) {
        super(context, bean);
    }
}
