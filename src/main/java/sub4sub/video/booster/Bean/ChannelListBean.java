package sub4sub.video.booster.Bean;

/**
 * One channel campaign row of the channel list; passed to the detail screen as an Intent extra.
 * It holds what a view campaign holds, and whether the user already subscribed to the channel.
 */
public class ChannelListBean extends ViewListBean {

    private String isSubscribe;

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
