package events;

/**
 * EventBus event that SportMapFragment receives to pad the map: its bottom padding becomes the map
 * view's height minus bottomOffset, plus the height of the panel over the map.
 */
public class MapEvent {
    public final int bottomOffset;

    public MapEvent(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }
}
