package sub4sub.video.booster.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import sub4sub.video.booster.Bean.ViewListBean;
import sub4sub.video.booster.R;

/**
 * Rows of the view campaign list. The list also holds ad slots (null until an ad loads, then the
 * ad), which get an ad row.
 */
public class ViewFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CAMPAIGN = 0;
    private static final int TYPE_AD = 1;

    protected final List<Object> mList;
    protected final Context mContext;

    public ViewFragAdapter(List<Object> list, Context context) {
        mList = list;
        mContext = context;
    }

    /**
     * Whether the entry is a campaign row rather than an ad slot.
     */
    protected boolean isCampaign(Object item) {
        return item instanceof ViewListBean;
    }

    protected void bindCampaign(CampaignHolder holder, Object item) {
        ViewListBean bean = (ViewListBean) item;
        holder.bind(bean.getCampaignTitle(), bean.getCampaignImageUrl());
    }

    @Override
    public int getItemViewType(int position) {
        return isCampaign(mList.get(position)) ? TYPE_CAMPAIGN : TYPE_AD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CAMPAIGN) {
            return new CampaignHolder(inflater.inflate(R.layout.item_campaign, parent, false));
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_ad, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CampaignHolder) {
            bindCampaign((CampaignHolder) holder, mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    protected class CampaignHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mTitle;
        final TextView mStatus;

        CampaignHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.iv_campaign_image);
            mTitle = itemView.findViewById(R.id.tv_campaign_title);
            mStatus = itemView.findViewById(R.id.tv_campaign_status);
        }

        void bind(String title, String imageUrl) {
            mTitle.setText(title);
            Glide.with(mContext).load(imageUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.image_placeholder))
                    .into(mImage);
        }
    }
}
