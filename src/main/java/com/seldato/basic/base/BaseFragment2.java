package com.seldato.basic.base;

import androidx.fragment.app.Fragment;

public class BaseFragment2 extends Fragment {
    public String getFragmentTag() {
        return "";
    }
}
