package com.ixvinix.mhealth.FourSquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older place search's reply, as its HTTP client hands it over (onSuccess): FourSquareActivity itself needs
 * Play services' location client, and the search's Graph host is not called from here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CLS_FbPlaceApiTest {

    @Test
    public void aPlaceWithoutStreetIsListedAndABadReplyReachesTheScreen() {
        List<ArrayList<FsqVenue>> got = new ArrayList<>();
        CLS_FbPlaceApi api = new CLS_FbPlaceApi(RuntimeEnvironment.getApplication(), places -> got.add(new ArrayList<>(places)));
        api.onSuccess("{\"data\":[{\"name\":\"Park\",\"location\":{\"latitude\":25.03,\"longitude\":121.56}},"
                + "{\"name\":\"Cafe\",\"location\":{\"street\":\"1 Main St\",\"latitude\":25.04,\"longitude\":121.56}}]}");
        assertEquals(1, got.size());
        assertEquals(2, got.get(0).size());
        assertEquals("Park", got.get(0).get(0).name);
        assertNull(got.get(0).get(0).address);
        assertEquals("1 Main St", got.get(0).get(1).address);

        api.onSuccess("<html>Service Unavailable</html>"); // not JSON: the screen is told there are no places
        assertEquals(2, got.size());
        assertEquals(0, got.get(1).size());
    }
}
