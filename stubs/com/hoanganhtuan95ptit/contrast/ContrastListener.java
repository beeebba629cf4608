// Stand-in for com.hoanganhtuan95ptit.contrast.ContrastListener of the unserved com.hoanganhtuan95ptit photo-editor library.
package com.hoanganhtuan95ptit.contrast;

public interface ContrastListener {
    void onContrastApplied(String path);
}
