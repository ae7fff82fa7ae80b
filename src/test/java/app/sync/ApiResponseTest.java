/*
 * Parses three replies and checks the return code and data that each one exposes: a successful
 * reply bound to a data class, a failure, and a missing body.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model2.BeaconFilterData;
import app.model2.BeaconFilterDataList;

/** The server envelope that every app.sync client reads its result from. */
@RunWith(RobolectricTestRunner.class)
public class ApiResponseTest {
    @Test
    public void okEnvelopeGivesItsDataAndErrorsKeepNone() {
        ApiResponse settings = new ApiResponse();
        // The class argument names the type that data is bound to, and getDataArray still gives
        // the raw array.
        settings.parseResponse("{\"ret\":{\"returnCode\":\"RET_OK\",\"returnMsg\":\"ok\",\"description\":\"done\"},"
                + "\"data\":[{\"UUID\":\"u1\",\"RSSI\":-60,\"SPORTID\":[1]}]}", BeaconFilterDataList.class);
        assertEquals("RET_OK", settings.getReturnCode());
        assertEquals("done", settings.getDescription());
        assertEquals(1, settings.getDataArray().length());
        // an array is bound as {"data":[...]}, each field by its JSON name
        BeaconFilterData filter = (BeaconFilterData) ((BeaconFilterDataList) settings.getParsedData()).getData().get(0);
        assertEquals("u1", filter.getUuid());
        assertEquals(-60, filter.getRssi());

        ApiResponse failed = new ApiResponse();
        // A return code other than RET_OK leaves no data object, even though data holds one.
        failed.parseResponse("{\"ret\":{\"returnCode\":\"RET_WRONG_PASSWORD\",\"returnMsg\":\"x\",\"description\":\"x\"},"
                + "\"data\":{\"guid\":\"G1\"}}");
        assertEquals("RET_WRONG_PASSWORD", failed.getReturnCode());
        assertNull(failed.getDataObject());

        ApiResponse noBody = new ApiResponse();
        // A null body gives the code "4444" instead of throwing.
        noBody.parseResponse(null);
        assertEquals("4444", noBody.getReturnCode());
    }
}
