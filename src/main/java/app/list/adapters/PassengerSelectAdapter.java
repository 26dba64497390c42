/*
 * Binds a list of passengers to an expandable list in which every passenger is one group with
 * exactly one child row. The group row shows the name and initial, an age-status and
 * loyalty-program line, and any special meal or wheelchair requests, flagging those the first
 * outbound flight does not allow. The child row is driven by the host presenter's validation
 * result, and that result decides which document, ID, email and phone details appear. The same
 * result, through a local update flag, decides whether the confirm button is enabled and what edit
 * profile opens. Selection state lives on each PassengerSelect and is mirrored into the list's
 * checked rows. Both views dereference host without a null check, so the fragment passed in must
 * be a PassengerListFragment.
 */
package app.list.adapters;

import app.booking.passengers.PassengerListFragment;
import app.booking.passengers.PassengerManager;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.passenger.form.validation.PassengerProfileFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.objects.AllowedSsr;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.profile.PassengerSelect;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PassengerSelectAdapter extends BaseExpandableListAdapter {

	public final LayoutInflater inflater;
	public final Context context;
	/**
	 * Backs the groups: group position indexes straight into this list, and getGroup and getChild
	 * both return the element at that position.
	 */
	public final List<PassengerSelect> passengers;
	/**
	 * Used only when the edit button opens the standard profile, that is, when no data update is
	 * needed.
	 */
	public Fragment fragment;
	/**
	 * Set only when the fragment is a PassengerListFragment; otherwise it stays null. It supplies
	 * the presenter, the expanded-group list and the deselect and open-contact actions.
	 */
	public PassengerListFragment host;
	/**
	 * Passed on to getPassengerAgeStatus when the group's status text is built.
	 */
	public boolean editable;

	public PassengerSelectAdapter(Context context, List<PassengerSelect> passengers, Fragment fragment,
			boolean editable) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.passengers = passengers;
		this.fragment = fragment;
		if (fragment instanceof PassengerListFragment)
			host = (PassengerListFragment) fragment;
		this.editable = editable;
	}

	/**
	 * Ignores childPosition, because getChildrenCount gives every group exactly one child, which
	 * is the group's own passenger.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return passengers.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With a single child per group this is always 0. Together with hasStableIds, the stable
		// identity comes from the group id.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	/**
	 * Cached on the inflated row through setTag, so a recycled row skips the findViewById lookups.
	 */
	class ChildViewHolder {
		public TextView passportNumberText, passportExpiryText, emailText, phoneText, confirmButton, editProfileButton,
				emailEmptyText, phoneEmptyText, passengerIdText, documentEmptyText, passengerIdEmptyText;
		public View divider;
		public LinearLayout documentContainer, passengerIdContainer, emailContainer, phoneContainer,
				documentInfoContainer, infoContainer;
	}

	/**
	 * Creates the child views for passengers.
	 */
	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		PassengerSelect passenger = passengers.get(groupPosition);
		ChildViewHolder holder;

		// Recycled rows keep the visibility and text set for whichever passenger used them before,
		// so the binding below overwrites what it needs to.
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.select_pax_expandable_child, parent, false);
			holder.passportNumberText = (TextView) convertView.findViewById(R.id.txt_passportNumber);
			holder.phoneText = (TextView) convertView.findViewById(R.id.txt_phoneNumber);
			holder.emailText = (TextView) convertView.findViewById(R.id.txt_email);
			holder.emailEmptyText = (TextView) convertView.findViewById(R.id.txt_email_empty);
			holder.phoneEmptyText = (TextView) convertView.findViewById(R.id.txt_empty_phoneNumber);
			holder.passengerIdText = (TextView) convertView.findViewById(R.id.txt_passengerId);
			holder.documentEmptyText = (TextView) convertView.findViewById(R.id.txt_document_empty);
			holder.documentInfoContainer = (LinearLayout) convertView.findViewById(R.id.documentinfo_Container);
			holder.passengerIdEmptyText = (TextView) convertView.findViewById(R.id.txt_empty_passengerId);
			holder.confirmButton = (TextView) convertView.findViewById(R.id.txt_confirmAndSelect);
			holder.editProfileButton = (TextView) convertView.findViewById(R.id.txt_editProfile);
			holder.passportExpiryText = (TextView) convertView.findViewById(R.id.txt_exp_date);
			holder.documentContainer = (LinearLayout) convertView.findViewById(R.id.documentContainer);
			holder.passengerIdContainer = (LinearLayout) convertView.findViewById(R.id.passengerIdContainer);
			holder.emailContainer = (LinearLayout) convertView.findViewById(R.id.emailContainer);
			holder.phoneContainer = (LinearLayout) convertView.findViewById(R.id.phoneNumberContainer);
			holder.divider = convertView.findViewById(R.id.view1);
			holder.infoContainer = (LinearLayout) convertView.findViewById(R.id.infoContainer);

			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// A null passenger returns the row unbound.
		if (passenger != null) {
			// The second argument is passed as true. The result selects the document branch below
			// and, when it equals PROCEED, lets empty email or phone sections be hidden outright.
			final PassengerManager.ValidationResult validation = host.presenter.validate(passenger, true);
			// Becomes true when document details are missing or a required concession ID is
			// missing. A true value disables the confirm button and makes edit open the focused
			// contact form.
			boolean update = false;
			// The birth date is parsed from dd/MM/yyyy and feeds every getAgeBucket check
			// below.
			Date dateOfBirth = TravelUtils.parseDate(passenger.getDateOfBirth(), "dd/MM/yyyy");
			// Document details are only shown when API data is required.
			if (AppController.shopFlights == null || !AppController.shopFlights.isApiRequired()) {
				holder.documentContainer.setVisibility(View.GONE);
			} else {
				// Ordinal 0: document details present; ordinals 4 and 5: document details missing.
				switch (validation.ordinal()) {
				case 4:
				case 5:
					// Missing documents only hide the details and show the empty prompt; the
					// document container keeps whatever visibility it already had.
					update = true;
					holder.documentInfoContainer.setVisibility(View.GONE);
					holder.documentEmptyText.setVisibility(View.VISIBLE);
					break;
				case 0:
					holder.documentInfoContainer.setVisibility(View.VISIBLE);
					holder.documentEmptyText.setVisibility(View.GONE);
					String passportNumber = passenger.getPassportNumber();
					// The number view is shown only for a non-null, non-empty number.
					if (passportNumber != null && !passportNumber.equalsIgnoreCase("")) {
						holder.passportNumberText.setVisibility(View.VISIBLE);
						holder.passportNumberText.setText(passportNumber);
					}
					// Built before the emptiness check, so it parses and formats even an empty
					// date. The check below calls equalsIgnoreCase on the expiry date directly, so
					// this branch expects it to be non-null.
					String exp = context.getString(R.string.exp) + " "
							+ TravelUtils.formatTime(
									TravelUtils.parseDate(passenger.getPassportExpiryDate(), "dd/MM/yyyy"),
									"MMM yyyy");
					if (!passenger.getPassportExpiryDate().equalsIgnoreCase("")) {
						holder.passportExpiryText.setVisibility(View.VISIBLE);
						holder.passportExpiryText.setText(exp);
					} else
						holder.passportExpiryText.setVisibility(View.GONE);

					// Even with valid documents, the whole document section hides when there is no
					// passport number.
					if (passportNumber == null || passportNumber.equalsIgnoreCase(""))
						holder.documentContainer.setVisibility(View.GONE);
					else
						holder.documentContainer.setVisibility(View.VISIBLE);
					break;
				// Any other validation result leaves the document views as the recycled row had
				// them.
				default:
					break;
				}
			}
			// An ID is required only when a concession passenger is selected in the booking
			// session and the age bucket is 2 or 3. A missing ID sets update, which blocks
			// confirmation.
			if (AppController.getBookingSession().isConcessionPaxSelected() && (TravelUtils.getAgeBucket(dateOfBirth) == 2
					|| TravelUtils.getAgeBucket(dateOfBirth) == 3)) {
				holder.passengerIdContainer.setVisibility(View.VISIBLE);
				String documentId = passenger.getDocumentId();
				if (documentId == null || documentId.equalsIgnoreCase("")) {
					update = true;
					holder.passengerIdEmptyText.setVisibility(View.VISIBLE);
					holder.passengerIdText.setVisibility(View.GONE);
					holder.passengerIdText.setText(context.getResources().getString(R.string.Add_passport_Information));
				} else {
					holder.passengerIdEmptyText.setVisibility(View.GONE);
					holder.passengerIdText.setVisibility(View.VISIBLE);
					holder.passengerIdText.setText(documentId);
				}
			} else {
				holder.passengerIdContainer.setVisibility(View.GONE);
			}

			// Check for empty email
			if (validation == PassengerManager.ValidationResult.PROCEED && (passenger.getEmail() == null || passenger
					.getEmail().equalsIgnoreCase(""))) {
				// When validation passes, an empty email simply hides the section. Otherwise
				// buckets 2 and 3 show the empty prompt, buckets 0 and 1 hide the section, and any
				// other bucket leaves the views untouched.
				holder.emailContainer.setVisibility(View.GONE);
			} else if (passenger.getEmail() == null || passenger.getEmail().equalsIgnoreCase("")) {
				if (TravelUtils.getAgeBucket(dateOfBirth) == 2 || TravelUtils.getAgeBucket(dateOfBirth) == 3) {
					holder.emailText.setVisibility(View.GONE);
					holder.emailEmptyText.setVisibility(View.VISIBLE);
				} else if (TravelUtils.getAgeBucket(dateOfBirth) == 0 || TravelUtils.getAgeBucket(dateOfBirth) == 1)
					holder.emailContainer.setVisibility(View.GONE);
			} else {
				holder.emailContainer.setVisibility(View.VISIBLE);
				holder.emailText.setVisibility(View.VISIBLE);
				holder.emailText.setText(passenger.getEmail());
				holder.emailEmptyText.setVisibility(View.GONE);
			}

			// Check for empty phone
			if (validation == PassengerManager.ValidationResult.PROCEED && (passenger.getPhoneNumber() == null || passenger
					.getPhoneNumber().equalsIgnoreCase(""))) {
				// Follows the same three-way rule as email: hidden on PROCEED, an empty prompt for
				// buckets 2 and 3, and hidden for buckets 0 and 1.
				holder.phoneContainer.setVisibility(View.GONE);
			} else if (passenger.getPhoneNumber() == null || passenger.getPhoneNumber().equalsIgnoreCase("")) {
				if (TravelUtils.getAgeBucket(dateOfBirth) == 2 || TravelUtils.getAgeBucket(dateOfBirth) == 3) {
					holder.phoneText.setVisibility(View.GONE);
					holder.phoneEmptyText.setVisibility(View.VISIBLE);
				} else if (TravelUtils.getAgeBucket(dateOfBirth) == 0 || TravelUtils.getAgeBucket(dateOfBirth) == 1)
					holder.phoneContainer.setVisibility(View.GONE);
			} else {
				holder.phoneContainer.setVisibility(View.VISIBLE);
				holder.phoneText.setVisibility(View.VISIBLE);
				holder.phoneText.setVisibility(View.VISIBLE);
				holder.phoneText.setText(passenger.getPhoneNumber());
				holder.phoneEmptyText.setVisibility(View.GONE);
			}
			// if the passenger is not selected
			if (!passenger.isSelected()) {
				holder.confirmButton.setText(context.getResources().getString(R.string.confirmAndSelect));
				// No pax update needed - enable the confirm button.
				if (!update) {
					holder.confirmButton.setEnabled(true);
					holder.confirmButton.setOnClickListener(v -> {
						// Marks the passenger selected before asking the presenter. On success the
						// host's list entry at the same position is also marked and the group
						// collapses. On failure the flag is reverted and the presenter removes the
						// passenger.
						passenger.setSelected(true);
						final PassengerListFragment passengerListFragment = host;
						if (passengerListFragment.presenter.trySelectPassenger(passenger, true)) {
							passenger.setSelected(true);
							passengerListFragment.passengers.get(groupPosition).setSelected(true);
							passengerListFragment.passengerListView.collapseGroup(groupPosition);
						} else {
							passenger.setSelected(false);
							passengerListFragment.presenter.removePassenger(passenger);
						}
					});
				}
				// We need pax update - disable the confirm button.
				else {
					// The listener is cleared as well as the button disabled, so a recycled row
					// cannot keep a click handler bound to an earlier passenger.
					holder.confirmButton.setOnClickListener(null);
					holder.confirmButton.setEnabled(false);
				}
			} else {
				holder.confirmButton.setText(context.getResources().getString(R.string.alert_unselect));
				// No pax update needed - enable the confirm button.
				if (!update) {
					holder.confirmButton.setEnabled(true);
					holder.confirmButton.setOnClickListener(v -> host.deselectPassenger(passenger, groupPosition));

				} else {
					holder.confirmButton.setOnClickListener(null);
					holder.confirmButton.setEnabled(false);
					// A selected passenger whose data now needs updating is deselected during
					// binding itself, each time this child row is bound.
					host.deselectPassenger(passenger, groupPosition);
				}
			}

			// The info block and divider hide only when all four detail sections are GONE. A
			// section left INVISIBLE or VISIBLE keeps the block shown.
			if (holder.documentContainer.getVisibility() == View.GONE && holder.passengerIdContainer.getVisibility() == View.GONE
					&& holder.emailContainer.getVisibility() == View.GONE && holder.phoneContainer.getVisibility() == View.GONE) {
				holder.infoContainer.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.infoContainer.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.VISIBLE);
			}

			// Copied into a final local so the click lambda can capture it.
			final boolean finalUpdate = update;
			holder.editProfileButton.setOnClickListener(v -> {
				// With no pending update the standard profile opens. Otherwise the presenter
				// builds a focus bundle for this passenger, "confirmcontinue" is set to true, and
				// the host opens the contact form with that bundle.
				if (!finalUpdate) {
					TravelUtils.showPassengerProfile(fragment, passenger, false);
				} else {
					PassengerProfileFragment profileFragment = new PassengerProfileFragment();
					Bundle bundle = host.presenter.getFocusBundle(passenger);
					bundle.putBoolean("confirmcontinue", true);
					profileFragment.setArguments(bundle);
					host.openContactInfoFragment(bundle, host.getActivity(), host);
				}
			});
		}
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return passengers.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return passengers.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Cached on the group row through setTag in the same way as ChildViewHolder.
	 */
	class GroupViewHolder {
		public TextView fullNameText, userTypeAndAccountText, allowedSsrText, allowedSsrErrorText;
		public RoundedLetterView letterView;
		public RelativeLayout roundedLetterContainer;
	}

	/**
	 * Creates the group view.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		final PassengerSelect passenger = passengers.get(groupPosition);
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.select_pax_expandable_group, parent, false);

			LinearLayout detailsContainer = (LinearLayout) convertView.findViewById(R.id.details_container);
			holder.roundedLetterContainer = (RelativeLayout) convertView.findViewById(R.id.roundedLetterContainer);
			CheckedTextView checkbox = (CheckedTextView) convertView.findViewById(R.id.text1);

			holder.fullNameText = (TextView) convertView.findViewById(R.id.tv_user_fullName);
			holder.letterView = (RoundedLetterView) convertView.findViewById(R.id.rlv_name_view);
			holder.userTypeAndAccountText = (TextView) convertView.findViewById(R.id.user_type_and_account);
			holder.allowedSsrText = (TextView) convertView.findViewById(R.id.tv_allowedRss);
			holder.allowedSsrErrorText = (TextView) convertView.findViewById(R.id.tv_allowedRss_error);

			convertView.setTag(holder);

		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		if (holder != null) {
			// Retrieve the passenger.
			Passenger currentPassenger = passengers.get(groupPosition);
			// Get the booking.
			BookingSession booking = AppController.getBookingSession();

			if (currentPassenger != null) {
				// Show the passenger's full name and its first letter in the letter view.
				String mn = currentPassenger.getMiddleName();

				// Reduces the middle name to its initial and a period. For example, Ann, Marie and
				// Lee give "Ann M. Lee". With no middle name, only the outer spaces are trimmed,
				// so the result is "Ann  Lee" with two spaces.
				if (mn != null && mn.trim().length() != 0)
					mn = mn.charAt(0) + ".";
				else
					mn = "";
				String fullName = currentPassenger.getFirstName() + " " + mn + " " + currentPassenger.getLastName();
				fullName = fullName.trim();
				// The trimmed name must have at least one character, or substring throws.
				holder.letterView.setTitleText(fullName.substring(0, 1));
				// The background colour is chosen by row position, not by passenger.
				holder.letterView.setBackgroundColor(TravelUtils.getAlternateRowColor(groupPosition));
				holder.fullNameText.setText(fullName);

				// Modify red text by user type
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				int startAlert = 0;
				String pt = TravelUtils.getPassengerAgeStatus(currentPassenger, editable, true);
				boolean recolour = pt.equalsIgnoreCase(DialogHelper.getStringById(R.string.booking__willbe_infant)) ||
						pt.equalsIgnoreCase(DialogHelper.getStringById(R.string.booking__willbe_child)) ||
						pt.equalsIgnoreCase(DialogHelper.getStringById(R.string.booking__willbe_adult)) ||
						pt.equalsIgnoreCase(DialogHelper.getStringById(R.string.booking__willbe_young_adult));
				// startAlert marks how much of the line to colour. It is the full status length
				// only when the status matches, ignoring case, one of the four "will be" strings;
				// otherwise it stays 0 and nothing is coloured.
				if (recolour)
					startAlert = pt.length();
				ssb.append(pt);

				String accNumber = currentPassenger.getProgramNumber();
				String accType = "";
				if (currentPassenger.getProgramType() != null)
					accType = TravelUtils.getFFProgramTitle(currentPassenger.getProgramType());
				// Keeps only the text before the first '#'; for example, "A#B" becomes "A".
				if (accType != null)
					accType = accType.split("#")[0];

				// Only show the program when a program number is available
				if (!StringUtils.isEmpty(accNumber)) {
					if (!StringUtils.isEmpty(accType)) {
						if (!StringUtils.isEmpty(ssb))
							ssb.append(" - ");
						ssb.append(accType);
					}
					if (!StringUtils.isEmpty(ssb))
						ssb.append(" ");
					ssb.append(accNumber);
				}

				// The status is appended first, so the length check holds whenever startAlert is
				// set, and the red span covers only the status prefix.
				if (startAlert != 0 && ssb.length() >= startAlert)
					ssb.setSpan(new ForegroundColorSpan(DialogHelper.getColorById(R.color.error_red)), 0,
							startAlert, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

				if (startAlert != 0 && ssb.length() >= startAlert)
					ssb.setSpan(new ForegroundColorSpan(DialogHelper.getColorById(R.color.error_red)), 0,
							startAlert, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

				holder.userTypeAndAccountText.setText(ssb);

				ArrayList<String> allRequests = new ArrayList<>();

				ArrayList<String> invalidRequests = new ArrayList<>();

				Map<String, AllowedSsr> allowedSsrs = new HashMap<>();

				// Allowed requests come only from the first outbound flight, and a non-null flight
				// list must be non-empty or get(0) throws. Without an outbound option the map
				// stays empty, so every request is flagged invalid. A null map from getAllowedSsrs
				// flags none.
				if (booking.getOutboundOption() != null && booking.getOutboundOption().getFlights() != null)
					allowedSsrs = ((Flight) booking.getOutboundOption().getFlights().get(0)).getAllowedSsrs();

				if (!StringUtils.isEmpty(currentPassenger.getSpecialMeal())) {
					// allRequests collects every requested item, allowed or not.
					// The disallowed ones are also copied into invalidRequests.
					allRequests.add(TravelUtils.translateKey(currentPassenger.getSpecialMeal()));
					if (allowedSsrs != null && !allowedSsrs.containsKey(currentPassenger.getSpecialMeal()))
						invalidRequests.add(TravelUtils.translateKey(currentPassenger.getSpecialMeal()));
				}

				// Wheelchair requests follow the same collect-and-flag rule as meals.
				if (!StringUtils.isEmpty(currentPassenger.getWheelchair())) {
					allRequests.add(TravelUtils.translateKey(currentPassenger.getWheelchair()));
					if (allowedSsrs != null && !allowedSsrs.containsKey(currentPassenger.getWheelchair()))
						invalidRequests.add(TravelUtils.translateKey(currentPassenger.getWheelchair()));
				}

				if (!allRequests.isEmpty()) {
					// An empty string is set explicitly, so a recycled row does not keep the
					// previous passenger's requests.
					holder.allowedSsrText.setText(StringUtils.join(allRequests.toArray(), ", "));
				} else {
					holder.allowedSsrText.setText("");
				}


				if (!invalidRequests.isEmpty()) {
					// The error string is used as a format pattern, with the comma-joined invalid
					// requests as its argument.
					holder.allowedSsrErrorText.setText(String.format(DialogHelper.getStringById(R.string.booking__ssr_request_error), StringUtils.join(invalidRequests.toArray(), ", ")));
					holder.allowedSsrErrorText.setVisibility(View.VISIBLE);
				} else {
					holder.allowedSsrErrorText.setVisibility(View.GONE);
				}
			}

			// Tapping the initial deselects a selected passenger. For an unselected one it toggles
			// expansion, which requires the parent to be an ExpandableListView.
			if (passenger.isSelected())
				holder.roundedLetterContainer.setOnClickListener(view -> host.deselectPassenger(passenger, groupPosition));
			else
				holder.roundedLetterContainer.setOnClickListener(view -> {
					ExpandableListView eLV = (ExpandableListView) parent;
					if (eLV.isGroupExpanded(groupPosition))
						eLV.collapseGroup(groupPosition);
					else
						eLV.expandGroup(groupPosition);
				});

			// Offset the checked position by the expanded groups above this one.
			List<String> expandedGroups = host.expandedGroups;
			// The flat checked index counts one extra row for every expanded group above this
			// one, because each group has exactly one child row. Example: groupPosition 3 with
			// groups "1" and "3" expanded gives position 2 and checks row 5. Entries must
			// parse as integers or parseInt throws.
			int position = 1;
			for (int i = 0; i < expandedGroups.size(); i++)
				if (Integer.parseInt(expandedGroups.get(i)) < groupPosition)
					position += 1;

			ExpandableListView eLV = ((ExpandableListView) parent);
			// Keeps the list's checked state in step with the passenger's selected flag every time
			// the group is bound.
			eLV.setItemChecked(groupPosition + position, passenger.isSelected());
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids come from group position and child position, so they are stable only while the
		// passenger list keeps its order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected; their buttons handle all actions.
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		// Only delegates to the base class; expanded-group tracking is read from
		// host.expandedGroups, not kept here.
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		// Only delegates to the base class, the same as the collapse callback.
		super.onGroupExpanded(groupPosition);

	}

}
