package events;

/**
 * A like toggled on one server item: its new state and count.
 */
public class LikeEvent {

    public final boolean liked;
    public final int position;
    public final String likeCount;
    public final String id;
    public final String type;

    public LikeEvent(boolean liked, int position, String likeCount, String id, String type) {
        this.liked = liked;
        this.position = position;
        this.likeCount = likeCount;
        this.id = id;
        this.type = type;
    }
}
