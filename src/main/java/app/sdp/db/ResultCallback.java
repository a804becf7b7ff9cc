/*
 * Receives the certificate list that LoadTask produces through CertLoader.
 */
package app.sdp.db;

import java.util.ArrayList;

public interface ResultCallback {
    void onListLoaded(ArrayList list);
}
