/*
 * Renders one rail car as a list row: number, title, company id, total weight, load flag, a
 * dangerous-goods summary, and a collapsible panel with up to six cargo slots and a free-text
 * remark. Child views are cached in fields by onFinishInflate. Android runs it when the view is
 * inflated from XML, and setRailCarWithoutAdapter runs it for rows built in code; every other
 * method relies on those fields. setRailCar fills the row and decides access: the cargo panel can
 * be opened only when the rail car's company id equals the current company's code. The background
 * methods only recolor an already bound row.
 */
package com.fenvimex.dra.client.railcars;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.model.Cargo;
import com.fenvimex.dra.client.model.Company;
import com.fenvimex.dra.client.model.RailCar;
import com.fenvimex.dra.client.model.WagonNumber;

import java.util.MissingFormatArgumentException;

import org.apache.commons.lang3.StringUtils;

public class RailCarViewWithCargo extends LinearLayout {
	private TextView wagonNumber;
	private TextView wagon_total_load_value;
	private TextView wagon_netto_load_value1;
	private TextView wagon_netto_load_value2;
	private TextView wagon_netto_load_value3;
	private TextView wagon_netto_load_value4;
	private TextView wagon_netto_load_value5;
	private TextView wagon_netto_load_value6;
	private TextView wagon_gevi_value1;
	private TextView wagon_gevi_value2;
	private TextView wagon_gevi_value3;
	private TextView wagon_gevi_value4;
	private TextView wagon_gevi_value5;
	private TextView wagon_gevi_value6;
	private TextView wagon_un_value1;
	private TextView wagon_un_value2;
	private TextView wagon_un_value3;
	private TextView wagon_un_value4;
	private TextView wagon_un_value5;
	private TextView wagon_un_value6;
	/**
	 * Last rail car passed to setRailCar; returned by getRailCar.
	 */
	private RailCar railCar;
	/**
	 * Summary row for dangerous goods (layout id goods); its click toggles the cargo panel only
	 * for the owning company.
	 */
	private View cargoView;
	private TextView wagonTitle;
	private ImageView greylinesep1;
	private ImageView greylinesep2;
	private ImageView greylinesep3;
	private ImageView greylinesep4;
	private TextView wagon_vervoerder;
	private TextView wagon_has_load;
	private RelativeLayout wagonentry;
	/**
	 * Collapsible panel holding the cargo slots and the remark; setRailCar leaves it GONE at the
	 * end of every bind.
	 */
	private RelativeLayout cargo;
	private ImageButton infoButton;
	private TextView unNumber;
	private TextView geviNumber;
	private TextView numberbadge;
	/**
	 * Six cargo slots; setRailCar shows group cargo_items_1 for up to three cargos and adds
	 * cargo_items_2 from four cargos on.
	 */
	private LinearLayout cargoentry1;
	private LinearLayout cargoentry2;
	private LinearLayout cargoentry3;
	private LinearLayout cargoentry4;
	private LinearLayout cargoentry5;
	private LinearLayout cargoentry6;
	private LinearLayout cargo_items_1;
	private LinearLayout cargo_items_2;
	private LinearLayout free_text_layout;
	private TextView free_text_field;

	/**
	 * Passes a null attribute set; a view made this way has no children until
	 * setRailCarWithoutAdapter inflates them.
	 */
	public RailCarViewWithCargo(Context context) {
		super(context, null);
	}

