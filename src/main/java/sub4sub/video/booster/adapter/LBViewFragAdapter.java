package sub4sub.video.booster.adapter;

import android.content.Context;

import java.util.List;

/**
 * Leaderboard rows of view tasks; their beans are filled like those of subscription tasks.
 */
public class LBViewFragAdapter extends LBSubFragAdapter {

    public LBViewFragAdapter(List<Object> list, Context context) {
        super(list, context);
    }
}
