package listener;

/** Receives the data that a sports bank loader fetched: dataType names what data holds. */
public interface SelectionCallback {
    void onDataLoaded(int dataType, Object data);
}
