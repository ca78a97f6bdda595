package sub4sub.video.booster.adapter;

import android.content.Context;

import java.util.List;

import sub4sub.video.booster.Bean.LBCoinListBean;

/**
 * Leaderboard rows of coin totals.
 */
public class LBCoinFragAdapter extends LBSubFragAdapter {

    public LBCoinFragAdapter(List<Object> list, Context context) {
        super(list, context);
    }

    @Override
    protected void bind(Holder holder, Object item) {
        LBCoinListBean bean = (LBCoinListBean) item;
        holder.bind(bean.getUserName(), bean.getUserImage(), bean.getTotalCoins());
    }
}
