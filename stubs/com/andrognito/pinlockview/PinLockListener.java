// Stand-in for the PinLockView library's (com.andrognito.pinlockview, not served) PinLockListener.
package com.andrognito.pinlockview;

public interface PinLockListener {

    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
