/*
 * Robolectric test of the feedback form. The stars extra fills the subject, an empty message is
 * refused with a field error, and a filled form starts a chooser around an ACTION_SEND email.
 */
package com.ralrozo.swipedfruits2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendEmailActivityTest {

    @Test
    public void feedbackFormFillsSubjectRefusesEmptyMessageAndSendsToChooser() {
        // A stars extra of "4" must give the subject "SwipedFruits2: Rated 4 Stars".
        SendEmailActivity form = Robolectric.buildActivity(SendEmailActivity.class,
                new Intent().putExtra("stars", "4")).setup().get();
        EditText subject = form.findViewById(R.id.editTextSubject);
        assertEquals("SwipedFruits2: Rated 4 Stars", subject.getText().toString());

        Button send = form.findViewById(R.id.buttonSend);
        EditText message = form.findViewById(R.id.editTextMessage);
        // Sending with the message left empty sets an error on the message field and starts no
        // activity.
        send.performClick();
        assertEquals("Please provide your feedback", message.getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.editTextTo)).setText("player@example.com");
        message.setText("Great game");
        send.performClick();
        // The chooser wraps the email intent in EXTRA_INTENT, carrying the To address as a
        // one-element array, the subject and the message text.
        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"player@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("SwipedFruits2: Rated 4 Stars", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Great game", email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
