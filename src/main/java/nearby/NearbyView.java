package nearby;

import java.util.ArrayList;

/** Receives the places that NearbyPresenter found, on the main thread. */
public interface NearbyView {
    void onPlacesLoaded(ArrayList results);
}
