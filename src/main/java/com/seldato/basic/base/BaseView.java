/*
 * Contract presenters use to reach the Android context of their view.
 */
package com.seldato.basic.base;

import android.content.Context;

public interface BaseView {
    Context getContext();
}
