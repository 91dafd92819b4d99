package model;

/**
 * One entry of the DSLR frame list: the thumbnail drawn in the list and the overlay drawn over the
 * photo when the entry is chosen.
 */
public class FrameItem {

    private int frameId;
    private int frameResource;

    public FrameItem(int frameId, int frameResource) {
        this.frameId = frameId;
        this.frameResource = frameResource;
    }

    /**
     * The thumbnail drawable shown in the list row.
     */
    public int getFrameId() {
        return frameId;
    }

    /**
     * The overlay drawable put over the photo.
     */
    public int getFrameResource() {
        return frameResource;
    }
}
