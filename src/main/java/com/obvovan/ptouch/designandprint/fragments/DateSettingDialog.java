/*
 * Edits a DateInfo taken from the fragment arguments, with a live preview. The add switch, the
 * unit spinner and the period field each write straight into that one DateInfo object. After each
 * write, updatePreview asks the DateSetting built from it for a sample string. OK hands the edited
 * object to the host activity, which must implement DateSettingEventListener; onAttach enforces
 * this. Cancel only dismisses, but any edits already made stay on the object.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.DateInfo;
import com.obvovan.ptouch.designandprint.logics.DateSetting;
import com.obvovan.ptouch.designandprint.views.notifications.DateSettingEventListener;

public class DateSettingDialog extends DialogFragment {
    /**
     * Bundle key under which newInstance stores the DateInfo and onCreateDialog reads it back.
     */
    private static final String DATE_INFO_KEY = "DateInfoKey";
    /**
     * Read in onCreateDialog before any listener can fire; every listener mutates it in place.
     */
    private DateInfo mDateInfo;
    /**
     * Assigned in onAttach and set to null in onDetach.
     */
    private DateSettingEventListener mDateSettingEventListener;
    private DateSetting mDateSetting;

    private TextView mPreviewTextView;
    private LinearLayout mUnitContainer;
    private LinearLayout mTimePeriodContainer;

    /**
     * Addition mode drives three things in order: the flag on the DateInfo, the preview text, and
     * whether the unit and period rows are visible.
     */
    private final CompoundButton.OnCheckedChangeListener mAddSwitchChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    mDateInfo.setIsAddition(isChecked);
                    updatePreview();
                    updateViewsRelatedAddition(isChecked);
                }
    };

    /**
     * The position is an index into the dateunit array shown by the spinner, and
     * DateSetting.getUnit maps it to the unit stored on the DateInfo.
     */
    private final AdapterView.OnItemSelectedListener mSelectUnitSpinnerClickListener =
            new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
            mDateInfo.setUnit(mDateSetting.getUnit(position));
            updatePreview();
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) { }
    };

    private final TextWatcher mTimePeriodWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) { }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Empty text, such as "" after the user clears the field, or a number too large for
            // int, throws and leaves the period at 0.
            int timePeriod = 0;
            try {
                timePeriod = Integer.parseInt(s.toString());
            } catch (final NumberFormatException e) {
                // Set default value to 'timePeriod', when input empty
            }
            mDateInfo.setAddPeriod(timePeriod);
            updatePreview();
        }

        // Normalises the text. For example, "007" parses to 7 and String.valueOf gives "7"; these
        // differ, so the field is rewritten to "7". That edit runs the watcher again, but "7"
        // equals itself, so it stops. Empty text throws here and is only logged.
        @Override
        public void afterTextChanged(final Editable editable) {
            // delete leading 0
            final String origString = editable.toString();
            try {
                final int newInt = Integer.parseInt(origString);
                final String newString = String.valueOf(newInt);
                if (!newString.equals(origString)) {
                    editable.clear();
                    editable.append(newString);
                }
            } catch (final NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Use instead of the constructor. Keeping the DateInfo in the arguments lets onCreateDialog
     * find it when the framework recreates the fragment.
     */
    public static DateSettingDialog newInstance(final DateInfo dateInfo) {
        final Bundle args = new Bundle();
        args.putSerializable(DATE_INFO_KEY, dateInfo);

        final DateSettingDialog dialog = new DateSettingDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Must come first: DateSetting and updatePreview both depend on the DateInfo.
        mDateInfo = (DateInfo)getArguments().getSerializable(DATE_INFO_KEY);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View view = inflater.inflate(R.layout.fragment_date_setting,
                (ViewGroup)activity.findViewById(R.id.date_setting_root));

        mPreviewTextView = view.findViewById(R.id.date_preview);
        mDateSetting = new DateSetting(getContext(), mDateInfo);
        // Safe only after mPreviewTextView and mDateSetting are both set, which the two lines
        // above do.
        updatePreview();

        final SwitchCompat switchAdd = view.findViewById(R.id.switch_add);
        switchAdd.setOnCheckedChangeListener(mAddSwitchChangeListener);

        mUnitContainer = view.findViewById(R.id.unit_container);
        mTimePeriodContainer = view.findViewById(R.id.time_period_container);

        final Spinner selectUnitsSpinner = view.findViewById(R.id.selectUnits);
        final String[] dateUnits = getResources().getStringArray(R.array.dateunit);
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(),
                R.layout.date_spinner_item,
                dateUnits);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectUnitsSpinner.setAdapter(spinnerAdapter);
        selectUnitsSpinner.setOnItemSelectedListener(mSelectUnitSpinnerClickListener);
        // Preselects the stored unit. The listener is already attached, so the spinner's selection
        // callback writes the unit back and refreshes the preview.
        selectUnitsSpinner.setSelection(mDateSetting.getUnitId());

        final EditText timePeriodEditText = view.findViewById(R.id.timePeriod);
        timePeriodEditText.setFilters(mDateSetting.getTimePeriodInputFilter());
        // The text is set before the watcher is attached, so filling in the stored period does not
        // go through the parse and normalise steps.
        timePeriodEditText.setText(String.valueOf(mDateInfo.getAddPeriod()));
        timePeriodEditText.addTextChangedListener(mTimePeriodWatcher);

        builder.setTitle(R.string.setdate_title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Passes the mutated DateInfo to the host, then closes.
                        mDateSettingEventListener.updateDateValue(mDateInfo);
                        DateSettingDialog.this.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        DateSettingDialog.this.dismiss();
                    }
                })
                .setView(view);

        // If isAddition is true, this change fires mAddSwitchChangeListener. If it is false,
        // nothing changes and no event fires, so the next line sets row visibility in either case.
        switchAdd.setChecked(mDateInfo.isAddition());
        updateViewsRelatedAddition(mDateInfo.isAddition());

        return builder.create();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            mDateSettingEventListener = (DateSettingEventListener)context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement DateSettingEventListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mDateSettingEventListener = null;
    }

    /**
     * GONE removes both rows from the layout rather than just hiding them, so the dialog shrinks
     * when addition is off.
     */
    private void updateViewsRelatedAddition(final boolean isEnable) {
        if (isEnable) {
            mUnitContainer.setVisibility(View.VISIBLE);
            mTimePeriodContainer.setVisibility(View.VISIBLE);
        } else {
            mUnitContainer.setVisibility(View.GONE);
            mTimePeriodContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Depends on mPreviewTextView and mDateSetting, both assigned in onCreateDialog before the
     * first call.
     */
    private void updatePreview() {
        mPreviewTextView.setText(mDateSetting.getSampleDateTime());
    }

}
