package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.model;

/**
 * A device type on MainActivity's grid: its type key, name, icon and whether its remotes are
 * downloaded.
 */
public class DownloadableRemoteModel {

    /**
     * These four fields are the keys ActivityHelper saves. The TV entry has type "tv", imageName
     * "ic_tv" and displayName "TV".
     */
    private boolean downloaded;
    private String imageName;
    private String type;
    private String displayName;

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
