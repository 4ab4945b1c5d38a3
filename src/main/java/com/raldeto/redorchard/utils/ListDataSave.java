/*
 * Passes both arguments straight to the parent constructor and adds no behaviour, so it stores
 * lists exactly as the parent does.
 */
package com.raldeto.redorchard.utils;

import android.content.Context;

/**
 * 打卡页的 List 存储, 同 com.talrarel.earnmoney.utils.ListDataSave
 */
public class ListDataSave extends com.talrarel.earnmoney.utils.ListDataSave {

    public ListDataSave(Context context, String preferenceName) {
        super(context, preferenceName);
    }
}
