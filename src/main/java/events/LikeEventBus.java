package events;

import java.util.HashMap;

/**
 * Holds the latest like event of each item, posted by the editors after the server answered.
 */
public class LikeEventBus {

    private static final LikeEventBus instance = new LikeEventBus();
    private final HashMap<String, LikeEvent> latest = new HashMap<>();

    private LikeEventBus() {
    }

    public static LikeEventBus getInstance() {
        return instance;
    }

    public synchronized void post(LikeEvent event) {
        latest.put(event.id, event);
    }
}
