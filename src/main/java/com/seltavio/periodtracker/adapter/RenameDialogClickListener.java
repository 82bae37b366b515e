/*
 * Handles the confirm button of the symptom rename dialog. It closes the keyboard and the dialog,
 * and rejects a blank name by reopening the dialog. Otherwise it stores a changed name and then
 * brings the stored body-part type in line with whatever label textViewBody currently shows. The
 * adapter and its activity supply both the persistence and the dialogShowing flag that the other
 * dialog listeners also use.
 */
package com.seltavio.periodtracker.adapter;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tiexin.smallyl.R;

import java.util.HashMap;

class RenameDialogClickListener implements DialogInterface.OnClickListener {

    final SymptomAdapter adapter;
    final EditText editText;
    final int position;
    final int type;
    /**
     * Symptom data for this row; its "name" entry is read as a string resource id for the default
     * name.
     */
    final HashMap map;

    final TextView textViewName;

    final TextView textViewBody;

    RenameDialogClickListener(SymptomAdapter adapter, EditText editText,
                              int position, int type, HashMap map, TextView textViewName, TextView textViewBody) {
        this.adapter = adapter;
        this.editText = editText;
        this.position = position;
        this.type = type;
        this.map = map;
        this.textViewName = textViewName;
        this.textViewBody = textViewBody;
    }

    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager inputMethodManager = (InputMethodManager) adapter.activity.getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dialog.dismiss();
        // Surrounding whitespace is trimmed, so an input of only spaces counts as blank.
        String content = editText.getText().toString().trim();
        if (content.equals("")) {
            // an empty name is not accepted, so the dialog is shown again
            adapter.showRenameDialog(position, type, map, textViewName);
        } else {
            // Cleared only on this accepted path; the blank path leaves it untouched while the
            // dialog is reopened.
            adapter.activity.dialogShowing = false;
            // A name equal to the default resource string is not saved, and the label and list are
            // left as they are.
            if (!content.equals(adapter.activity.getString((Integer) map.get("name")))) {
                adapter.saveSymptomName(position, content, map);
                textViewName.setText(content);
                adapter.notifyDataSetChanged();
            }
            // body part the symptom is currently stored under
            String partName;
            // Maps the type code to its label: 2 body, 3 cervix, 4 fluid, 5 abdomen, 6 mental, and
            // any other code head.
            switch (type) {
                case 2:
                    partName = adapter.activity.getString(R.string.symp_body_body);
                    break;
                case 3:
                    partName = adapter.activity.getString(R.string.symp_body_cervix);
                    break;
                case 4:
                    partName = adapter.activity.getString(R.string.symp_body_fluid);
                    break;
                case 5:
                    partName = adapter.activity.getString(R.string.symp_body_abdomen);
                    break;
                case 6:
                    partName = adapter.activity.getString(R.string.symp_body_mental);
                    break;
                default:
                    partName = adapter.activity.getString(R.string.symp_body_head);
            }
            String nowPartName = textViewBody.getText().toString();
            // The reverse mapping runs only when the shown label differs. For example, type 3 with
            // the abdomen label shown saves type 5 and refreshes the activity, while any unmatched
            // label, head included, saves 1.
            if (!nowPartName.equals(partName)) {
                if (nowPartName.equals(adapter.activity.getString(R.string.symp_body_body)))
                    adapter.saveSymptomType(position, 2);
                else if (nowPartName.equals(adapter.activity.getString(R.string.symp_body_cervix)))
                    adapter.saveSymptomType(position, 3);
                else if (nowPartName.equals(adapter.activity.getString(R.string.symp_body_fluid)))
                    adapter.saveSymptomType(position, 4);
                else if (nowPartName.equals(adapter.activity.getString(R.string.symp_body_abdomen)))
                    adapter.saveSymptomType(position, 5);
                else if (nowPartName.equals(adapter.activity.getString(R.string.symp_body_mental)))
                    adapter.saveSymptomType(position, 6);
                else
                    adapter.saveSymptomType(position, 1);
                adapter.activity.refresh();
            }
        }
    }
}
