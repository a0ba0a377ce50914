package com.galritro.team.edutatarclientandroid.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A plain dialog with a spinning progress indicator, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    /**
     * Not cancelable, so neither back nor a tap outside closes it; only the code that shows it can
     * dismiss it.
     */
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }

}
