/*
 * Builds the whole screen in code: two inputs, an add button, a hidden list container and a send
 * button. The add button's HelpCorrectSubmitListener and the send button's HelpCorrectNextListener
 * both get this activity. addCorrection grows correctionList and the container together.
 * submitCorrections reads only correctionList, so the mail holds whatever that list contains at
 * send time.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

/**
 * Collects translation corrections (the text shown now and the suggested text), lists them, and
 * sends the list by mail.
 */
public class HelpCorrectActivity extends BaseSettingActivity {

    EditText presentInput;
    EditText suggestInput;
    LinearLayout correctionContainer;
    /**
     * Each entry is "present -> suggest", the same text its row shows; HelpCorrectDeleteListener
     * gets that text along with the row.
     */
    ArrayList<String> correctionList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        presentInput = new EditText(this);
        presentInput.setHint(R.string.input_present_tip);
        suggestInput = new EditText(this);
        suggestInput.setHint(R.string.input_suggest_tip);
        Button addButton = new Button(this);
        addButton.setText(R.string.add);
        addButton.setOnClickListener(new HelpCorrectSubmitListener(this));
        correctionContainer = new LinearLayout(this);
        correctionContainer.setOrientation(LinearLayout.VERTICAL);
        // Stays GONE until the first addCorrection, so an empty list takes no space.
        correctionContainer.setVisibility(View.GONE);
        Button sendButton = new Button(this);
        sendButton.setText(R.string.send);
        sendButton.setOnClickListener(new HelpCorrectNextListener(this));
        layout.addView(presentInput);
        layout.addView(suggestInput);
        layout.addView(addButton);
        layout.addView(correctionContainer);
        layout.addView(sendButton);
        setContentView(layout);
    }

    /** Lists one pair and clears the inputs; a tap on the row offers to remove it. */
    void addCorrection(String present, String suggest) {
        // With present "Hello" and suggest "Hi", both the row and the list entry read "Hello ->
        // Hi".
        String text = present + " -> " + suggest;
        correctionList.add(text);
        TextView row = new TextView(this);
        row.setText(text);
        row.setOnClickListener(new HelpCorrectDeleteListener(this, row, text));
        correctionContainer.addView(row);
        correctionContainer.setVisibility(View.VISIBLE);
        presentInput.setText("");
        suggestInput.setText("");
    }

    /** Sends the listed corrections, one a line, with the app's language, then closes. */
    void submitCorrections() {
        // The body starts with locale's toString, or an empty first line when locale is null, and
        // each correction follows on its own line, e.g. "en_US\nHello -> Hi".
        StringBuilder body = new StringBuilder(locale == null ? "" : locale.toString());
        for (String line : correctionList) {
            body.append('\n').append(line);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        // finish runs right after the chooser starts, so this screen does not return after the
        // mail is sent or cancelled, and its list is dropped.
        startActivity(Intent.createChooser(intent, getString(R.string.send)));
        finish();
    }

    @Override
    public void setPageTitle() {
        pageName = "翻译纠错页";
    }
}
