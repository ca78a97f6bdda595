package sub4sub.video.booster.Bean;

/**
 * One row of the view leaderboard: the same fields as a subscription row.
 */
public class LBViewListBean extends LBSubListBean {
}
