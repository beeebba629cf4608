// Stand-in for com.hoanganhtuan95ptit.saturation.SaturationListener of the unserved com.hoanganhtuan95ptit photo-editor library.
package com.hoanganhtuan95ptit.saturation;

public interface SaturationListener {
    void onSaturationApplied(String path);
}
