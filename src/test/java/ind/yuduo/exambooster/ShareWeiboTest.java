/*
 * Robolectric tests of sharing an exam's progress through the Weibo client. openShare adds an exam
 * through the add screen, opens its detail screen, clicks the share sign and builds ShareWeibo
 * from the recorded intent. The client answers on its own thread, so results that come back from
 * it are awaited by polling the toast count and idling the main looper. Its list of statuses is
 * static, so checks compare against the size taken before the click, never an absolute size.
 */
package ind.yuduo.exambooster;

import static ind.yuduo.exambooster.AddExamActivityTest.addThroughScreen;
import static ind.yuduo.exambooster.AddExamActivityTest.text;
import static ind.yuduo.exambooster.ExamDetailTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import weibo.WeiboClient;

@RunWith(RobolectricTestRunner.class)
public class ShareWeiboTest {

    /** Opens the share screen from the detail of a freshly added exam, six days ahead. */
    private static ShareWeibo openShare() {
        addThroughScreen("Latin", 6, false);
        ExamDetail detail = openDetail(0);
        detail.findViewById(R.id.edit_exam_sign).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareWeibo.class.getName(), share.getComponent().getClassName());
        return Robolectric.buildActivity(ShareWeibo.class, share).setup().get();
    }

    /** The Weibo answer comes from another thread: waits for the toast it posts. */
    private static String awaitNewToast(int shownBefore) throws InterruptedException {
        // Polls at most 200 times at 25 ms each, roughly 5 s, and stops as soon as the toast count
        // moves past shownBefore.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == shownBefore; i++) {
            Thread.sleep(25);
            // Idling runs whatever the background answer posted to the main looper, which is where
            // the toast is actually shown.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After a timeout this returns the latest toast's text, which is then not a new one, so
        // the caller's assertion fails.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void postsTheComposedMessageThroughWeibo() throws Exception {
        ShareWeibo share = openShare();
        String message = text(share, R.id.weiboContent);
        // no period has ended: index 0, level 1
        assertEquals("Latin: 6 days left. My effort index is 0%, effort level 1 of 5. #ExamBooster", message);

        int before = WeiboClient.getStatuses().size();
        share.findViewById(R.id.shareWeiboBtn).performClick();
        // The count passed is 0, so the success toast is expected to be the first toast of this
        // test.
        assertEquals(share.getString(R.string.shareWeiboSucceed), awaitNewToast(0));
        assertEquals(before + 1, WeiboClient.getStatuses().size());
        // The status at the old size is the one this click added, and it must match the composed
        // text exactly.
        assertEquals(message, WeiboClient.getStatuses().get(before));
    }

    @Test
    public void withoutANetworkTheShareSignOnlyToasts() {
        addThroughScreen("Greek", 6, false);
        ExamDetail detail = openDetail(0);
        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        detail.findViewById(R.id.edit_exam_sign).performClick();
        assertEquals(detail.getString(R.string.noNetwork), ShadowToast.getTextOfLatestToast());
        // Offline, the share screen is not started at all.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void tooLongOrEmptyMessagesAreNotPosted() throws Exception {
        ShareWeibo share = openShare();
        EditText content = (EditText) share.findViewById(R.id.weiboContent);
        int before = WeiboClient.getStatuses().size();

        // new char[141] is filled with '\0', and replace turns it into a string of 141 'a'
        // characters.
        content.setText(new String(new char[141]).replace('\0', 'a'));
        share.findViewById(R.id.shareWeiboBtn).performClick();
        // The too-long text is refused at once, without waiting for another thread, so the latest
        // toast can be read directly.
        assertEquals(share.getString(R.string.weiboTooLong), ShadowToast.getTextOfLatestToast());

        content.setText("");
        int shown = ShadowToast.shownToastCount();
        share.findViewById(R.id.shareWeiboBtn).performClick();
        // An empty message gets past the share screen and is refused on the client's thread, so
        // the failure toast has to be awaited.
        assertEquals(share.getString(R.string.shareWeiboFailed), awaitNewToast(shown));
        // Neither attempt added a status.
        assertEquals(before, WeiboClient.getStatuses().size());
    }
}
