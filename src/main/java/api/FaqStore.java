/*
 * Parses a JSON FAQ response into three collections and keeps the raw response text in the app's
 * "faq" SharedPreferences file. parseFaq walks the "data" groups and calls parseCategories for
 * each named group, which in turn calls parseQuestions for each named category. The collections
 * live in fields that are never cleared, so repeated parseFaq calls on one instance add to earlier
 * results. getCachedFaq and cacheFaq read and write the stored text independently of parsing.
 */
package api;

import android.content.Context;
import android.content.SharedPreferences;

import com.MySportsApplication;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FaqStore extends ApiClient {
    /**
     * Group names in response order, one entry for each group that has a non-null "name".
     */
    public final ArrayList groupNames;
    /**
     * Maps a group name to the list of its category names.
     */
    public final HashMap categoryNames;
    /**
     * Maps a category name to its list of FaqItem entries, with no group in the key.
     */
    public final HashMap faqItems;

    /**
     * One question and answer pair. expanded starts false and parsing never sets it.
     */
    public static final class FaqItem {
        public boolean expanded;
        public String question;
        public String answer;

        public final boolean getExpanded() {
            return this.expanded;
        }

        public final String getAnswer() {
            return this.answer;
        }

        public final String getQuestion() {
            return this.question;
        }

        public final void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public final void setAnswer(String answer) {
            this.answer = answer;
        }

        public final void setQuestion(String question) {
            this.question = question;
        }
    }

    public FaqStore() {
        this.groupNames = new ArrayList();
        this.categoryNames = new HashMap();
        this.faqItems = new HashMap();
    }

    /**
     * Stores names only for categories with a non-null "name". If "categories" is null or absent,
     * nothing is stored for the group; if every category lacks a name, the group maps to an empty
     * list.
     */
    public final void parseCategories(JSONObject group, String groupName, int groupIndex) throws JSONException {
        ArrayList names = new ArrayList();
        if (!group.isNull("categories")) {
            JSONArray categories = group.optJSONArray("categories");
            int length = categories.length();
            for (int i = 0; i < length; i++) {
                JSONObject category = categories.getJSONObject(i);
                if (!category.isNull("name")) {
                    names.add(category.getString("name"));
                    String key = groupIndex + "-" + i;
                    parseQuestions(category, key, category.getString("name"));
                }
            }
            this.categoryNames.put(groupName, names);
        }
    }

    /**
     * Keeps only entries whose "anwser" is non-null; such an entry must also have "question", or
     * getString throws.
     */
    public final void parseQuestions(JSONObject category, String key, String categoryName) throws JSONException {
        if (!category.isNull("data")) {
            ArrayList items = new ArrayList();
            JSONArray questions = category.optJSONArray("data");
            int length = questions.length();
            for (int i = 0; i < length; i++) {
                JSONObject question = questions.getJSONObject(i);
                if (!question.isNull("anwser")) {
                    FaqItem faqItem = new FaqItem();
                    faqItem.setQuestion(question.getString("question"));
                    faqItem.setAnswer(question.getString("anwser"));
                    items.add(faqItem);
                }
            }
            // A category name that appears in two groups replaces the earlier list here.
            this.faqItems.put(categoryName, items);
        }
    }

    /**
     * Returns null when cacheFaq has never stored a value.
     */
    public final String getCachedFaq() {
        SharedPreferences sharedPreferences = MySportsApplication.getAppInstance().getSharedPreferences("faq", Context.MODE_PRIVATE);
        return sharedPreferences.getString("faq", null);
    }

    /**
     * A JSONException while walking the groups is printed and the partial results are still
     * returned.
     */
    public final ArrayList parseFaq(String response) {
        try {
            JSONObject json = new JSONObject(response);
            try {
                if (!json.isNull("data")) {
                    JSONArray groups = json.getJSONArray("data");
                    int length = groups.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject group = groups.getJSONObject(i);
                        if (!group.isNull("name")) {
                            this.groupNames.add(group.getString("name"));
                            parseCategories(group, group.getString("name"), i);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns the live fields in the order groupNames, categoryNames, faqItems, not
            // copies.
            return CollectionsKt.arrayListOf(this.groupNames, this.categoryNames, this.faqItems);
        } catch (Throwable thrown) {
            // Invalid JSON text fails in the JSONObject constructor and is rethrown unchecked.
            throw sneakyThrow(thrown);
        }
    }

    public final void cacheFaq(String responseText) {
        SharedPreferences sharedPreferences = MySportsApplication.getAppInstance().getSharedPreferences("faq", Context.MODE_PRIVATE);
        // clear removes every key in the "faq" preferences file, not only "faq".
        if (sharedPreferences.getString("faq", null) != null) {
            sharedPreferences.edit().clear().commit();
        }
        // commit writes synchronously, so the value is on disk when the method returns.
        sharedPreferences.edit().putString("faq", responseText).commit();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
