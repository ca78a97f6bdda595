package sub4sub.video.booster.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import sub4sub.video.booster.Bean.ChannelListBean;
import sub4sub.video.booster.R;

/**
 * Rows of the subscribe campaign list: like the view list, and each row tells whether the user
 * already subscribed to the channel.
 */
public class ChannelFragAdapter extends ViewFragAdapter {

    public ChannelFragAdapter(List<Object> list, Context context) {
        super(list, context);
    }

    @Override
    protected boolean isCampaign(Object item) {
        return item instanceof ChannelListBean;
    }

    @Override
    protected void bindCampaign(CampaignHolder holder, Object item) {
        ChannelListBean bean = (ChannelListBean) item;
        holder.bind(bean.getCampaignTitle(), bean.getCampaignImageUrl());
        holder.mStatus.setVisibility(View.VISIBLE);
        holder.mStatus.setText("1".equals(bean.getIsSubscribe()) ? R.string.subscribed : R.string.not_subscribed);
    }
}
