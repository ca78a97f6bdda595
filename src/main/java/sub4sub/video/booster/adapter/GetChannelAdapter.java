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

import java.util.ArrayList;
import java.util.List;

import sub4sub.video.booster.R;
import sub4sub.video.booster.network.model.Item;

/**
 * Channels found by a search, with a loading row at the end while more pages may come.
 */
public class GetChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 1;

    public interface ClickListener {
        void onItemClick(int p, View v);
    }

    private final Context mContext;
    private final List<Item> mItems = new ArrayList<>();
    private boolean isLoadingAdded = false;
    private ClickListener mClickListener;

    public GetChannelAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void clear() {
        isLoadingAdded = false;
        mItems.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<Item> items) {
        int from = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(from, items.size());
    }

    public void addLoadingFooter() {
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            mItems.add(null);
            notifyItemInserted(mItems.size() - 1);
        }
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            mItems.remove(mItems.size() - 1);
            notifyItemRemoved(mItems.size());
        }
    }

    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) == null ? TYPE_LOADING : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADING) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_loading, parent, false)) {
            };
        }
        return new ChannelHolder(inflater.inflate(R.layout.item_campaign, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChannelHolder) {
            Item item = mItems.get(position);
            ChannelHolder channelHolder = (ChannelHolder) holder;
            channelHolder.mTitle.setText(item.getSnippet().getTitle());
            Glide.with(mContext).load(item.getSnippet().getThumbnails().getMedium().getUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.image_placeholder))
                    .into(channelHolder.mImage);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private class ChannelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView mImage;
        final TextView mTitle;

        ChannelHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.iv_campaign_image);
            mTitle = itemView.findViewById(R.id.tv_campaign_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                mClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }
}
