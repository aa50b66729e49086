// Stand-in for the Syncbak session helper (Syncbak's SDK and API are not served here):
// no session is ever started, so stopping one does nothing.
package bridge;

public class SyncbakAPIHelper {

    public void stopSession() {
    }
}
