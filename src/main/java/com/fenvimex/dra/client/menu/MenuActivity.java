/*
 * Main menu screen with two leave and two arrive options, whose enabled state depends on whether
 * the server reports a current shunt part in transit. On each resume, while the user is logged in
 * and the session lives, checkForShuntPart sends a request tagged with a fresh UUID. The reply
 * arrives as a ShuntPartCheckedEvent in onEvent, which drops replies carrying another identifier
 * and then calls toggleButtons. The screen switches between the button grid and a list of the
 * part's rail cars. flipInTransit does that switch and requests the part again each time. The back
 * key and the home arrow close the list before doing anything else.
 */
package com.fenvimex.dra.client.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvimex.dra.client.BaseDraActivity;
import com.fenvimex.dra.client.FooterText;
import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.controllers.flow.Flows;
import com.fenvimex.dra.client.railcars.RailCarsWithCargoAdapter;
import com.fenvimex.dra.client.util.DraDialog;
import com.fenvimex.dra.client.util.HelpActivity;

import java.util.Date;
import java.util.UUID;

public class MenuActivity extends BaseDraActivity {
	
	private ListView list;
	private LinearLayout buttons;
	private RailCarsWithCargoAdapter railCarAdapter;
	private Button leaveButton;
	private Button arriveButton;
	private Button leaveCompanyButton;
	private Button arriveCompanyButton;
	
	/**
	 * Identifier of the latest shunt part request. onEvent acts only on a reply carrying this
	 * exact value, so replies to older requests are ignored.
	 */
	private String shuntPartRequestIdentifier = "";
	
	// 32 dp
	int paddingDp = 32;
	// 8 dp
	int paddingDpArrive = 8;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		fillUI();
		
		// Without a logged-in user and a live session no request is sent. The buttons then keep
		// the state that initializeUI or the last reply left them in.
		if (userController.getUser().isLoggedIn() && !userController.sessionExpired()) {
			checkForShuntPart();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menumain, menu);
		
