/*
 * Add-chances variant of the gift dialog: it sets its header image and both ad units, and after
 * the video spends one of the remaining add-times uses stored in SPUtil.
 */
package com.lorveno.work.app.guessidiom;

import android.content.Context;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.utils.SPUtil;

/**
 * 成语答题增加答题机会弹窗: 看完视频用掉一次"加次数", 可答的题多出 addTimesOnceIncrease 道
 */
public class GuessidiomAddTimesDialog extends GiftFLAdAddDialog {

    public GuessidiomAddTimesDialog(Context context) {
        super(context);
        headerImage.setImageResource(R.mipmap.guessidiom_add_chance_title);
        setVideoAdUnit(GuessidiomsConstant.GUESS_IDIOM_ADD_TIMES_VIDEO());
        setFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT());
    }

    @Override
    protected void onVideoClosed() {
        // With nothing stored yet the count starts at addTimesMax, so a max of 3 writes 2 after
        // the first video; 0 is never decremented further.
        int addTimesRest = SPUtil.getInt(GuessidiomsConstant.GUESS_IDIOM_ADD_TIMES_REST, GuessRemoteConfigHelper.get().getAddTimesMax());
        if (addTimesRest > 0) {
            SPUtil.putInt(GuessidiomsConstant.GUESS_IDIOM_ADD_TIMES_REST, addTimesRest - 1);
        }
    }
}
