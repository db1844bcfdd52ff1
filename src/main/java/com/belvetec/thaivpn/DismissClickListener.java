/*
 * Closes its dialog on any button click; the startup notice in MainActivity uses it for OK.
 */
package com.belvetec.thaivpn;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
