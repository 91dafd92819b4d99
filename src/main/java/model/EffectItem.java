package model;

/**
 * One entry of the DSLR effect list: the label shown under the thumbnail and the drawable the
 * thumbnail is decoded from.
 */
public class EffectItem {

    private String name;
    private int imageId;

    public EffectItem(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}
