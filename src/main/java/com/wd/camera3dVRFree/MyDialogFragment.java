/*
 * Builds one of two alert dialogs, chosen by the type code passed to newInstance. One kind is an
 * information dialog that shows the message with a close button. The other is a list dialog whose
 * choices each open an editing activity for the picture path passed as the message. The type and
 * message travel in the fragment arguments and are read back in onCreateDialog rather than kept in
 * fields.
 */
package com.wd.camera3dVRFree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * The dialog type, kept under the argument "title", is one of the DIALOG_* codes and picks the
 * dialog kind. The visible title is the fragment's tag.
 */
public class MyDialogFragment extends DialogFragment {
	public static final int DIALOG_INFO = 1;
	public static final int DIALOG_LIST = 2;
	public static final int DIALOG_TEXT_ENTRY = 3;

	public static MyDialogFragment newInstance(int dialogType, String msg) {
		MyDialogFragment frag = new MyDialogFragment();
		Bundle args = new Bundle();
		args.putInt("title", dialogType);
		args.putString("message", msg);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int dialogType = getArguments().getInt("title");
		final String message = getArguments().getString("message");

		switch (dialogType) {
		case DIALOG_INFO:
			return new AlertDialog.Builder(getActivity(),
					AlertDialog.THEME_HOLO_DARK)
					.setTitle(this.getTag())
					.setMessage(message)
					.setPositiveButton(R.string.alert_dialog_close,
							new DialogInterface.OnClickListener() {
								// Left empty because an AlertDialog button dismisses the dialog by
								// itself.
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();

		case DIALOG_LIST:
			return new AlertDialog.Builder(getActivity(),
					AlertDialog.THEME_HOLO_DARK)
					.setTitle(this.getTag())
					.setItems(R.array.editmode,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = null;
									Bundle bundle = new Bundle();
									// Item positions 0 to 3 of R.array.editmode open EditMoveView,
									// EditReplaceView, EditTextView and EditObjectView, and each
									// gets the message under "picPath". Any other position starts
									// nothing, so the array order must match these cases.
									switch (which) {
									case 0:
										intent = new Intent(getActivity(),
												EditMoveView.class);
										bundle.putString("picPath", message);
										intent.putExtras(bundle);
										startActivity(intent);
										break;
									case 1:
										intent = new Intent(getActivity(),
												EditReplaceView.class);
										bundle.putString("picPath", message);
										intent.putExtras(bundle);
										startActivity(intent);
										break;
									case 2:
										intent = new Intent(getActivity(),
												EditTextView.class);
										bundle.putString("picPath", message);
										intent.putExtras(bundle);
										startActivity(intent);
										break;
									case 3:
										intent = new Intent(getActivity(),
												EditObjectView.class);
										bundle.putString("picPath", message);
										intent.putExtras(bundle);
										startActivity(intent);
										break;
									}
								}
							}).create();
		}
		// DIALOG_TEXT_ENTRY and any other code have no case here, so no dialog is built for them.
		return null;
	}
}
