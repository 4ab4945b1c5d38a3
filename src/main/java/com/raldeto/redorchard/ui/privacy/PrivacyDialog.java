/*
 * Shows a consent dialog that cannot be cancelled, whose text links to three policy pages, and
 * reports show, disagree and agree events. showDialog inflates the view, styles the text through
 * setPolicyStyle and then wires the two buttons. Disagree only reports and toasts, so the dialog
 * stays open. Agree dismisses it and calls the listener's hasAgreed, which is how the caller
 * learns that consent was given.
 */
package com.raldeto.redorchard.ui.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raldeto.redorchard.R;
import com.talrarel.earnmoney.activities.PolicyActivity;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.ToastUtil;

public class PrivacyDialog {

  public PrivacyDialog() {
  }

  public void showDialog(Activity context, final InitPrivacyListener privacyListener) {
    AlertDialog.Builder privacyDialog = new AlertDialog.Builder(context, R.style.dialogNoBg);
    View privacyView = View.inflate(context, R.layout.privacy_dialog_layout, null);
    TextView tvContent = privacyView.findViewById(R.id.content_tv);
    setPolicyStyle(context, tvContent);
    ReportEventWrapper.get().reportEvent("privacy_policy_show");
    privacyDialog.setView(privacyView);
    // With cancel disabled, back presses and outside taps cannot close the dialog, so agree is the
    // only way out.
    privacyDialog.setCancelable(false);
    final AlertDialog dialog = privacyDialog.create();
    dialog.show();
    privacyView.findViewById(R.id.disagree_tv).setOnClickListener(v -> {
      ReportEventWrapper.get().reportEvent("privacy_policy_dis_agree");
      ToastUtil.show("请务必同意服务协议和隐私政策，否则无法使用本产品！");
    });
    privacyView.findViewById(R.id.agree_tv).setOnClickListener(v -> {
      dialog.dismiss();
      ReportEventWrapper.get().reportEvent("privacy_policy_agree");
      privacyListener.hasAgreed();
    });
  }

  private void setPolicyStyle(Activity activity, TextView tvContent) {
    SpannableStringBuilder spannedString = new SpannableStringBuilder();
    String cm = activity.getResources().getString(R.string.policy_content);

    // Each index marks a bracketed title inside policy_content, and the string must contain all
    // three, since a missing one gives -1 here. The span lengths below must equal each title's
    // character count including brackets: 6 for the first two titles and 12 for the third.
    int indexUser = cm.indexOf("《用户协议》");
    int indexPrivate = cm.indexOf("《隐私政策》");
    int indexShare = cm.indexOf("《共享经济合作伙伴协议》");
    spannedString.append(cm);

    NoLineClickableSpan clickableUserSpan = new NoLineClickableSpan(Color.parseColor("#50D8A6")) {
      @Override
      public void onClick(@NonNull View widget) {
        activity.startActivity((new Intent(activity, UserPrivacyActivity.class)));
      }
    };
    NoLineClickableSpan clickablePrivacySpan = new NoLineClickableSpan(Color.parseColor("#50D8A6")) {
      @Override
      public void onClick(@NonNull View widget) {
        activity.startActivity((new Intent(activity, PrivacyActivity.class)));
      }
    };

    NoLineClickableSpan clickableShareSpan = new NoLineClickableSpan(Color.parseColor("#50D8A6")) {
      @Override
      public void onClick(@NonNull View widget) {
        Intent intent = new Intent(activity, PolicyActivity.class);
        intent.putExtra("policy_type", "shared_economic");
        activity.startActivity(intent);
      }
    };
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from growing when text is inserted at its edges.
    spannedString.setSpan(clickableUserSpan, indexUser, indexUser + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannedString.setSpan(clickablePrivacySpan, indexPrivate, indexPrivate + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannedString.setSpan(clickableShareSpan, indexShare, indexShare + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    tvContent.setText(spannedString);
    // LinkMovementMethod routes taps on the text to the spans' onClick; without it the links are
    // coloured but do not respond.
    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    tvContent.setText(spannedString);
  }

  /**
   * Implemented by the caller to continue once the user taps agree.
   */
  public interface InitPrivacyListener {
    void hasAgreed();
  }

}
