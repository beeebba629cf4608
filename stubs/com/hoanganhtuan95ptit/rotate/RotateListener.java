// Stand-in for com.hoanganhtuan95ptit.rotate.RotateListener of the unserved com.hoanganhtuan95ptit photo-editor library.
package com.hoanganhtuan95ptit.rotate;

public interface RotateListener {
    void onRotateApplied(String path);
}
