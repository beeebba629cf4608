/*
 * Builds an InvalidatingProperty whose callback calls the given target's invalidate, so a changed
 * value redraws that target.
 */
package app.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class ViewDelegatesKt {
    public static final InvalidatingProperty invalidating(final Invalidatable target, Object initialValue) {
        Intrinsics.checkNotNullParameter(target, "<this>");

        // A local no-argument lambda class: invoke calls target.invalidate and returns Unit, which
        // matches the Function0 type that InvalidatingProperty expects.
        class Invalidator extends Lambda implements Function0 {
            Invalidator() {
                super(0);
            }

            public final void invalidateNow() {
                target.invalidate();
            }

            @Override
            public Object invoke() {
                invalidateNow();
                return Unit.INSTANCE;
            }
        }
        return new InvalidatingProperty(initialValue, new Invalidator());
    }
}
