/*
 * Dialog button listener that dismisses its dialog whichever button was pressed; MainActivity uses
 * it for the OK button.
 */
package com.belvetec.thaivpn;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
