// Stand-in for the material-stepper library (com.github.fcannizzaro.materialstepper): a stepper
// activity with a text progress line, written from the app's callers. Views are built in code.
package com.github.fcannizzaro.materialstepper.style;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.fcannizzaro.materialstepper.AbstractStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the added steps one at a time inside {@link #mPager}, under a "Step i of n: name" line and
 * above a Next button (Done on the last step). Next asks the step {@link AbstractStep#nextIf()}:
 * on refusal its {@link AbstractStep#error()} is shown in a Snackbar, otherwise
 * {@link AbstractStep#onNext()} runs and the next step (or {@link #onComplete()}) follows.
 * Back returns to the previous step.
 */
public class TextStepper extends AppCompatActivity {

    private static final String KEY_STEP = "stepper_step";
    private static final String KEY_PAGER_ID = "stepper_pager_id";

    /** Container showing the current step. */
    protected View mPager;

    private final List<AbstractStep> steps = new ArrayList<>();
    private int current;
    private TextView title;
    private Button next;

    /** Adds a step; subclasses call this before {@code super.onCreate}. */
    public void addStep(AbstractStep step) {
        steps.add(step);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);

        title = new TextView(this);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        // A restored step fragment looks for its container by id, so the id is kept across restarts.
        mPager = new FrameLayout(this);
        mPager.setId(savedInstanceState != null
                ? savedInstanceState.getInt(KEY_PAGER_ID) : View.generateViewId());
        root.addView(mPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        next = new Button(this);
        next.setOnClickListener(v -> onNextPressed());
        root.addView(next);
        setContentView(root);

        showStep(savedInstanceState != null ? savedInstanceState.getInt(KEY_STEP) : 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_STEP, current);
        outState.putInt(KEY_PAGER_ID, mPager.getId());
    }

    private void showStep(int index) {
        current = index;
        AbstractStep step = steps.get(index);
        title.setText("Step " + (index + 1) + " of " + steps.size() + ": " + step.name());
        next.setText(index == steps.size() - 1 ? "Done" : "Next");
        getSupportFragmentManager().beginTransaction().replace(mPager.getId(), step).commit();
    }

    private void onNextPressed() {
        AbstractStep step = steps.get(current);
        if (!step.nextIf()) {
            Snackbar.make(mPager, step.error(), Snackbar.LENGTH_SHORT).show();
            return;
        }
        step.onNext();
        if (current < steps.size() - 1) {
            showStep(current + 1);
        } else {
            onComplete();
        }
    }

    @Override
    public void onBackPressed() {
        if (current > 0) {
            showStep(current - 1);
        } else {
            super.onBackPressed();
        }
    }

    /** Called after the last step is left forward. */
    public void onComplete() {
    }
}
