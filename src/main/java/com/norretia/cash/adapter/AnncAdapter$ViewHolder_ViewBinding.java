/*
 * Connects the four views of one announcement row to the fields of AnncAdapter.ViewHolder and
 * clears them again on unbind. Each lookup searches only under the row's own view. If an id is
 * absent or its view has another type, the lookup throws and names the field given in the quoted
 * description.
 */
package com.norretia.cash.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.cash.R;

public class AnncAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnncAdapter.ViewHolder target;

  @UiThread
  public AnncAdapter$ViewHolder_ViewBinding(AnncAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textAnncTime = Utils.findRequiredViewAsType(source, R.id.text_annc_time, "field 'textAnncTime'", TextView.class);
    target.textAnncTitle = Utils.findRequiredViewAsType(source, R.id.text_annc_title, "field 'textAnncTitle'", TextView.class);
    target.imageAnnc = Utils.findRequiredViewAsType(source, R.id.image_annc, "field 'imageAnnc'", ImageView.class);
    target.cardAnnc = Utils.findRequiredViewAsType(source, R.id.card_annc, "field 'cardAnnc'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnncAdapter.ViewHolder target = this.target;
    // A second call throws here because the first call set the reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textAnncTime = null;
    target.textAnncTitle = null;
    target.imageAnnc = null;
    target.cardAnnc = null;
  }
}
