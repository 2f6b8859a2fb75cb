/*
 * Shows one TextView of QR-print instructions as the whole screen, hidden when the intent's
 * hide-instructions extra is true; a path extra, as a_2.h sends, sets the title to the file name
 * and puts an icon in the action bar.
 */
package com.selletor.dse.ebridge.acme.common.print;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selletor.dse.ebridge.acme.common.R;

import java.io.File;

/** Print preview: QR-print instructions, or a handed-on file titled by its name. */
public class QRPrintPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView instructions = new TextView(this);
        instructions.setText(R.string.qr_print_instructions);
        // The extra defaults to false, so the instructions stay visible unless a caller sets it.
        instructions.setVisibility(getIntent().getBooleanExtra("hide instructions", false) ? View.GONE : View.VISIBLE);
        setContentView(instructions);
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            setTitle(new File(path).getName());
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(getIntent().getIntExtra("iconId", 0));
        }
    }
}
