package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.model;

/**
 * A saved remote: its device category, icon, index, name and the file holding its codes.
 */
public class RemoteModel {

    private String category;
    private String imageName;
    private String index;
    private String name;
    private String fileName;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
