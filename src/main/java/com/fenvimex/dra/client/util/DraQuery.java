/*
 * Extends the AQuery chaining helper so that adapter, selection, data-change and item-click calls
 * on an AutoCompleteTextView go to that widget's own methods, and adds shortcuts for focus, the
 * soft keyboard and visibility. Each method checks the type of the wrapped view and either acts on
 * it directly or falls back to the AbstractAQuery behaviour. Most methods return this, so calls
 * can be chained.
 */
package com.fenvimex.dra.client.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.androidquery.AbstractAQuery;
import com.androidquery.util.AQUtility;
import com.fenvimex.dra.client.model.ScheduleLocationTrack;

import java.util.List;

public class DraQuery extends AbstractAQuery<DraQuery>{

	public DraQuery(Activity act) {
		super(act);
	}
	
	public DraQuery(View view) {
		super(view);
	}
	
	/**
	 * Returns "" instead of null when the field or its text is missing, so callers can use the
	 * result without a null check.
	 */
	public static String string(EditText editText){
		if (editText == null || editText.getText() == null){
			return "";
		}
		return editText.getText().toString();
	}
	
    public DraQuery adapter(ArrayAdapter adapter) {
        if (view instanceof AutoCompleteTextView) {
			AutoCompleteTextView av = (AutoCompleteTextView) view;
			av.setAdapter(adapter);
		} else {
			super.adapter(adapter);
		}
		return this;
    }
	
	/**
	 * Replaces the suggestion items in place. The view must already have an ArrayAdapter of
	 * ScheduleLocationTrack, for example one set through adapter(). Any view that is not an
	 * AutoCompleteTextView is left unchanged.
	 */
	public DraQuery setContentsArrayAdapter(List<ScheduleLocationTrack> collection) {
		if (view instanceof AutoCompleteTextView) {
			AutoCompleteTextView av = (AutoCompleteTextView) view;
			ArrayAdapter<ScheduleLocationTrack> adapter = (ArrayAdapter<ScheduleLocationTrack>) av.getAdapter();
			adapter.clear();
			adapter.addAll(collection);
		}
		return this;
	}
	
	@Override
	public DraQuery setSelection (int position){
		if (view instanceof AutoCompleteTextView) {
			AutoCompleteTextView av = (AutoCompleteTextView) view;
			// On an AutoCompleteTextView the position selects an entry in the drop-down list, not
			// a text position.
			av.setListSelection(position);
		} else {
			super.setSelection(position);
		}
		return this;
	}
	
	@Override
	public DraQuery dataChanged() {
		if (view instanceof AutoCompleteTextView) {
			AutoCompleteTextView av = (AutoCompleteTextView) view;
			Adapter a = av.getAdapter();
			// Only BaseAdapter subclasses can be notified; any other adapter is left as it is.
			if (a instanceof BaseAdapter) {
				BaseAdapter ba = (BaseAdapter) a;
				ba.notifyDataSetChanged();
			}
		} else {
			super.dataChanged();
		}
		return this;
	}
	
	public DraQuery itemClickedGiveFocusTo(final View viewToFocus) {
		itemClickedGiveFocusTo(viewToFocus, false);
		return this;
	}
	
	/**
	 * The listener captures both arguments. When hideKeyboard is set, it closes the soft keyboard
	 * through viewToFocus's window token before moving the focus.
	 */
	private void itemClickedGiveFocusTo(final View viewToFocus, final boolean hideKeyboard) {
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (hideKeyboard) {
					InputMethodManager imm = (InputMethodManager) viewToFocus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(viewToFocus.getWindowToken(), 0);
				}
				viewToFocus.requestFocus();
			}
		};
		if (view instanceof AutoCompleteTextView) {
			AutoCompleteTextView av = (AutoCompleteTextView) view;
			av.setOnItemClickListener(onItemClickListener);
		} else {
			itemClicked(onItemClickListener);
		}
	}
	
	public DraQuery itemClickedHideKeyboardAndGiveFocusTo(final View viewToFocus) {
		itemClickedGiveFocusTo(viewToFocus, true);
		return this;
	}
	
	public DraQuery focus(final Object handler, final String method) {
		if (view instanceof EditText) {
			EditText text = (EditText) view;
			text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					// Calls the handler method by its name, passing the new focus state as a
					// single Boolean argument.
					AQUtility.invokeHandler(handler, method, false, true, new Class[]{
							Boolean.class
					}, hasFocus);
				}
			});
		}
		return this;
	}
	
	/**
	 * Acts on the view passed in, not on the wrapped view, and does nothing for other view types.
	 */
	public void showDropDown(View view) {
		if (view instanceof AutoCompleteTextView) {
			AutoCompleteTextView av = (AutoCompleteTextView) view;
			av.showDropDown();
		}
	}
	
	public DraQuery showAllChildren() {
		hideOrShow(true);
		return this;
	}
	
	public DraQuery hideAllChildren() {
		hideOrShow(false);
		return this;
	}

	/**
	 * Changes only the direct children; grandchildren keep their own visibility. A view that is
	 * not a ViewGroup is left unchanged.
	 */
	private void hideOrShow(boolean visible) {
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			int count = viewGroup.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = viewGroup.getChildAt(i);
				if (visible) {
					id(view).visible();
				} else {
					id(view).gone();
				}
			}
		}
	}

	/**
	 * Acts on the view passed in, not on the wrapped view; GONE also removes it from the layout.
	 */
	public DraQuery hide(View viewToShow) {
		viewToShow.setVisibility(View.GONE);
		return this;
	}

	public DraQuery show(View viewToHide) {
		viewToHide.setVisibility(View.VISIBLE);
		return this;
	}

}
