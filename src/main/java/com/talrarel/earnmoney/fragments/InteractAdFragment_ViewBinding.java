/*
 * Binds the web view and loading view of an InteractAdFragment by id and sets both to null on
 * unbind. loadingView is fetched as a plain View, so any view type fits that id. A second unbind
 * throws IllegalStateException.
 */
package com.talrarel.earnmoney.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;
import com.tencent.smtt.sdk.WebView;

public class InteractAdFragment_ViewBinding implements Unbinder {
  private InteractAdFragment target;

  public InteractAdFragment_ViewBinding(InteractAdFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.fragment_interact_web, "field 'webView'", WebView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.fragment_interact_loading, "field 'loadingView'");
  }

  @Override
  public void unbind() {
    InteractAdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.loadingView = null;
  }
}
