/*
 * Drives FeedBackActivity through its submit handler: empty content shows a prompt toast and keeps
 * the screen open, while filled content goes to the test backend with the contact, then a thanks
 * toast shows and the activity finishes. The counter tracks the content length against 200.
 */
package com.welderia.coin360.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.welderia.coin360.AppTestBase;
import com.welderia.coin360.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FeedBackActivityTest extends AppTestBase {

    @Test
    public void emptyContentSendsNothingAndContentIsSent() throws Exception {
        final FeedBackActivity activity = launch(FeedBackActivity.class);
        assertEquals("意见反馈", activity.getSupportActionBar().getTitle());
        EditText content = activity.findViewById(R.id.edt_content);
        TextView count = activity.findViewById(R.id.tv_count);

        // Passes null, since the handler does not need the clicked view.
        activity.onClick(null);
        assertEquals("我们很需要您的建议", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        content.setText("希望增加行情提醒");
        // The eight-character text gives 8/200.
        assertEquals("8/200", count.getText().toString());
        ((EditText) activity.findViewById(R.id.edt_contact)).setText("a@b.c");
        activity.onClick(null);
        waitFor(activity::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.getFeedback().size());
        assertEquals("希望增加行情提醒", backend.getFeedback().get(0)[0]);
        assertEquals("a@b.c", backend.getFeedback().get(0)[1]);
        // The counter still follows the text after submit, back to 0/200.
        content.setText("");
        assertEquals("0/200", count.getText().toString());
    }
}
