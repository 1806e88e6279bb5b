/*
 * Builds one JSON array per list entity from the POSTS table, parses both with JsonHelper and
 * checks that HomeListEntity and PublishEntity report the same item type for every row. Home items
 * wrap each post's fields under a "post" key, while publish items carry the same fields bare, so
 * the two arrays differ only in that envelope. Types are compared as lists of strings, so a
 * failure shows every row at once.
 */
package com.welderia.coin360.entity;

import com.welderia.coin360.http.JsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Each post shape and the layout type that both list entities pick for it, read as the lists are.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemTypeTest {
    /**
     * Each row holds the tweet_type, the extra JSON fields spliced in after it (empty for none),
     * and the expected getItemType value as text.
     */
    private static final String[][] POSTS = {
            {"normal", "\"normal\":{\"content\":\"a\"}", "0"},
            {"normal", "\"normal\":{\"content\":\"a\",\"images\":[]}", "0"},
            {"normal", "\"normal\":{\"images\":[\"1\"]}", "1"},
            {"normal", "\"normal\":{\"images\":[\"1\",\"2\"]}", "2"},
            {"retweet_normal", "\"retweet\":{\"content\":\"a\"}", "3"},
            {"retweet_normal", "\"retweet\":{\"images\":[\"1\"]}", "4"},
            {"retweet_normal", "\"retweet\":{\"images\":[\"1\",\"2\",\"3\"]}", "5"},
            {"quote", "\"normal\":{\"content\":\"\"},\"quote\":{}", "6"},
            {"quote", "\"normal\":{},\"quote\":{}", "6"},
            {"retweet_quote", "\"quote\":{}", "7"},
            {"quote", "\"normal\":{\"content\":\"a\"},\"quote\":{}", "8"},
            {"poll", "", "0"},
    };

    @Test
    public void bothEntitiesPickTheSameTypeForEachPost() {
        StringBuilder home = new StringBuilder("[");
        StringBuilder publish = new StringBuilder("[");
        for (String[] post : POSTS) {
            // The first row gives {"tweet_type":"normal","normal":{"content":"a"}}; the poll row's
            // empty fields add no comma.
            String fields = "{\"tweet_type\":\"" + post[0] + "\"" + (post[1].isEmpty() ? "" : "," + post[1]) + "}";
            // A length above 1 means something follows the opening bracket, so the comma goes in
            // only from the second element on.
            home.append(home.length() > 1 ? "," : "").append("{\"post\":").append(fields).append("}");
            publish.append(publish.length() > 1 ? "," : "").append(fields);
        }
        List<HomeListEntity> homeItems = JsonHelper.fromJsonList(home + "]", HomeListEntity.class);
        List<PublishEntity> publishItems = JsonHelper.fromJsonList(publish + "]", PublishEntity.class);
        List<String> expected = new ArrayList<>();
        List<String> homeTypes = new ArrayList<>();
        List<String> publishTypes = new ArrayList<>();
        // Pairs row i with parsed item i, so this relies on both parsed lists keeping the array
        // order.
        for (int i = 0; i < POSTS.length; i++) {
            expected.add(POSTS[i][2]);
            homeTypes.add(String.valueOf(homeItems.get(i).getItemType()));
            publishTypes.add(String.valueOf(publishItems.get(i).getItemType()));
        }
        assertEquals(expected, homeTypes);
        assertEquals(expected, publishTypes);
    }
}
