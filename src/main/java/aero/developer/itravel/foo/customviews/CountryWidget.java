/*
 * A tappable field for picking a country. It shows the chosen country's name, ISO3 abbreviation
 * and flag, and opens a bottom dialog with a filterable list. initView inflates the row layout,
 * reads the hint and colours from XML attributes, builds a CountryAdapter from the AppConfig
 * country list and installs clickListener. A tap may clear the current choice, then shows one
 * shared CountryFilterDialog through the activity's support FragmentManager. The widget and its
 * adapter are shared with the dialog: tapping a list item calls setSelectedCountry on the widget
 * and reports the widget's hint to an optional listener fragment.
 */
package aero.developer.itravel.foo.customviews;

import app.airport.ui.CountryAdapter;
import app.booking.tasks.DialogHelper;
import app.core.shared.main.watchers.CountryFilterTextWatcher;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Country;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class CountryWidget extends RelativeLayout {
	
	/**
	 * Static accessors that the nested dialog uses to read the widget's hint and adapter.
	 */
	public static String getWidgetHint(CountryWidget widget) {
		return widget.hint;
	}

	public static CountryAdapter getWidgetAdapter(CountryWidget widget) {
		return widget.adapter;
	}
	
	/**
	 * When it implements OnCountrySelectedListener, this fragment is told about each selection
	 * made in the dialog.
	 */
	public Fragment fragment;

	public CountryWidget widget;

	/**
	 * Created on the first tap and reused for every later tap.
	 */
	public CountryFilterDialog filterDialog;

	/**
	 * Read twice in initView; the later read of android:hint overwrites the cv_hint value.
	 */
	public String hint = null;

	public CountryAdapter adapter;

	/**
	 * Null at construction, so initView always starts with the hint label hidden.
	 */
	public Country selectedCountry = null;

	public ImageView flagIcon;

	public TextView nameText;

	public TextView abbrevText;

	public TextView hintText;

	public FragmentActivity activity;

	public int textColor;

	/**
	 * When true, a tap wipes the current choice before the dialog opens.
	 */
	public boolean clearSelectionOnClick = true;

	public CountryWidget(Context context) {
		super(context);
		initView(context, null);
	}

	public CountryWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public CountryWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public final void initView(Context context, AttributeSet attrs) {

		// Инфлейтим кастомный лайоут страны
		CountryWidget.inflate(getContext(), R.layout.country_listitem, this);
		// In the layout editor the views are only inflated, so the fields below stay null there.
		if (!this.isInEditMode()) {
			// The hosting context must be a FragmentActivity, or this cast throws.
			activity = (FragmentActivity) getContext();
			widget = this;
			
			setPadding(0, 0, 0, 0);

			flagIcon = this.findViewById(R.id.country_icon);
			// Stays hidden until showFlag has a country with a name.
			flagIcon.setVisibility(GONE);

			// The field textColor holds the text colour that setWidgetEnabled restores.
			int hintColor;

			// This TypedArray is recycled in the finally block even if a lookup below throws.
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomView);

			try {
				nameText = this.findViewById(R.id.country_name);

				hintText = this.findViewById(R.id.country_widget_hint);

				// When the attributes are absent, the hint falls back to light grey and the text
				// to dark grey.
				hintColor = ta.getColor(R.styleable.CustomView_cv_titleTextColor, DialogHelper.getColorById(R.color.text_lightgrey));
				this.textColor = ta.getColor(R.styleable.CustomView_cv_textColor, DialogHelper.getColorById(R.color.text_darkgrey));

				abbrevText = findViewById(R.id.country_abbrev);

				this.hint = ta.getString(R.styleable.CustomView_cv_hint);

				// The adapter is built once here; setAdapter can replace it before the dialog
				// first opens, because the dialog reads it through getWidgetAdapter.
				List<Country> countries = AppConfig.getInstance().getCountries();
				adapter = new CountryAdapter(getContext(), countries);

				int[] attr = new int[] { android.R.attr.hint };
				// Read separately because android:hint is not part of the CustomView styleable;
				// this array is recycled at once.
				TypedArray hintAttrs = context.obtainStyledAttributes(attrs, attr);
				this.hint = hintAttrs.getString(0);
				hintAttrs.recycle();

			} finally {
				ta.recycle();
			}

			nameText.setHint(hint);
			nameText.setHintTextColor(hintColor);
			nameText.setTextColor(this.textColor);
			// The size is fixed at 17sp whatever the XML says.
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			if (selectedCountry != null) {
				hintText.setVisibility(VISIBLE);
				hintText.setText(hint);
			} else {
				hintText.setVisibility(GONE);
				hintText.setText("");
			}
			this.setOnClickListener(clickListener);
		}
	}

	/**
	 * A non-null country fills in the name, abbreviation and flag. A null only hides the hint
	 * label and leaves the old name and flag in place, which is why clickListener clears those
	 * itself.
	 */
	public void setSelectedCountry(Country country) {
		this.selectedCountry = country;
		if (this.selectedCountry != null) {
			setText(this.selectedCountry);
			showFlag(this.selectedCountry);
		}

		if (this.selectedCountry != null) {
			hintText.setVisibility(VISIBLE);
			hintText.setText(hint);
		} else {
			hintText.setVisibility(GONE);
			hintText.setText("");
		}

	}

	/**
	 * Looks the country up with DialogHelper.findCountry; a failed lookup leaves the widget in the
	 * same state as setSelectedCountry(null).
	 */
	public void setSelectedCountryByCode(String countryCode) {
		this.selectedCountry = DialogHelper.findCountry(countryCode);
		if (this.selectedCountry != null) {
			setText(this.selectedCountry);
			showFlag(this.selectedCountry);
		}

		if (this.selectedCountry != null) {
			hintText.setVisibility(VISIBLE);
			hintText.setText(hint);
		} else {
			hintText.setVisibility(GONE);
			hintText.setText("");
		}

	}

	/**
	 * The country must be non-null. The flag bitmap comes from the adapter, and a country without
	 * a name hides the icon.
	 */
	public final void showFlag(Country country) {
		if (country.getName() != null) {
			Bitmap flag = adapter.loadFlag(country);
			flagIcon.setImageBitmap(flag);
			flagIcon.setVisibility(android.view.View.VISIBLE);
		} else {
			flagIcon.setVisibility(android.view.View.GONE);
		}
	}

	/**
	 * Does nothing before the views exist; the null branch also hides the abbreviation.
	 */
	private void setText(Country country) {
		if (nameText != null) {
			if (country != null) {
				nameText.setText(country.getName());
				abbrevText.setText(country.getAbbreviation_iso3());
			} else {
				nameText.setText(null);
				abbrevText.setText(null);
				abbrevText.setVisibility(GONE);
			}
		}
	}

	public Country getSelectedCountry() {
		return this.selectedCountry;
	}

	/**
	 * Returns the displayed name, or null only when nameText was never bound (edit mode).
	 */
	public String getText() {
		return nameText != null ? nameText.getText().toString() : null;
	}

	private FragmentActivity getActivity() {
		return activity;
	}

	private CountryAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The activity whose support FragmentManager shows the dialog; initView first sets it from the
	 * context.
	 */
	public void setActivity(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setAdapter(CountryAdapter adapter) {
		this.adapter = adapter;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Disabling blocks taps and greys the name; enabling restores the colour stored in textColor.
	 */
	public void setWidgetEnabled(boolean enabled) {
		if (enabled) {
			setEnabled(true);
			nameText.setEnabled(true);
			nameText.setTextColor(this.textColor);
		} else {
			setEnabled(false);
			nameText.setEnabled(false);
			nameText.setTextColor(DialogHelper.getColorById(R.color.lghtgrey));
		}
	}

	public void setError(int stringId) {
		setError(getContext().getString(stringId));
	}

	/**
	 * Shows the error on the name field, not on the whole widget.
	 */
	public void setError(String message) {
		nameText.setError(message);
	}
	
	public void setClearSelectionOnClick(boolean clear) {
		this.clearSelectionOnClick = clear;
	}
	
	public void setOnClickCallBack(final CountryWidget.ClickCallback callback) {
	}

	/**
	 * The tap flow: optionally clear the choice, make sure the dialog exists, pass it the context
	 * and widget, then show it under a fixed tag.
	 */
	public final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (clearSelectionOnClick) {
				setSelectedCountry(null);
				nameText.setText("");
				flagIcon.setImageDrawable(null);
				flagIcon.setVisibility(GONE);
			}
			// One dialog per widget, kept across taps so its state and listener carry over.
			if (filterDialog == null) filterDialog = new CountryFilterDialog();
			if (fragment != null) {
				filterDialog.attachListener(fragment);
			}

			if (!filterDialog.isVisible()) {
				// The dialog's onCreateView reads both fields, so they must be set before show.
				filterDialog.context = getContext();
				filterDialog.widget = widget;

				filterDialog.setClickCallback(null);

				FragmentManager fragmentMgr;
				// Any exception from looking up or showing the dialog is swallowed, so a failed
				// attempt only leaves the cleared selection behind.
				try {
					fragmentMgr = activity.getSupportFragmentManager();
					Fragment prevDialogFragment = fragmentMgr.findFragmentByTag("FilterCountryDialog");
					// Shows the dialog only when neither this dialog nor another fragment under
					// the same tag is attached or visible, so two quick taps cannot stack two
					// dialogs.
					if (!filterDialog.isVisible() && !filterDialog.isAdded() && (prevDialogFragment == null|| (prevDialogFragment instanceof CountryFilterDialog && !prevDialogFragment.isAdded() && !prevDialogFragment.isVisible()))) {
						// Покажем диалог, связанный с фрагментом
						filterDialog.show(fragmentMgr, "FilterCountryDialog");
					}
				} catch (Exception e) {

				}
			}
		}
	};
	

	/**
	 * A full-width bottom sheet that builds its layout in code: a one-line filter field above a
	 * list that uses the widget's adapter.
	 */
	public static class CountryFilterDialog extends DialogFragment {

		/**
		 * Set only by attachListener; it stays null when no fragment implementing the interface is
		 * attached.
		 */
		public OnCountrySelectedListener listener;
		public EditText filterEditText;
		public CountryWidget widget;
		/**
		 * Supplied by the widget before show and used to create the filter field and the list.
		 */
		public Context context;

		/**
		 * Fragments that do not implement the interface are ignored, and any listener set earlier
		 * is kept.
		 */
		public void attachListener(Fragment fragment) {
			if (fragment instanceof OnCountrySelectedListener) listener = (OnCountrySelectedListener) fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Внедряем нашу special theme об этом фрагменте
			setStyle(STYLE_NO_FRAME, R.style.AppTheme2);
			// Всегда вызываем супер после внедрения нашей темы
			super.onCreate(savedInstanceState);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Dialog dialog = super.onCreateDialog(savedInstanceState);
			// The window animation set here is replaced later in onActivityCreated.
			dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Окно само рисует фон системных панелей
				dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			}
			return dialog;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Recreated by the system (the phone turned), the dialog has no widget: it closes, and a
			// tap on the widget opens it again.
			if (widget == null) {
				dismissAllowingStateLoss();
				return null;
			}
			LinearLayout categoryDialogLayout = new LinearLayout(AppController.getContext());
			categoryDialogLayout.setId(R.id.airport_widget_layout);
			categoryDialogLayout.setOrientation(LinearLayout.VERTICAL);
			categoryDialogLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

			if (getContext() != null) {
				categoryDialogLayout.setBackgroundColor(DialogHelper.getColorById(R.color.text_white));
			}

			filterEditText = new EditText(context);
			filterEditText.setLines(1);
			filterEditText.setSingleLine(true);
			// Returning true consumes every Enter key event, so Enter has no effect in the filter
			// field.
			filterEditText.setOnKeyListener(new OnKeyListener() {

				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						return true;
					}
					return false;
				}
			});
			filterEditText.setId(R.id.airport_widget_filterTextView);
			filterEditText.setHint(getWidgetHint(widget));

			// AllCaps runs first, so the default filter sees text that is already upper case.
			InputFilter[] FilterArray = new InputFilter[2];
			FilterArray[0] = new InputFilter.AllCaps();
			FilterArray[1] = DialogHelper.createDefaultFilter();
			filterEditText.setFilters(FilterArray);

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			filterEditText.setLayoutParams(params1);
			categoryDialogLayout.addView(filterEditText);

			ListView listView = new ListView(context);
			categoryDialogLayout.addView(inflater.inflate(R.layout.list_empty_state, container));

			// The empty-state view is shown in place of the list when the adapter has no items.
			listView.setEmptyView(categoryDialogLayout.findViewById(R.id.emptyState));

			listView.setId(R.id.airport_widget_list);
			listView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			listView.setBackgroundColor(DialogHelper.getColorById(R.color.text_white));

			// The watcher receives the dialog itself, so it can reach the filter field and the
			// widget.
			filterEditText.addTextChangedListener(new CountryFilterTextWatcher(this));

			// This is the same adapter object the widget holds, so filtering here also affects the
			// widget's adapter.
			listView.setAdapter(getWidgetAdapter(widget));
			listView.setSelector(R.drawable.abc_list_selector_holo_dark);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The item is taken from the adapter at the clicked position, so a filtered
					// list returns the country the user actually saw.
					Country country = (Country) parent.getAdapter().getItem(position);
					widget.setSelectedCountry(country);
					if (listener != null) {
						// The listener receives the widget's hint rather than the country; a
						// fragment can use the hint to tell which widget changed and then read
						// getSelectedCountry.
						listener.onCountrySelected(getWidgetHint(widget));
					}
					getDialog().dismiss();
				}
			});

			categoryDialogLayout.addView(listView);
			filterEditText.clearFocus();

			return categoryDialogLayout;
		}

		@Override
		public void onResume() {
			// Each time the dialog resumes the filter is emptied, and this also fires the text
			// watcher with an empty string.
			filterEditText.setText("");
			super.onResume();
		}

		@Override
		public void onActivityCreated(Bundle state) {
			super.onActivityCreated(state);

			// Установим ширину диалога, так чтобы он всегда составлял ту же ширину что и activity
			getDialog().getWindow().setGravity(Gravity.BOTTOM);
			// Runs after onCreateDialog, so this animation replaces Animation_Dialog.
			getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			// Width is read from the activity's decor view, which is the current screen width in
			// pixels; height fills the screen.
			getDialog().getWindow().setLayout(getActivity().getWindow().peekDecorView().getWidth(), LayoutParams.MATCH_PARENT);
		}

		// Колбэк диалогом не используется
		public void setClickCallback(ClickCallback clickCallback) {
		}
	}

	/**
	 * Реализуется фрагментом, которому нужно знать о стране, выбранной в диалоге.
	 */
	public static interface OnCountrySelectedListener {
		/**
		 * Receives the hint of the widget where the choice was made.
		 */
		public void onCountrySelected(String hint);
	}
	
	
	public interface ClickCallback {
	}
}
