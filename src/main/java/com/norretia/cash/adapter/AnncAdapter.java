/*
 * Shows announcements in a RecyclerView, each row with a title, an update time and a banner image,
 * and a click that opens the article in WebViewActivity. A holder's views are bound once when it
 * is inflated, and its contents are rebound for each position. The image height is fixed at
 * construction from the screen width, and setData swaps the list and redraws every row.
 */
package com.norretia.cash.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norretia.cash.R;
import com.norretia.cash.activity.WebViewActivity;
import com.norretia.cash.entity.AnncBean;
import com.norretia.cash.util.DimensionUtil;
import com.norretia.cash.util.ImageLoaderManager;

import java.util.List;

public class AnncAdapter extends RecyclerView.Adapter<AnncAdapter.ViewHolder> {

  private Context mContext;
  private LayoutInflater mInflater;
  /**
   * One params object is shared by the image of every row and sized once when the adapter is made.
   */
  private LinearLayout.LayoutParams imageParams;

  private List<AnncBean> mList;

  public AnncAdapter(Context context, List<AnncBean> annBeanList) {
    mContext = context;
    mList = annBeanList;
    mInflater = LayoutInflater.from(mContext);
    // Height is the screen width times 150/330 in integer math, so a 1080-pixel-wide screen gives
    // 162000 / 330 = 490 pixels.
    imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        DimensionUtil.getScreenWidth(mContext) * 150 / 330);
  }

  @Override
  public AnncAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.item_annc, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(AnncAdapter.ViewHolder holder, int position) {
    if (mList.get(position) != null) {
      final AnncBean anncBean = mList.get(position);
      holder.textAnncTitle.setText(anncBean.getTitle());
      holder.textAnncTime.setText(anncBean.getUpdateTime());

      holder.imageAnnc.setLayoutParams(imageParams);
      if (!TextUtils.isEmpty(anncBean.getPicUrl())) {
        ImageLoaderManager.getInstance(mContext).displayImage(holder.imageAnnc, anncBean.getPicUrl());
      } else {
        // an empty address cancels a load still running for this recycled view and clears it
        ImageLoaderManager.getInstance(mContext).displayImage(holder.imageAnnc, null);
      }
      // A new listener is set on every bind, so a recycled card opens the article of the item it
      // now shows. anncBean is final so that the listener can capture it.
      holder.cardAnnc.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mContext.startActivity(WebViewActivity.newIntent(mContext, "公告", anncBean.getArticleUrl()));
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    // A null list reports zero rows, so the adapter can be created before any data arrives.
    return (mList == null ? 0 : mList.size());
  }

  /**
   * Stores the caller's list reference rather than a copy. notifyDataSetChanged rebinds all
   * visible rows because no item-level change is reported.
   */
  public void setData(List<AnncBean> list) {
    mList = list;
    notifyDataSetChanged();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.card_annc)
    CardView cardAnnc;
    @BindView(R.id.text_annc_time)
    TextView textAnncTime;
    @BindView(R.id.text_annc_title)
    TextView textAnncTitle;
    @BindView(R.id.image_annc)
    ImageView imageAnnc;

    ViewHolder(View view) {
      super(view);
      // Fills this holder's @BindView fields from the row view through Butter Knife.
      ButterKnife.bind(this, view);
    }
  }
}
