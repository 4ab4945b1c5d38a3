/*
 * Reuses PrivacyActivity and only swaps the two resource ids; the constructor runs before
 * onCreate, so the new values are the ones shown.
 */
package com.raldeto.redorchard.ui.privacy;

import com.raldeto.redorchard.R;

/**
 * 《用户协议》, 同 PrivacyActivity
 */
public class UserPrivacyActivity extends PrivacyActivity {

    public UserPrivacyActivity() {
        titleRes = R.string.user_agreement;
        contentRes = R.string.user_agreement_content;
    }
}
