package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.model;

/**
 * One promo tile: the app's name, its image URL and the store URL it opens.
 */
public class AdsModel {

    private String name;
    private String imgurl;
    private String playurl;

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    /**
     * The store link, the kind RemoteUtils.openLink opens with ACTION_VIEW.
     */
    public String getPlayurl() {
        return playurl;
    }
}
