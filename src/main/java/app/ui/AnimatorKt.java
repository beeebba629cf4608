/*
 * Turns two Kotlin no-argument functions into an Animator listener: start runs when the animation
 * starts and finish when it ends.
 */
package app.ui;

import android.animation.Animator;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public abstract class AnimatorKt {
    public static final void addStartEndListener(Animator animator, final Function0 start, final Function0 finish) {
        Intrinsics.checkNotNullParameter(animator, "<this>");
        Intrinsics.checkNotNullParameter(start, "start");
        Intrinsics.checkNotNullParameter(finish, "finish");
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                start.invoke();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish.invoke();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }
}
