/*
 * Stand-in for the Weibo service, which can't be reached here. Like a network client it takes a
 * status and a listener and answers from a background thread: a blank status is refused, any
 * other is kept in memory, in the order accepted, and reported as posted. Nothing leaves the
 * machine.
 */
package weibo;

import java.util.ArrayList;
import java.util.List;

public class WeiboClient {

    public interface Listener {
        void onComplete(String status);

        void onError(Exception e);
    }

    private static final List<String> statuses = new ArrayList<String>();

    /** The statuses accepted so far, oldest first. */
    public static List<String> getStatuses() {
        synchronized (statuses) {
            return new ArrayList<String>(statuses);
        }
    }

    public static void update(final String status, final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (status == null || status.trim().length() == 0) {
                    listener.onError(new IllegalArgumentException("The status is empty."));
                    return;
                }
                synchronized (statuses) {
                    statuses.add(status);
                }
                listener.onComplete(status);
            }
        }).start();
    }
}
