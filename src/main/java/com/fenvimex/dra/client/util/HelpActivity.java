/*
 * Shows a help screen whose title and HTML-formatted text come from the launching intent's extras,
 * with a button that closes it; on pause it refreshes the logged-in user's last login time.
 */
package com.fenvimex.dra.client.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fenvimex.dra.client.BaseDraActivity;
import com.fenvimex.dra.client.R;

public class HelpActivity extends BaseDraActivity {

	/**
	 * Extra keys the caller puts on the intent; a missing title or text extra is shown as an empty
	 * string.
	 */
	public static String HELP_TITLE = "help_title";
	public static String HELP_TEXT = "help_text";
	public static String HELP_WARMLOGON = "help_Warm_logon";

	private boolean warmLogon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        
		Intent intent = getIntent();

		String help_title;
		if (intent.getStringExtra(HELP_TITLE) != null)
			help_title = intent.getStringExtra(HELP_TITLE);
		else
			help_title = "";
		
		String helpText;
		if (intent.getStringExtra(HELP_TEXT) != null)
			helpText = intent.getStringExtra(HELP_TEXT);
		else
			helpText = "";
		
		warmLogon = intent.getBooleanExtra(HELP_WARMLOGON, false);

		TextView helpTitle = (TextView) findViewById(R.id.help_title);
		helpTitle.setText(help_title);

		TextView helptextView = (TextView) findViewById(R.id.help_text);
		// The text is parsed as HTML, so tags in the extra become formatting rather than literal
		// text.
		helptextView.setText(Html.fromHtml(helpText));

        View closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// The time is updated only for a logged-in user, so it moves forward each time this screen
    	// pauses during a session.
    	if(userController.getUser().isLoggedIn())
			userController.setLastLoginTime();
    }
}