	public RailCarViewWithCargo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds the row in code: it inflates the layout into this view and calls onFinishInflate by
	 * hand, because inflating into an existing view does not call it and the fields would stay
	 * null. A second call on the same instance would add a second copy of the layout.
	 */
	public void setRailCarWithoutAdapter (RailCar railCar , Company currentCompany) {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.railcar_view_with_cargo, this, true);
		onFinishInflate();
		setRailCar(railCar, currentCompany);
	}
	/**
	 * Rewrites every shown value and both click listeners, so a recycled row shows only the new
	 * rail car. currentCompany must be non-null whenever the rail car has a company id, because
	 * its code is compared with that id.
	 */
	public void setRailCar( final RailCar railCar,Company currentCompany){
		this.railCar = railCar;
		this.cargoView.setVisibility(View.VISIBLE);
		// Double.toString gives text such as 12.5 for 12.5 and 20.0 for 20.
		wagon_total_load_value.setText(Double.toString(railCar.getTotalWeight()));
		wagon_vervoerder.setText((railCar.getCompanyProRailId()!= null) ? railCar.getCompanyProRailId() : "");
		// If formatting through WagonNumber throws MissingFormatArgumentException, the raw number
		// is shown instead, or empty text when it is null.
		try {
			wagonNumber.setText(formatRailCarNumber(railCar.getWagonNumber()));
		} catch (MissingFormatArgumentException mfae) {
			wagonNumber.setText((railCar.getWagonNumber() != null) ? railCar.getWagonNumber() : "");
		}
		// The summary shows the UN and GEVI numbers of getDangerousCargo and a badge with the
		// count of all cargos. Without dangerous cargo the summary row is hidden, which also stops
		// the owner's click listener below from being set on it.
		if (railCar.hasDangerousCargo()) {
			Cargo cargo = railCar.getDangerousCargo();
			unNumber.setText((cargo.getUnNumber()!= null) ? cargo.getUnNumber() : "");
			geviNumber.setText((cargo.getGeviNumber())!= null ? cargo.getGeviNumber() : "");
			cargoView.setVisibility(View.VISIBLE);
			numberbadge.setText(Integer.toString(railCar.getCargos().size()));
			numberbadge.setVisibility(View.VISIBLE);
		} 
		else {
			cargoView.setVisibility(View.GONE);

		}
		
		// This toggle is set for every rail car; for another company's rail car the button is
		// disabled further down, so only owners can use it.
		infoButton.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
				if(cargo.getVisibility() == View.VISIBLE) {
					cargo.setVisibility(View.GONE);
				}
				else {
					cargo.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		// Only the exact status L counts as loaded; null or any other value, including a lowercase
		// l, shows no.
		if(railCar.getLoadStatus() == null || !railCar.getLoadStatus().equals("L") ) {
			wagon_has_load.setText(getResources().getText(R.string.no));
		}
		else {
			wagon_has_load.setText(getResources().getText(R.string.yes));
		}
			// Cargo details are only accessible to the carrier's own company
			if(railCar.getCompanyProRailId() != null && (railCar.getCompanyProRailId()).equals(currentCompany.getCode())) {
				// The summary row becomes a second toggle for the panel, but only while it is
				// visible, that is, when the rail car has dangerous cargo.
				if(cargoView.getVisibility() == View.VISIBLE) {
					cargoView.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View view) {
						if(cargo.getVisibility() == View.VISIBLE) {
							cargo.setVisibility(View.GONE);
						}
						else {
							cargo.setVisibility(View.VISIBLE);
						}
					}	
					});
				}
					// Fills one slot per cargo in list order. Unused slots inside a shown group
					// are set INVISIBLE so they keep their space, while an unused second group is
					// GONE. Example: two cargos fill slots 1 and 2, hide slot 3, show group 1 and
					// remove group 2. Six or more cargos take the default branch, which shows only
					// the first six.
					switch(railCar.getCargos().size()) {
					case 0:
					
						cargo_items_1.setVisibility(View.GONE);
						cargo_items_2.setVisibility(View.GONE);
						// The remark check below sets the info icon again, so this image does not
						// last.
						infoButton.setImageResource(R.drawable.btn_info_1);
						numberbadge.setVisibility(View.GONE);
						break;
									
					case 1: 
						
						Log.e("error", " size " + railCar.getCargos().size())	;
						greylinesep1.setVisibility(View.VISIBLE);
						
						Log.e("error", " get(0) " + railCar.getCargos().get(0))	;
						this.setCargo(cargoentry1, wagon_netto_load_value1, wagon_gevi_value1, wagon_un_value1, railCar.getCargos().get(0));
						Log.e("error", " crossed!");
						greylinesep2.setVisibility(View.INVISIBLE);
						cargoentry2.setVisibility(View.INVISIBLE);
						cargoentry3.setVisibility(View.INVISIBLE);
						// With one cargo only the first group shows; slots 2 and 3 stay invisible
						// and keep the group's height.
						cargo_items_1.setVisibility(View.VISIBLE);
						cargo_items_2.setVisibility(View.GONE);
						break;
					case 2: 
						greylinesep1.setVisibility(View.VISIBLE);
						this.setCargo(cargoentry1, wagon_netto_load_value1, wagon_gevi_value1, wagon_un_value1, railCar.getCargos().get(0));
						this.setCargo(cargoentry2, wagon_netto_load_value2, wagon_gevi_value2, wagon_un_value2, railCar.getCargos().get(1));
						greylinesep2.setVisibility(View.VISIBLE);
						cargo_items_1.setVisibility(View.VISIBLE);
						cargo_items_2.setVisibility(View.GONE);
						cargoentry3.setVisibility(View.INVISIBLE);
		
						break;
					case 3: 
		
						greylinesep1.setVisibility(View.VISIBLE);
						greylinesep2.setVisibility(View.VISIBLE);
						this.setCargo(cargoentry1, wagon_netto_load_value1, wagon_gevi_value1, wagon_un_value1, railCar.getCargos().get(0));
						this.setCargo(cargoentry2, wagon_netto_load_value2, wagon_gevi_value2, wagon_un_value2, railCar.getCargos().get(1));
						this.setCargo(cargoentry3, wagon_netto_load_value3, wagon_gevi_value3, wagon_un_value3, railCar.getCargos().get(2));
						cargo_items_1.setVisibility(View.VISIBLE);
						cargo_items_2.setVisibility(View.GONE);
						break;
					case 4:
		
						greylinesep1.setVisibility(View.VISIBLE);
						greylinesep2.setVisibility(View.VISIBLE);
						greylinesep3.setVisibility(View.VISIBLE);
						greylinesep4.setVisibility(View.INVISIBLE);
						this.setCargo(cargoentry1, wagon_netto_load_value1, wagon_gevi_value1, wagon_un_value1, railCar.getCargos().get(0));
						this.setCargo(cargoentry2, wagon_netto_load_value2, wagon_gevi_value2, wagon_un_value2, railCar.getCargos().get(1));
						this.setCargo(cargoentry3, wagon_netto_load_value3, wagon_gevi_value3, wagon_un_value3, railCar.getCargos().get(2));
						this.setCargo(cargoentry4, wagon_netto_load_value4, wagon_gevi_value4, wagon_un_value4, railCar.getCargos().get(3));
						cargo_items_1.setVisibility(View.VISIBLE);
						cargo_items_2.setVisibility(View.VISIBLE);
						cargoentry5.setVisibility(View.INVISIBLE);
						cargoentry6.setVisibility(View.INVISIBLE);
						
						break;
					case 5:
		
						greylinesep1.setVisibility(View.VISIBLE);
						greylinesep2.setVisibility(View.VISIBLE);
						greylinesep3.setVisibility(View.VISIBLE);
						greylinesep4.setVisibility(View.VISIBLE);
						this.setCargo(cargoentry1, wagon_netto_load_value1, wagon_gevi_value1, wagon_un_value1, railCar.getCargos().get(0));
						this.setCargo(cargoentry2, wagon_netto_load_value2, wagon_gevi_value2, wagon_un_value2, railCar.getCargos().get(1));
						this.setCargo(cargoentry3, wagon_netto_load_value3, wagon_gevi_value3, wagon_un_value3, railCar.getCargos().get(2));
						this.setCargo(cargoentry4, wagon_netto_load_value4, wagon_gevi_value4, wagon_un_value4, railCar.getCargos().get(3));
						this.setCargo(cargoentry5, wagon_netto_load_value5, wagon_gevi_value5, wagon_un_value5, railCar.getCargos().get(4));
						cargo_items_1.setVisibility(View.VISIBLE);
						cargo_items_2.setVisibility(View.VISIBLE);
						cargoentry6.setVisibility(View.INVISIBLE);
						break;
					// A list longer than six still fills only slots 1 to 6.
					default:
						
						greylinesep1.setVisibility(View.VISIBLE);
						greylinesep2.setVisibility(View.VISIBLE);
						greylinesep3.setVisibility(View.VISIBLE);
						greylinesep4.setVisibility(View.VISIBLE);
						this.setCargo(cargoentry1, wagon_netto_load_value1, wagon_gevi_value1, wagon_un_value1, railCar.getCargos().get(0));
						this.setCargo(cargoentry2, wagon_netto_load_value2, wagon_gevi_value2, wagon_un_value2, railCar.getCargos().get(1));
						this.setCargo(cargoentry3, wagon_netto_load_value3, wagon_gevi_value3, wagon_un_value3, railCar.getCargos().get(2));
						this.setCargo(cargoentry4, wagon_netto_load_value4, wagon_gevi_value4, wagon_un_value4, railCar.getCargos().get(3));
						this.setCargo(cargoentry5, wagon_netto_load_value5, wagon_gevi_value5, wagon_un_value5, railCar.getCargos().get(4));
						this.setCargo(cargoentry6, wagon_netto_load_value6, wagon_gevi_value6, wagon_un_value6, railCar.getCargos().get(5));
						cargo_items_1.setVisibility(View.VISIBLE);
						cargo_items_2.setVisibility(View.VISIBLE);	
					
					}
					// A non-empty remark shows the free-text area and the remark variant of the
					// info icon; null or empty text hides the area and uses the plain icon.
					if(!StringUtils.isEmpty(railCar.getFreeFormatField())) {
						free_text_layout.setVisibility(LinearLayout.VISIBLE);
						free_text_field.setText(railCar.getFreeFormatField());	
						infoButton.setImageResource(R.drawable.btn_info_1_remark);
					}
					else {
						free_text_layout.setVisibility(View.GONE);
						infoButton.setImageResource(R.drawable.btn_info_1);
					
					}
					// The panel always starts collapsed after a bind, even if it was open on a
					// recycled row.
					cargo.setVisibility(View.GONE);
					// Re-enables the button, because an earlier bind for another company's rail
					// car may have disabled it on this recycled row.
					infoButton.setEnabled(true);
				}
			
				else {
			
					// Other companies' rail cars get a disabled button with the no-access icon and
					// a collapsed panel.
					infoButton.setEnabled(false);
					infoButton.setImageResource(R.drawable.no_access);
					cargo.setVisibility(View.GONE);
			
					// Consume clicks so the cargo panel cannot be opened
					cargoView.setOnClickListener(new OnClickListener() {
			
					@Override
					public void onClick(View view) {
					}
				
				});
			
					
			}
	
	}
	/**
	 * Binds the rail car, then sets the title text; the adapter passes the 1-based row number
	 * here.
	 */
	public void setRailCarWithTitle(RailCar railCar,
			String wagonText, Company currentCompany) {
		setRailCar(railCar, currentCompany);
		wagonTitle.setText(wagonText);
		
	}

	/**
	 * Binds the rail car and gives the title the drag_button background; the title text is not
	 * changed here.
	 */
	public void setRailCarNoTitle(RailCar railCar, Company currentCompany) {
		setRailCar(railCar, currentCompany);
		wagonTitle.setBackgroundResource(R.drawable.drag_button);
	}

	/**
	 * Delegates to WagonNumber.toString; setRailCar catches MissingFormatArgumentException from
	 * this call.
	 */
	private String formatRailCarNumber(String wagonNumberstring) {
		return new WagonNumber(wagonNumberstring).toString();
	}
	
	
	/**
	 * Shows one slot and writes the cargo's net weight, GEVI and UN numbers into the views passed
	 * with it; setRailCar passes the views whose index matches the slot.
	 */
	private void setCargo (LinearLayout holder, TextView nettoloadview, TextView geviview, TextView unview, 
			Cargo cargo) {
		holder.setVisibility(LinearLayout.VISIBLE);
		nettoloadview.setText(Double.toString(cargo.getNettWeight()));
		geviview.setText(cargo.getGeviNumber());
		unview.setText(cargo.getUnNumber());
		
	}
	public RailCar getRailCar() {
		return railCar;
	}

	/**
	 * Caches the child views by id. Each id must exist in the inflated layout with the type cast
	 * here, and this must run before any setter.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		wagonNumber = (TextView) findViewById(R.id.wagon_number);
		wagon_has_load= (TextView) findViewById(R.id.wagon_has_load);
		wagon_total_load_value = (TextView) findViewById(R.id.wagon_total_load_value);
		wagon_vervoerder = (TextView) findViewById(R.id.wagon_vervoerder);
		cargoentry1 = (LinearLayout) findViewById(R.id.cargoentry1);
		cargoentry2 = (LinearLayout) findViewById(R.id.cargoentry2);
		cargoentry3 = (LinearLayout) findViewById(R.id.cargoentry3);
		cargoentry4 = (LinearLayout) findViewById(R.id.cargoentry4);
		cargoentry5 = (LinearLayout) findViewById(R.id.cargoentry5);
		cargoentry6 = (LinearLayout) findViewById(R.id.cargoentry6);
		cargo_items_1 = (LinearLayout) findViewById(R.id.cargo_items_1);
		cargo_items_2 = (LinearLayout) findViewById(R.id.cargo_items_2);
		free_text_layout = (LinearLayout) findViewById(R.id.free_text_layout);
		free_text_field = (TextView) findViewById(R.id.free_text_field);
		wagon_netto_load_value1 = (TextView) findViewById(R.id.wagon_netto_load_value1);
		wagon_netto_load_value2 = (TextView) findViewById(R.id.wagon_netto_load_value2);
		wagon_netto_load_value3 = (TextView) findViewById(R.id.wagon_netto_load_value3);
		wagon_netto_load_value4 = (TextView) findViewById(R.id.wagon_netto_load_value4);
		wagon_netto_load_value5 = (TextView) findViewById(R.id.wagon_netto_load_value5);
		wagon_netto_load_value6 = (TextView) findViewById(R.id.wagon_netto_load_value6);
		
		wagon_gevi_value1 = (TextView) findViewById(R.id.wagon_gevi_value1);
		wagon_gevi_value2= (TextView) findViewById(R.id.wagon_gevi_value2);
		wagon_gevi_value3 = (TextView) findViewById(R.id.wagon_gevi_value3);
		wagon_gevi_value4 = (TextView) findViewById(R.id.wagon_gevi_value4);
		wagon_gevi_value5 = (TextView) findViewById(R.id.wagon_gevi_value5);
		wagon_gevi_value6 = (TextView) findViewById(R.id.wagon_gevi_value6);
		
		wagon_un_value1 = (TextView) findViewById(R.id.wagon_un_value1);
		wagon_un_value2 = (TextView) findViewById(R.id.wagon_un_value2);
		wagon_un_value3 = (TextView) findViewById(R.id.wagon_un_value3);
		wagon_un_value4 = (TextView) findViewById(R.id.wagon_un_value4);
		wagon_un_value5 = (TextView) findViewById(R.id.wagon_un_value5);
		wagon_un_value6 = (TextView) findViewById(R.id.wagon_un_value6);
		
		cargoView = findViewById(R.id.goods);
		wagonTitle = (TextView) findViewById(R.id.wagon_title);
		greylinesep1 = (ImageView) findViewById(R.id.greylinesep1);
		greylinesep2 = (ImageView) findViewById(R.id.greylinesep2);
		greylinesep3 = (ImageView) findViewById(R.id.greylinesep3);
		greylinesep4 = (ImageView) findViewById(R.id.greylinesep4);
		wagon_vervoerder = (TextView) findViewById(R.id.wagon_vervoerder);
		
		wagonentry = (RelativeLayout)findViewById(R.id.wagonentry);
		cargo = (RelativeLayout)findViewById(R.id.cargo);
		infoButton = (ImageButton) findViewById(R.id.infobutton);
		unNumber = (TextView)findViewById(R.id.unNumber);
		geviNumber = (TextView)findViewById(R.id.geviNumber);
		numberbadge = (TextView)findViewById(R.id.numberbadge);
	}
	  /**
	   * Highlights the row with the active background color and white number and title text. The
	   * context argument only supplies the background color; the text colors come from this view's
	   * own resources.
	   */
	  public void enableWagonBackground(Context context) {
	        wagonentry.setBackgroundColor(context.getResources().getColor(R.color.activeWagonBackground));

	        TextView wagon_number = (TextView)findViewById(R.id.wagon_number);
	        wagon_number.setTextColor(getResources().getColor(android.R.color.white));
	        wagonTitle.setTextColor(getResources().getColor(android.R.color.white));
	    }

	    /**
	     * Reverses enableWagonBackground with the inactive color and black text; the adapters call
	     * it for rows that should look disabled.
	     */
	    public void disableWagonBackground(Context context) {
	        wagonentry.setBackgroundColor(context.getResources().getColor(R.color.nonActiveWagonBackground));
	        TextView wagon_number = (TextView)findViewById(R.id.wagon_number);
	        wagon_number.setTextColor(getResources().getColor(android.R.color.black));
	        wagonTitle.setTextColor(getResources().getColor(android.R.color.black));

	    }

}