		getActionBar().setTitle(getResources().getString(R.string.menu_welcome));
		getActionBar().setSubtitle(getResources().getString(R.string.menu_dra));
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home arrow acts only while the rail car list is showing, and then flips back to
			// the buttons.
			if(list.getVisibility() != View.GONE){
				flipInTransit();
			}
			break;
		default:
			// Other items go to the base activity, but true is returned either way, so every item
			// counts as handled here.
			super.onOptionsItemSelected(item);
			break;
		}
		
		return true;
	}
	
	/**
	 * Set the UI including views.
	 */
	private void initializeUI() {
		setContentView(R.layout.menu);
		new FooterText(this).placeFooterText();
		
		dq.id(R.id.userText).text(userController.getUser().getDisplayTitle());
		dq.id(R.id.companyText).text(
				userController.getUser() != null ? userController.getUser().getCompany()
						.getCode() : "");
		dq.id(R.id.transitText).invisible();
		
		list = dq.id(R.id.list).getListView();
		// The list starts hidden, so the screen opens on the buttons. onBackPressed and the home
		// item use the list's visibility to tell which of the two states is showing.
		list.setVisibility(View.GONE);
		buttons = (LinearLayout)dq.id(R.id.buttons).getView();
		
		// The strings match the public handler methods leave, arrive, companyLeave and
		// companyArrive below. Because they are named as text rather than referenced, renaming a
		// handler means changing its string here too.
		leaveButton = dq.id(R.id.button_leave).clicked(this, "leave").getButton();
		arriveButton = dq.id(R.id.button_arrive).clicked(this, "arrive").getButton();
		leaveCompanyButton = dq.id(R.id.button_company_leave).clicked(this, "companyLeave")
				.getButton();
		
		// Company arrive starts disabled, and toggleButtons sets all four buttons once a matching
		// reply arrives.
		arriveCompanyButton = dq.id(R.id.button_company_arrive).clicked(this, "companyArrive")
				.enabled(false).getButton();
	}
	
	private void fillUI() {
		dq.id(R.id.userText).text(userController.getUser().getDisplayTitle());
		dq.id(R.id.companyText).text(userController.getUser().getCompany().getCode());
		dq.id(R.id.transitText).invisible();
	}
	
	private void disableButtons() {
		arriveButton.setEnabled(false);
		leaveButton.setEnabled(false);
		leaveCompanyButton.setEnabled(false);
		arriveCompanyButton.setEnabled(false);
	}
	
	/**
	 * Request for the server to return the current shuntpart
	 */
	private void checkForShuntPart() {
		// The spinner shows and all buttons are disabled until the matching reply reaches onEvent.
		// There toggleButtons hides the spinner and enables the right buttons again.
		setProgressBarIndeterminateVisibility(true);
		disableButtons();
		
		// pass a unique identifier, so no reply to an earlier request matches
		shuntPartRequestIdentifier = UUID.randomUUID().toString();
		
		shuntPartController.requestShuntPart(userController.getUser(), this,
				shuntPartRequestIdentifier);
	}
	
	/**
	 * If user clicks the return bottom when in ListView
	 * and when in the buttons view quit the application if
	 * desired
	 */
	@Override
	public void onBackPressed() {
		
		// Back first closes the rail car list. Only from the button grid does it ask whether to
		// exit.
		if(list.getVisibility() != View.GONE){
			flipInTransit();
		} else {
			new DraDialog.Builder()
			.createWarningDialog(this)
			.header("Afsluiten")
			.message("Weet u zeker dat u wil afsluiten?")
			.textPositiveButton(R.string.error_dialog_exit_button_title)
			.textNegativeButton(R.string.no)
			.callback(new DraDialog.Callback() {
				@Override
				public void confirm() {
					exitApp();
				}
			}).build().show();
		}
	}
	
	private void exitApp() {
		// Logs out first, then sends the task to the background and calls the application's
		// onTerminate directly.
		userController.logoutAndShutDown();
		moveTaskToBack(true);
		application.onTerminate();
	}
	
	private void toggleButtons() {
		boolean shuntPartExists = !getCurrentShuntPart().isEmpty();
		
		if (shuntPartExists) {
			TextView transitText = dq.find(R.id.transitText).getTextView();
			// A single rail car uses its own string. Otherwise the count is formatted into the
			// plural label, so a part with 3 cars fills the format with 3.
			if (getCurrentShuntPart().getRailCars().size() == 1) {
				dq.id(transitText).text(
						Html.fromHtml(getResources().getString(
						R.string.label_current_shuntpart_in_tranist_single))).visible();
			} else {
				dq.id(transitText)
						.text(Html.fromHtml(String.format(
								getResources().getString(
										R.string.label_current_shuntpart_in_tranist),
								getCurrentShuntPart().getRailCars().size()))).visible()
						.visible();
			}
			
			// The forward arrow marks the transit text as tappable, and a tap opens the rail car
			// list through flipInTransit.
			transitText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
					.getDrawable(R.drawable.forward), null);
			
			transitText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					flipInTransit();
				}
			});
		}
		
		// Enable, style and pad the buttons
		if (shuntPartExists) {
			// With a part in transit, both leave buttons are greyed and disabled and both arrive
			// buttons are enabled in blue. The else branch is the mirror image, and both branches
			// reset the padding.
			leaveButton.setEnabled(false);
			leaveButton.setBackground(getResources().getDrawable(R.drawable.home_grey_button));
			
			// Convert the dps to pixels, based on the screen's density scale
			float density = getApplicationContext().getResources().getDisplayMetrics().density;
			// Padding is given in dp, scaled by the screen density and truncated. At a density of
			// 1.5, 32 dp becomes 48 px and 8 dp becomes 12 px. At 1.33, 32 dp becomes 42 px.
			int paddingPixel = (int) (paddingDp * density);
			int paddingPixelArrive = (int) (paddingDpArrive * density);
			
			leaveButton.setPadding(0, paddingPixel, 0, 0);
			
			leaveCompanyButton.setEnabled(false);
			leaveCompanyButton.setBackground(getResources()
					.getDrawable(R.drawable.home_grey_button));
			leaveCompanyButton.setPadding(0, paddingPixel, 0, 0);
			
			arriveButton.setEnabled(true);
			arriveCompanyButton.setEnabled(true);
			arriveButton.setBackground(getResources().getDrawable(R.drawable.blue_button));
			arriveCompanyButton.setBackground(getResources().getDrawable(R.drawable.blue_button));
			
			arriveButton.setPadding(0, paddingPixelArrive, 0, 0);
			arriveCompanyButton.setPadding(0, paddingPixelArrive, 0, 0);
			
		} else {
			
			// Convert the dps to pixels, based on the screen's density scale
			float density = getApplicationContext().getResources().getDisplayMetrics().density;
			int paddingPixel = (int) (paddingDp * density);
			int paddingPixelArrive = (int) (paddingDpArrive * density);
			
			arriveButton.setEnabled(false);
			arriveButton.setBackground(getResources().getDrawable(R.drawable.home_grey_button));
			arriveCompanyButton.setEnabled(false);
			arriveCompanyButton.setBackground(getResources()
					.getDrawable(R.drawable.home_grey_button));
			
			leaveButton.setEnabled(true);
			leaveCompanyButton.setEnabled(true);
			leaveButton.setBackground(getResources().getDrawable(R.drawable.blue_button));
			leaveCompanyButton.setBackground(getResources().getDrawable(R.drawable.blue_button));
			
			leaveButton.setPadding(0, paddingPixel, 0, 0);
			leaveCompanyButton.setPadding(0, paddingPixel, 0, 0);
			
			arriveButton.setPadding(0, paddingPixelArrive, 0, 0);
			arriveCompanyButton.setPadding(0, paddingPixelArrive, 0, 0);
		}
		// Ends the busy state that checkForShuntPart started.
		setProgressBarIndeterminateVisibility(false);
	}
	
	private void flipInTransit() {
		// Every flip, in either direction, sends a fresh request. This replaces the identifier, so
		// a reply still on its way for the previous request is dropped.
		checkForShuntPart();
		
		if (list.getVisibility() == View.GONE) {
			list.setVisibility(View.VISIBLE);
			buttons.setVisibility(View.GONE);
			
			// The adapter is rebuilt each time the list opens, from the current part's rail cars,
			// with the user's company passed to disableInformation.
			railCarAdapter = new RailCarsWithCargoAdapter.Builder()
			.createStandardAdapter(this.getApplicationContext(), R.id.list,
					getCurrentShuntPart().getRailCars()).disableInformation(userController.getUser().getCompany())
					.build();
			
			list.setAdapter(railCarAdapter);
			
			railCarAdapter.notifyDataSetChanged();
			
			/**
			 * Exclude the whole DataStore from testing
			 */
			try {
				// The home arrow is toggled only when DataStoreTest cannot be loaded. When that
				// class is on the classpath, the action bar is left untouched.
				Class.forName("com.fenvimex.dra.client.DataStoreTest");
			} catch (ClassNotFoundException cne) {
				getActionBar().setDisplayHomeAsUpEnabled(true);
			}
			
		} else {
			list.setVisibility(View.GONE);
			buttons.setVisibility(View.VISIBLE);
			
			/**
			 * Exclude the whole DataStore from testing
			 */
			try {
				Class.forName("com.fenvimex.dra.client.DataStoreTest");
			} catch (ClassNotFoundException cne) {
				getActionBar().setDisplayHomeAsUpEnabled(false);
			}
		}
	}
	
	/**
	 * Go to the selection of the leave location
	 * 
	 * @param view
	 */
	public void leave(View view) {
		// Each of the four handlers records in the shared static Flows.MENU_OPTION_FROM whether
		// the company or non-company path was chosen. It does so before the flow controller moves
		// on to the matching location selection.
		Flows.MENU_OPTION_FROM = Flows.OPTION_NON_COMPANY;
		flowController.next(this, Flows.SELECT_LEAVE_LOCATION);
	}
	
	public void arrive(View view) {
		Flows.MENU_OPTION_FROM = Flows.OPTION_NON_COMPANY;
		flowController.next(this, Flows.SELECT_ARRIVE_LOCATION);
	}
	
	public void companyLeave(View view) {
		Flows.MENU_OPTION_FROM = Flows.OPTION_COMPANY;
		flowController.next(this, Flows.SELECT_LEAVE_COMPANY_LOCATION);
	}
	
	public void companyArrive(View view) {
		Flows.MENU_OPTION_FROM = Flows.OPTION_COMPANY;
		flowController.next(this, Flows.SELECT_ARRIVE_COMPANY_LOCATION);
	}
	
	public void onEvent(ShuntPartEvents.ShuntPartCheckedEvent event) {
		
		// A reply with no identifier, or with a stale one, is ignored entirely, and the buttons
		// are left as they are.
		if (event.identifier != null) {
			if (event.identifier.equals(shuntPartRequestIdentifier)) {
				// isUsable fails when no part was found, on any server error or error flag, when
				// the rail car list is empty, or when the user or identifier is missing. Only the
				// error flag brings up the error dialog at once.
				if (!event.isUsable()) {
					// no results or invalid result
					if(event.shuntPartError) {
						showNoShuntPartDialog(true);
					}
					dq.id(R.id.transitText).gone();
					
					if (list.getVisibility() != View.GONE) {
						// If the list is open when the part is gone, this shows the 'lost' dialog,
						// unless the error dialog shows already, and returns to the buttons. The
						// flip also sends a new request.
						if (!event.shuntPartError) {
							showNoShuntPartDialog(false);
						}
						flipInTransit();
					}
				}
				
				// Runs for every matching reply, usable or not. It reads the part from
				// getCurrentShuntPart rather than from event.shuntPart.
				toggleButtons();
			}
		}
	}
	
	@Override
	protected void showHelp() {
		Intent i = new Intent(this, HelpActivity.class);
		i.putExtra(HelpActivity.HELP_TITLE, getResources().getString(R.string.main_menu_helptitle));
		i.putExtra(HelpActivity.HELP_TEXT, getResources().getString(R.string.main_menu_helptext));
		this.startActivity(i);
	}
	
	/**
	 * One dialog serves both cases: error picks the error title and message, otherwise the 'lost'
	 * ones are used. Each showing is also logged in the communication error log with the current
	 * time as text.
	 */
	public void showNoShuntPartDialog(boolean error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle(getResources().getString(error ? R.string.shuntpart_error_dialog_title : R.string.shuntpart_lost_dialog_title))
		.setMessage(getResources().getString(error ? R.string.shuntpart_error_dialog_message : R.string.shuntpart_lost_dialog_message))
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
		
		String date = new Date().toString();
		if(error) {
			application.getCommunicationErrorLog().addShuntPartErrorMessage(date);
		} else {
			application.getCommunicationErrorLog().addShuntPartNotFoundMessage(date);
		}
	}
	
}
