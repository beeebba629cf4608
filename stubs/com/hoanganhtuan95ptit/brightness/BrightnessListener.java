// Stand-in for com.hoanganhtuan95ptit.brightness.BrightnessListener of the unserved com.hoanganhtuan95ptit photo-editor library.
package com.hoanganhtuan95ptit.brightness;

public interface BrightnessListener {
    void onBrightnessApplied(String path);
}
