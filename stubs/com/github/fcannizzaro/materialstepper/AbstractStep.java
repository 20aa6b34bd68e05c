// Stand-in for the material-stepper library (com.github.fcannizzaro.materialstepper): one step of a
// stepper screen, written from the app's callers.
package com.github.fcannizzaro.materialstepper;

import android.support.v4.app.Fragment;

/**
 * A step shown by {@link com.github.fcannizzaro.materialstepper.style.TextStepper}. The stepper
 * asks {@link #nextIf()} before leaving it forward and then calls {@link #onNext()}.
 */
public abstract class AbstractStep extends Fragment {

    /** Title of the step, shown by the stepper. */
    public abstract String name();

    /** Whether the user may move on from this step. */
    public boolean nextIf() {
        return true;
    }

    /** Message shown when {@link #nextIf()} refuses. */
    public String error() {
        return "Please complete this step.";
    }

    /** Called when the step is left forward. */
    public void onNext() {
    }
}
