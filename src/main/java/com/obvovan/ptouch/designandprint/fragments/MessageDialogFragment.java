/*
 * Builds an alert dialog whose form depends on the runtime type of an EventMessage passed through
 * the fragment arguments, and sends button and list taps to the host activity. newInstance
 * serializes the message into the arguments, onCreate reads it back, and onCreateDialog picks one
 * of four builders with instanceof checks. Text-only dialogs have no buttons, confirm dialogs have
 * OK, select dialogs have OK and Cancel, and list dialogs show a single-choice list with Cancel.
 * Each callback passes the message's DialogEvent, so the host can tell which dialog fired.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.ConfirmEventMessage;
import com.obvovan.ptouch.designandprint.entities.DialogEvent;
import com.obvovan.ptouch.designandprint.entities.EventMessage;
import com.obvovan.ptouch.designandprint.entities.ListEventMessage;
import com.obvovan.ptouch.designandprint.entities.SelectEventMessage;
import com.obvovan.ptouch.designandprint.entities.TextOnlyEventMessage;
import com.obvovan.ptouch.designandprint.views.adapters.ListDialogAdapterBuilder;

public class MessageDialogFragment extends DialogFragment {

    public interface MessageDialogFragmentInteractionInterface {
        void onClickedDialogButton(DialogEvent dialogEvent, int which);

        void onClickedListItem(DialogEvent dialogEvent, int selectedIndex);
    }

    /**
     * Set in onAttach and cleared in onDetach; the click handlers call it without a null check.
     */
    private MessageDialogFragmentInteractionInterface mListener;

    private static final String ARG_EVENT_MESSAGE = "message";

    /**
     * Stays null without arguments, and a null message makes onCreateDialog throw.
     */
    private EventMessage mMessage;

    public MessageDialogFragment() {
    }

    public static MessageDialogFragment newInstance(EventMessage message) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable, so the message and every field of its concrete subclass
        // must be serializable.
        args.putSerializable(ARG_EVENT_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMessage = (EventMessage) getArguments().getSerializable(ARG_EVENT_MESSAGE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The first matching type wins, so check order matters only when one message class extends
        // another of these types.
        if (mMessage instanceof TextOnlyEventMessage) {
            return createTextOnlyDialogInstance();

        } else if (mMessage instanceof SelectEventMessage) {
            return createSelectEventDialogInstance();

        } else if (mMessage instanceof ConfirmEventMessage) {
            return createConfirmEventDialogInstance();

        } else if (mMessage instanceof ListEventMessage) {
            return createListDialogInstance();

        } else {
            // Any other subtype, or a null message, fails as soon as the dialog is created.
            throw new RuntimeException(getClass().toString() + " must set valid message");
        }
    }

    private Dialog createConfirmEventDialogInstance() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final ConfirmEventMessage confirmEventMessage = (ConfirmEventMessage) mMessage;
        builder.setMessage(confirmEventMessage.getMessage())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button constant is passed explicitly, so the host receives
                        // BUTTON_POSITIVE for OK.
                        mListener.onClickedDialogButton(confirmEventMessage.getDialogEvent(), DialogInterface.BUTTON_POSITIVE);
                    }
                });

        return builder.create();
    }

    private Dialog createSelectEventDialogInstance() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final SelectEventMessage selectEventMessage = (SelectEventMessage) mMessage;
        builder.setMessage(selectEventMessage.getMessage())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onClickedDialogButton(selectEventMessage.getDialogEvent(), DialogInterface.BUTTON_POSITIVE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel sends the same DialogEvent as OK, so the host must branch on
                        // which.
                        mListener.onClickedDialogButton(selectEventMessage.getDialogEvent(), DialogInterface.BUTTON_NEGATIVE);
                    }
                });

        return builder.create();
    }

    private Dialog createTextOnlyDialogInstance() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TextOnlyEventMessage textOnlyEventMessage = (TextOnlyEventMessage) mMessage;
        // No buttons are added, so this dialog closes only by cancelling, for example with the
        // back button, and it reports nothing to the listener.
        builder.setMessage(textOnlyEventMessage.getMessage());
        return builder.create();
    }

    private Dialog createListDialogInstance() {
        final FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final ListEventMessage selectEventMessage = (ListEventMessage) mMessage;
        builder.setTitle(selectEventMessage.getMessage());
        // Inflated without a parent because setView supplies the dialog's own container.
        View view = LayoutInflater.from(activity).inflate(R.layout.single_choice_listview, null);
        ListView singleChoiceListView = (ListView) view.findViewById(R.id.single_choice_list);

        // This local shadows the field and refers to the same object as selectEventMessage.
        final ListEventMessage mMessage = (ListEventMessage) this.mMessage;
        singleChoiceListView.setAdapter(ListDialogAdapterBuilder.build(activity, mMessage));
        singleChoiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the tapped row index but does not dismiss the dialog; closing it is up
                // to the host.
                mListener.onClickedListItem(selectEventMessage.getDialogEvent(), position);
            }
        });
        // Marks the stored index as checked and scrolls the list to it, so the current choice is
        // visible when the dialog opens.
        singleChoiceListView.setItemChecked(mMessage.getSelectedIndex(), true);
        singleChoiceListView.setSelection(mMessage.getSelectedIndex());

        builder.setView(view);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only dismisses; unlike the other dialogs' buttons, it sends no callback
                // to the listener.
                dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an activity implementing the interface can host this dialog; any other context
        // fails on attach.
        if (context instanceof MessageDialogFragmentInteractionInterface) {
            mListener = (MessageDialogFragmentInteractionInterface) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnLabelSettingPageFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
