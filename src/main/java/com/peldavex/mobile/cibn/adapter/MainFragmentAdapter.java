/*
 * Builds the home feed as a RecyclerView of MainRecmdListBean modules. getItemViewType takes each
 * bean's layout value, or 99 for a bean whose moduleId is -1, and onCreateViewHolder turns that
 * type into a holder class. onBindViewHolder picks its branch by holder class: it sets the title
 * and, when moreType is above zero, shows a "more" area whose click goes to
 * MoreButtonFunction.Manager.handleMoreClick. A refresh forces the first module to layout 8 and
 * inserts an extra bean at index 1. Under a GridLayoutManager every row spans the full width.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse;
import com.peldavex.mobile.cibn.home.holder.GameRecommendViewOneViewHolder;
import com.peldavex.mobile.cibn.home.holder.LoopViewPagerOneViewHolder;
import com.peldavex.mobile.cibn.home.holder.LoopViewPagerTwoViewHolder;
import com.peldavex.mobile.cibn.home.holder.LoopViewPagerViewHolder;
import com.peldavex.mobile.cibn.home.holder.MainEntranceViewHolder;
import com.peldavex.mobile.cibn.home.holder.PictureRecommendViewOneViewHolder;
import com.peldavex.mobile.cibn.home.holder.RecommendViewOneViewHolder;
import com.peldavex.mobile.cibn.home.holder.RecommendViewThreeViewHolder;
import com.peldavex.mobile.cibn.home.holder.RecommendViewTwoViewHolder;
import com.peldavex.mobile.cibn.view.base.MoreButtonFunction;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentAdapter extends RecyclerView.Adapter {
    List<MainPageDataResponse.MainRecmdListBean> items = new ArrayList<>();
    Context context;

    public MainFragmentAdapter(Context context) {
        this.context = context;
    }

    /**
     * On refresh, [A, B, C] becomes [A, X, B, C] with A set to layout 8, which gives type 8 and
     * LoopViewPagerViewHolder; X is the bean built with -1. A refresh needs at least one item,
     * because get(0) on an empty list throws IndexOutOfBoundsException. A null list changes
     * nothing.
     */
    public void addItems(List<MainPageDataResponse.MainRecmdListBean> items, boolean refresh) {
        if (items != null) {
            if (refresh) {
                this.items.clear();
            }
            this.items.addAll(items);
            if (refresh) {
                this.items.get(0).setLayout(8);
                this.items.add(1, new MainPageDataResponse.MainRecmdListBean(-1));
            }

            // Both refresh and append announce a full data change, because the insert at index 1
            // shifts positions.
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Layout values not listed here, and type 4, both get RecommendViewOneViewHolder with
        // layout fZ.
        switch (viewType) {
            case 2:
                holder = new LoopViewPagerOneViewHolder(LayoutInflater.from(context).inflate(R.layout.fT, parent, false));
                break;
            case 4:
                holder = new RecommendViewOneViewHolder(LayoutInflater.from(context).inflate(R.layout.fZ, parent, false));
                break;
            case 8:
                holder = new LoopViewPagerViewHolder(LayoutInflater.from(context).inflate(R.layout.fR, parent, false));
                break;
            case 9:
                holder = new PictureRecommendViewOneViewHolder(LayoutInflater.from(context).inflate(R.layout.ga, parent, false));
                break;
            case 10:
                holder = new GameRecommendViewOneViewHolder(LayoutInflater.from(context).inflate(R.layout.fX, parent, false));
                break;
            case 99:
                holder = new MainEntranceViewHolder(LayoutInflater.from(context).inflate(R.layout.fY, parent, false));
                break;
            default:
                holder = new RecommendViewOneViewHolder(LayoutInflater.from(context).inflate(R.layout.fZ, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch casts the holder to the class it tested. Most branches bind the bean through
        // the holder's own bind or bindData method after setting up the title.
        if (holder instanceof LoopViewPagerViewHolder) {
            ((LoopViewPagerViewHolder) holder).bind( (items.get(position)));
        } else if (holder instanceof LoopViewPagerOneViewHolder) {
            LoopViewPagerOneViewHolder viewHolder = (LoopViewPagerOneViewHolder) holder;
            viewHolder.titleView.setText(items.get(position).getName());

            // The "more" container shows only when moreType is positive; otherwise GONE removes it
            // from the layout.
            if (items.get(position).getMoreType() > 0) {
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time, and the bean is read from the
                        // list at click time. The bean must implement MoreButtonFunction, or the
                        // cast throws ClassCastException.
                        MoreButtonFunction.Manager.handleMoreClick(context, (MoreButtonFunction) items.get(position));
                    }
                });
            } else {
                viewHolder.container.setVisibility(View.GONE);
            }
            viewHolder.bindData((items.get(position)));
        } else if (holder instanceof LoopViewPagerTwoViewHolder) {
            LoopViewPagerTwoViewHolder viewHolder = (LoopViewPagerTwoViewHolder) holder;
            viewHolder.titleView.setText(items.get(position).getName());

            viewHolder.bindData((items.get(position)));
        }  else if (holder instanceof RecommendViewOneViewHolder) {
            RecommendViewOneViewHolder viewHolder = (RecommendViewOneViewHolder) holder;
            viewHolder.titleText.setText(items.get(position).getName());
            // Fake bold draws the title bolder without needing a bold typeface.
            viewHolder.titleText.getPaint().setFakeBoldText(true);
            viewHolder.coverArea.setBackgroundResource(R.drawable.hZ);

            if (items.get(position).getMoreType() > 0) {
                viewHolder.extraLayout.setVisibility(View.VISIBLE);
                viewHolder.extraLayout.setClickable(true);
                viewHolder.extraLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreButtonFunction.Manager.handleMoreClick(context, (MoreButtonFunction) items.get(position));
                    }
                });
            } else {
                // INVISIBLE keeps the space of the hidden area, unlike GONE in the
                // LoopViewPagerOne branch, so the title row keeps its layout.
                viewHolder.extraLayout.setVisibility(View.INVISIBLE);
                viewHolder.extraLayout.setClickable(false);
            }
            viewHolder.bind((items.get(position)));
        } else if (holder instanceof RecommendViewTwoViewHolder) {
            RecommendViewTwoViewHolder viewHolder = (RecommendViewTwoViewHolder) holder;
            viewHolder.titleView.setText(items.get(position).getName());

            if (items.get(position).getMoreType() > 0) {
                viewHolder.listContainer.setVisibility(View.VISIBLE);
                viewHolder.listContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreButtonFunction.Manager.handleMoreClick(context, (MoreButtonFunction) items.get(position));
                    }
                });
            } else {
                viewHolder.listContainer.setVisibility(View.INVISIBLE);
                // Turning off clickability keeps the hidden container from taking touches.
                viewHolder.listContainer.setClickable(false);
            }
            viewHolder.bindData((items.get(position)));
        } else if (holder instanceof RecommendViewThreeViewHolder) {
            RecommendViewThreeViewHolder viewHolder = (RecommendViewThreeViewHolder) holder;
            viewHolder.titleText.setText(items.get(position).getName());

            if (items.get(position).getMoreType() > 0) {
                viewHolder.extraLayout.setVisibility(View.VISIBLE);
                viewHolder.extraLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreButtonFunction.Manager.handleMoreClick(context, (MoreButtonFunction) items.get(position));
                    }
                });
            } else {
                viewHolder.extraLayout.setVisibility(View.INVISIBLE);
                viewHolder.extraLayout.setClickable(false);
            }
            viewHolder.bind((items.get(position)));
        } else if (holder instanceof GameRecommendViewOneViewHolder) {
            GameRecommendViewOneViewHolder viewHolder = (GameRecommendViewOneViewHolder) holder;
            items.get(position).getResults().getList();
            viewHolder.bindData(items.get(position));
        } else if (holder instanceof PictureRecommendViewOneViewHolder) {
            PictureRecommendViewOneViewHolder viewHolder = (PictureRecommendViewOneViewHolder) holder;
            viewHolder.titleText.setText(items.get(position).getName());
            viewHolder.titleText.getPaint().setFakeBoldText(true);
            viewHolder.itemArea.setBackgroundResource(R.drawable.hY);
            if (items.get(position).getMoreType() > 0) {
                viewHolder.extraLayout.setVisibility(View.VISIBLE);
                viewHolder.extraLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreButtonFunction.Manager.handleMoreClick(context, (MoreButtonFunction) items.get(position));
                    }
                });
            } else {
                viewHolder.extraLayout.setVisibility(View.GONE);
            }
            viewHolder.bind((items.get(position)));
        } else if (holder instanceof MainEntranceViewHolder) {
            MainEntranceViewHolder viewHolder = (MainEntranceViewHolder) holder;
            // The entrance row takes no bean data; binding only attaches its click listeners.
            viewHolder.setClickListeners();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) manager;
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Both cases return the full span count, so every row fills the whole width.
                    switch (getItemViewType(position)) {
                        case 0:
                            return layoutManager.getSpanCount();
                        default:
                            return layoutManager.getSpanCount();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        MainPageDataResponse.MainRecmdListBean bean = items.get(position);
        // A moduleId of -1 is checked before layout, so that bean always becomes type 99 and
        // MainEntranceViewHolder, whatever its layout value.
        if (bean.getModuleId() == -1)
            return 99;
        return bean.getLayout();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
