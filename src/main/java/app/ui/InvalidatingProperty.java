/*
 * Holds one value for a Kotlin delegated property and runs an invalidation callback whenever a
 * setter stores a value that differs from the old one.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.properties.ReadOnlyProperty;

import kotlin.reflect.KProperty;

/**
 * Delegate holding a single value. The getter getValue returns it, and the setter invalidates only on a
 * real change.
 */
public final class InvalidatingProperty implements ReadOnlyProperty {
    private final Function0 invalidator;
    private Object value;

    /**
     * The initial value is stored without running the invalidator.
     */
    public InvalidatingProperty(Object initialValue, Function0 invalidator) {
        Intrinsics.checkNotNullParameter(invalidator, "invalidator");
        this.invalidator = invalidator;
        this.value = initialValue;
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        Intrinsics.checkNotNullParameter(property, "property");
        return this.value;
    }

    public void setValue(Object thisRef, KProperty property, Object newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        // areEqual handles null on either side, so setting null when the value is already null
        // changes nothing and does not invalidate.
        if (!Intrinsics.areEqual(this.value, newValue)) {
            this.value = newValue;
            this.invalidator.invoke();
        }
    }
}
