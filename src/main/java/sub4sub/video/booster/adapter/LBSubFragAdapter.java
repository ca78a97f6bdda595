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

import sub4sub.video.booster.Bean.LBSubListBean;
import sub4sub.video.booster.R;

/**
 * Leaderboard rows of subscription tasks: user image, name and total.
 */
public class LBSubFragAdapter extends RecyclerView.Adapter<LBSubFragAdapter.Holder> {

    private final List<Object> mList;
    private final Context mContext;

    public LBSubFragAdapter(List<Object> list, Context context) {
        mList = list;
        mContext = context;
    }

    /**
     * Fills one row from its bean.
     */
    protected void bind(Holder holder, Object item) {
        LBSubListBean bean = (LBSubListBean) item;
        holder.bind(bean.getUserName(), bean.getUserImage(), bean.getTotalTask());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboard, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        bind(holder, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final ImageView mImage;
        private final TextView mName;
        private final TextView mTotal;

        Holder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.iv_user_image);
            mName = itemView.findViewById(R.id.tv_user_name);
            mTotal = itemView.findViewById(R.id.tv_user_total);
        }

        void bind(String name, String imageUrl, String total) {
            mName.setText(name);
            mTotal.setText(total);
            Glide.with(mContext).load(imageUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.image_placeholder))
                    .into(mImage);
        }
    }
}
