/*
 * Wraps a JSONObject so that a for-each loop can run over its keys, using the iterator from
 * keys().
 */
package garnetec.setting;

import java.util.Iterator;

import org.json.JSONObject;

class JsonKeys implements Iterable<String> {
    final JSONObject json;
    @Override
    public Iterator<String> iterator() {
        return json.keys();
    }
    JsonKeys(JSONObject json) {
        this.json = json;
    }
}
