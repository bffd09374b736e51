/*
 * Lets the player write feedback after rating the app. The subject is prefilled with the app name
 * and the star count from the "stars" extra. The send button hands the recipient, subject and
 * message to an email app chooser, but refuses with a toast and a field error while the message is
 * empty.
 */
package com.ralrozo.swipedfruits2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class SendEmailActivity extends Activity {

    EditText toField, subjectField, messageField;
    Button sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity needs a "stars" string extra. Without it, stars is null and the
        // contentEquals call below throws.
        String stars = getIntent().getStringExtra("stars");

        setContentView(R.layout.email_layout);

        String subject = getResources().getString(R.string.app_name);

        // Only the exact string "1" gets the singular form, so "1" gives "Rated 1 Star" and "5"
        // gives "Rated 5 Stars".
        if (stars.contentEquals("1")) {
            subject = subject + ": Rated " + stars + " Star";
        } else {
            subject = subject + ": Rated " + stars + " Stars";
        }

        sendButton = (Button) findViewById(R.id.buttonSend);

        toField = (EditText) findViewById(R.id.editTextTo);
        subjectField = (EditText) findViewById(R.id.editTextSubject);
        messageField = (EditText) findViewById(R.id.editTextMessage);

        messageField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Tapping the message field clears the empty-message error that the send button
               // sets.
               messageField.setError(null);
            }
        });

        subjectField.setText(subject);

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fields are read at click time, so any edits to the prefilled subject are
                // kept.
                String to = toField.getText().toString();
                String subject = subjectField.getText().toString();
                String message = messageField.getText().toString();
                Intent email = new Intent(Intent.ACTION_SEND);

                // EXTRA_EMAIL takes an array of addresses; here it holds only the typed address,
                // which may be empty.
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                email.putExtra(Intent.EXTRA_TEXT, message);

                email.setType("message/rfc822");
                if(message.isEmpty()){
                    Toast.makeText(getBaseContext(),
                            "Please provide your feedback",
                            Toast.LENGTH_SHORT).show();
                    messageField.setError("Please provide your feedback");
                }
                else{
                startActivity(Intent.createChooser(email,
                        "Choose an Email client :"));}
            }

        });

    }

}
