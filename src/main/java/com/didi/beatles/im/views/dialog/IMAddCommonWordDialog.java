package com.didi.beatles.im.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didi.beatles.im.views.dialog.addWord.IMAddCommonWord;
import com.didi.beatles.im.views.dialog.addWord.IMAddCommonWordGlobalPsg;

/**
 * The dialog (a page over the chat) where the user writes a common word of their own, starting from
 * a text they sent or the page offers; its page posts the word ({@code IMAddCustomWordEvent}).
 */
public class IMAddCommonWordDialog extends Activity {

    public static final String EXTRA_CONTENT_TEXT = "content_text";
    public static final String EXTRA_RESOURCE = "resource";

    /** The text the dialog starts with. */
    public String mContentText;
    /** Where the dialog was opened from (2: a word the chat page recommends). */
    public int mResource;
    private IMAddCommonWord mPage;

    /** A common word the user added, and where the dialog was opened from. */
    public static class CustomWord {
        public final String text;
        public final int resource;

        public CustomWord(String text, int resource) {
            this.text = text;
            this.resource = resource;
        }
    }

    public static void show(Context context, String text, int resource) {
        Intent intent = new Intent(context, IMAddCommonWordDialog.class);
        intent.putExtra(EXTRA_CONTENT_TEXT, text);
        intent.putExtra(EXTRA_RESOURCE, resource);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (IMContextInfoHelper.getContext() == null) {
            // The page's texts and colours are read through IMResource from the app's context,
            // known here even before the engine starts (no host context then).
            IMContextInfoHelper.init(getApplicationContext(), null);
        }
        mContentText = getIntent().getStringExtra(EXTRA_CONTENT_TEXT);
        mResource = getIntent().getIntExtra(EXTRA_RESOURCE, -1);
        mPage = new IMAddCommonWordGlobalPsg();
        setContentView(mPage.layoutRes());
        mPage.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPage.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mPage.release();
        super.onDestroy();
    }

    /** Closes the dialog, and the keyboard with it. */
    public void dismiss() {
        closeSoftInput();
        finish();
    }

    public void closeSoftInput() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
