package com.seldato.basic.core;

import androidx.appcompat.app.AppCompatActivity;

/**
 * @ClassName: BaseCoreActivity
 */
abstract public class BaseCoreActivity extends AppCompatActivity {

    // looks up and wires the views once the content view is set
    protected void initView() {
    }

    // the id of the view that holds the activity's fragments
    public int getDefaultTabId() {
        return 0;
    }
}
