// Stand-in for com.hoanganhtuan95ptit.fillter.FilterListener of the unserved com.hoanganhtuan95ptit photo-editor library.
package com.hoanganhtuan95ptit.fillter;

public interface FilterListener {
    void onFilterApplied(String path);
}
