/*
 * Connects one HowPlayActivity to its back image by finding the view by id and storing it in the
 * activity's field, and clears that field again on unbind. Each instance serves one target and can
 * be unbound once.
 */
package com.raldeto.redorchard.ui.planttree;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldeto.redorchard.R;

public class HowPlayActivity_ViewBinding implements Unbinder {
  private HowPlayActivity target;

  public HowPlayActivity_ViewBinding(HowPlayActivity target) {
    // An activity has no separate root view, so the window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  public HowPlayActivity_ViewBinding(HowPlayActivity target, View source) {
    this.target = target;

    // If the id is missing or the view is not an ImageView, this throws, and the quoted field name
    // appears in the message.
    target.coin_detail_back = Utils.findRequiredViewAsType(source, R.id.coin_detail_back, "field 'coin_detail_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    HowPlayActivity target = this.target;
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coin_detail_back = null;
  }
}
