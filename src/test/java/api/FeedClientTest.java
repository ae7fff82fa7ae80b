package api;

import static org.junit.Assert.assertEquals;

import app.model.SportRecord2;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed list reply lands in SportRecord2 under the names that the feed screens read. */
@RunWith(RobolectricTestRunner.class)
public class FeedClientTest {
    @Test
    public void feedListFillsTheFieldsTheFeedScreensRead() throws Exception {
        FeedClient client = new FeedClient();
        client.setFeeds(new LinkedList<>());
        client.requestType = client.typeFeedList;
        client.handleResponse("{\"ret\":{\"returnCode\":\"RET_OK\"},\"data\":[{\"feedId\":7,\"type\":\"WORKOUT\","
                + "\"from\":{\"guid\":\"ABCDEFGHIJKLMNOPQRSTUVWXYZ\",\"nickname\":\"Amy\",\"source\":\"a.jpg\"},"
                + "\"likes\":3,\"comments\":{\"count\":2},\"userLike\":\"Y\",\"publishDatetime\":\"2024-01-02T03:04:05Z\","
                + "\"parentObject\":{\"sportId\":11,\"duration\":600,\"distance\":2000}}]}", "member1");
        assertEquals("RET_OK", client.getResultCode());
        SportRecord2 feed = client.feeds.getFirst();
        assertEquals(7, feed.localId);
        assertEquals("WORKOUT", feed.title);
        assertEquals("ABCDEFGHIJKLMNOPQRSTUV", feed.mapPath);
        assertEquals("Amy", feed.thumbPath);
        assertEquals("a.jpg", feed.shareLink);
        assertEquals(3, feed.heartRateAvg);
        assertEquals(2, feed.heartRateMax);
        assertEquals("Y", feed.cadence);
        assertEquals(1704164645000L, feed.pauseTime);
        assertEquals("member1", feed.photoPath);
        assertEquals(11, feed.sportMode);
        assertEquals(600, feed.calories);
        assertEquals(2000, feed.speed);

        client.handleResponse("", "member1");
        assertEquals("RET_NO_NETWORK", client.getResultCode());
    }
}
