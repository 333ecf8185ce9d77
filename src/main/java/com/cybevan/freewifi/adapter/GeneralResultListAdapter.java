/*
 * Shows a result list whose rows come in two kinds, picked per item by
 * GeneralResultInfo.getType(). Type 1 is a data-bound function row with title, description and
 * icon; tapping it starts the activity named by the item and finishes the current one. Type 2
 * hosts a ready-made ad view over a looping Lottie background. getItemViewType, onCreateViewHolder
 * and onBindViewHolder all read the same type, so the holder cast in onBindViewHolder matches the
 * holder that was created. setData must run before rows appear, because the count is 0 while the
 * list is null.
 */
package com.cybevan.freewifi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.bean.GeneralResultInfo;
import com.cybevan.freewifi.databinding.MainContentListFunctionRecyclerItemBinding;
import com.library.common.LogUtils;
import com.dorrito.analytics.AnalyticsUtils;

import java.util.List;

public class GeneralResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The click handler casts this to Activity to finish it, so the adapter must be built with an
     * Activity for taps to work.
     */
    private Context mContext;
    /**
     * Null until setData; it then holds the caller's own list, not a copy.
     */
    private List<GeneralResultInfo> mData;
    private LayoutInflater mLayoutInflater;

    public GeneralResultListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 2: ad item
        if (viewType == 2) {
            View view =
                    mLayoutInflater.inflate(R.layout.general_result_ad_reycle_item, parent, false);
            return new GeneralResultAdItemHolder(view);
        }
        // 1: function item
        if (viewType == 1) {
            MainContentListFunctionRecyclerItemBinding binding =
                    DataBindingUtil.inflate(
                            mLayoutInflater,
                            R.layout.main_content_list_function_recycler_item,
                            parent,
                            false);
            return new MainListViewHolder(binding);
        }
        // Any type other than 1 or 2 fails here instead of producing a row that cannot be bound.
        throw new IllegalArgumentException("unknown viewType!");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            ((GeneralResultAdItemHolder) holder).bindItem(mData.get(position));
        } else if (viewType == 1) {
            ((MainListViewHolder) holder).bindItem(mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so mData is non-null here.
        return mData.get(position).getType();
    }

    class MainListViewHolder extends RecyclerView.ViewHolder {
        private final MainContentListFunctionRecyclerItemBinding mBinding;

        MainListViewHolder(@NonNull MainContentListFunctionRecyclerItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        void bindItem(GeneralResultInfo item) {
            try {
                mBinding.tvTitle.setText(item.getTitle());
                mBinding.tvDescription.setText(item.getDesc());
                mBinding.ivIcon.setImageResource(item.getIcon());
                itemView.setOnClickListener(
                        view -> {
                            try {
                                // getClassName must give a fully qualified activity class; an
                                // unknown name is only logged and the tap does nothing.
                                Intent intent =
                                        new Intent(
                                                mContext, Class.forName(item.getClassName()));
                                intent.putExtra("com.dorrito.universalwifi.from", item.getSource());
                                // Starting the target and then finishing this screen means back
                                // does not return to the result list.
                                mContext.startActivity(intent);
                                ((Activity) mContext).finish();
                            } catch (ClassNotFoundException e) {
                                LogUtils.e("e: " + e);
                            }
                        });
            } catch (Exception e) {
                // Any failure while filling the row is reported and leaves the row partly bound
                // rather than crashing the list.
                AnalyticsUtils.reportError(e);
            }
        }
    }

    class GeneralResultAdItemHolder extends RecyclerView.ViewHolder {
        LinearLayout adLayout;
        LottieAnimationView lottieAnimationView;

        GeneralResultAdItemHolder(@NonNull View itemView) {
            super(itemView);
            adLayout = itemView.findViewById(R.id.adLayout);
            lottieAnimationView = itemView.findViewById(R.id.lavAdBg);
        }

        void bindItem(GeneralResultInfo item) {
            try {
                if (item.getAdView() == null) {
                    return;
                }

                // A view can have only one parent, so an ad still attached elsewhere, such as in
                // another row, is detached first, or addView below would throw.
                if (item.getAdView().getParent() != null) {
                    ((ViewGroup) item.getAdView().getParent()).removeAllViews();
                }

                lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
                lottieAnimationView.playAnimation();
                // A recycled row may still hold the ad of the item it showed before.
                adLayout.removeAllViews();
                adLayout.addView(item.getAdView());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setData(List<GeneralResultInfo> data) {
        // Replaces the list reference and redraws every row; no per-item change events are sent.
        mData = data;
        notifyDataSetChanged();
    }
}
