/*
 * Callback that receives the text content of a scan result.
 */
package app.qrscan;

public interface ResultCallback {
    void onResult(String content);
}
