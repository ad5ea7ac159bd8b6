package com.fenvimex.dra.client.login;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.api.client.util.Lists;
import com.fenvimex.dra.client.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Five boxes that act as one PIN entry, which posts a PinCompletedEvent when all five are filled.
 */
public class PinView extends LinearLayout {
	
	// Five pin textboxes
	private List<EditText> pinboxes = Lists.newArrayList();
	
	public PinView(Context context) {
		super(context);
	}
	
	public PinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PinView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Adds all to pinboxes all the pinboxes ID's
	 * and adds the PinTransforMation and the BackspaceKeyEvent 
	 * to all the EditTexts
	 * 
	 * 
	 */
	@Override
	protected void onFinishInflate() {
		// The order of these adds sets each box's index. Backspace and the focus shifts both
		// depend on it, and a missing id makes the loop below fail.
		pinboxes.add((EditText) findViewById(R.id.pinBox0));
		pinboxes.add((EditText) findViewById(R.id.pinBox1));
		pinboxes.add((EditText) findViewById(R.id.pinBox2));
		pinboxes.add((EditText) findViewById(R.id.pinBox3));
		pinboxes.add((EditText) findViewById(R.id.pinBox4));
		
		for (int i = 0; i < pinboxes.size(); i++) {
			addPinTransformation(pinboxes.get(i));
			addBackspaceKeyEvent(pinboxes.get(i), i);
		}
	}
	
	/**
	 * Add listener for the backspace pressed event
	 * When backspace is pressed the focus shifts backwards in the pinboxes
	 * 
	 * @param pinbox
	 * @param index
	 */
	private void addBackspaceKeyEvent(EditText pinbox, final int index) {
		pinbox.setOnKeyListener(new OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				boolean consumed = false;
				
				// Only key-down is handled, so one press clears once. Other keys return false and
				// reach the box as usual.
				if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					
					((EditText) v).setText("");
					
					// Check of index nog wel binnen array ligt en focus van vorige element halen
					if ((index - 1) >= 0 && (index - 1) < pinboxes.size()) {
						// Box 0 has no box before it, so focus stays there.
						pinboxes.get(index - 1).requestFocus();
					}
					
					consumed = true;
				}
				return consumed;
			}
		});
	}
	
	/**
	 * Add a pin transformation method to the pinbox parameter.
	 * 
	 * @param pinbox
	 */
	private void addPinTransformation(final EditText pinbox) {
		pinbox.setTransformationMethod(new PasswordTransformationMethod() {
			
			/**
			 * Clear any values in the pinbox when it gets the focus.
			 */
			@Override
			public void onFocusChanged(View view, CharSequence sourceText, boolean focused,
					int direction, Rect previouslyFocusedRect) {
				
				// Any box that gains focus is emptied, so going back means typing that digit
				// again.
				if (focused) {
					((EditText) view).setText("");
				}
			}
			
			/**
			 * Shift the focus to the next box.
			 * If the pin box is the last one
			 * post a PinCompletedEvent with the pincode and return.
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Combine the pin boxes to a pincode string
				String pincode = createPincode(pinbox);
				// The length counts box positions, because empty boxes before the current one are
				// padded with a space.
				int pincodeLength = pincode.length();
				
				// The length is checked against 5, not pinboxes.size(), so both must stay equal. A
				// skipped box gives a space, and the pincode is complete only without one.
				if (pincodeLength == 5 && pincode.indexOf(' ') < 0) {
					// Compleet
					EventBus.getDefault().post(new LoginEvents.PinCompletedEvent(pincode));
				} else if (pincodeLength >= 0 && pincodeLength < pinboxes.size()) {
					// The length is the index of the next box. With boxes "1", "2" and "3" typed
					// into box 2 it is 3, so box 3 gets focus.
					pinboxes.get(pincodeLength).requestFocus();
				}
			}
		});
	}
	
	/**
	 * Combine the contents of the pinboxes to a pincode string.
	 * 
	 * @param currentlyEnteredPinbox
	 * @return String
	 */
	private String createPincode(EditText currentlyEnteredPinbox) {
		
		// Empty boxes before the current one add a space and empty boxes at or after it add
		// nothing. This keeps the string length equal to the next box index.
		StringBuffer sb = new StringBuffer();
		
		boolean pinboxBeforeCurrentPinbox = true;
		for (EditText pinbox : pinboxes) {
			
			// Boxes are matched by view id, so each box needs its own id.
			if (currentlyEnteredPinbox.getId() == pinbox.getId()) {
				pinboxBeforeCurrentPinbox = false;
			}
			
			// Append the content of the pinbox or an empty space
			// if the pinbox before the current one is empty
			if (pinboxBeforeCurrentPinbox && "".equals(pinbox.getText().toString())) {
				sb.append(" ");
			} else {
				sb.append(pinbox.getText().toString());
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Clear all values in the pinboxes and
	 * set the focus to the first pinbox
	 */
	public void clearPincodes() {
		for (EditText pinbox : pinboxes) {
			pinbox.setText("");
			// Each setText fires onTextChanged, which may move focus. Asking for box 0 after every
			// clear leaves it focused at the end.
			pinboxes.get(0).requestFocus();
		}
	}
	
	
	public void enablePincodes() {
		for (EditText pinbox : pinboxes) {
			pinbox.setEnabled(true);
		}
	}
	
	public void disablePincodes() {
		for (EditText pinbox : pinboxes) {
			pinbox.setEnabled(false);
		}
	}
	
	// -----------------------------------------------------------------------------------
	// Getters and setters
	
	/**
	 * @return the pinboxes
	 */
	public List<EditText> getPinboxes() {
		// Returns the live list, so changes made to it also change this view.
		return pinboxes;
	}
}
