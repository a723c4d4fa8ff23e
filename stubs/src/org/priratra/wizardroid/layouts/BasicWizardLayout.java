/*
 * Stand-in for the wizard library's basic layout, which no registry here serves: a support
 * Fragment that shows the steps of the flow from onSetup one at a time in step_container, with
 * Previous and Next buttons. Next on the last step fills the wizard's own public @ContextVariable
 * fields and calls onWizardComplete.
 */
package org.priratra.wizardroid.layouts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.priratra.wizardroid.R;
import org.priratra.wizardroid.WizardFlow;
import org.priratra.wizardroid.WizardStep;
import org.priratra.wizardroid.persistence.ContextVariable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BasicWizardLayout extends Fragment implements View.OnClickListener {

    private final Map<String, Object> context = new HashMap<>();
    private String finishButtonText = "";
    private WizardFlow flow;
    private WizardStep step;
    private int position;
    private Button nextButton;
    private Button previousButton;

    public abstract WizardFlow onSetup();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wizard, container, false);
        nextButton = (Button) view.findViewById(R.id.wizard_next_button);
        previousButton = (Button) view.findViewById(R.id.wizard_previous_button);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        flow = onSetup();
        showStep(0);
        return view;
    }

    /**
     * Text of the Next button on the last step; empty keeps action_finish.
     */
    public void setFinishButtonText(String text) {
        finishButtonText = text;
    }

    /**
     * Runs after Next on the last step, once the wizard's own context variables are filled.
     */
    public void onWizardComplete() {
    }

    /**
     * Runs each time another step is shown.
     */
    public void onStepChanged() {
    }

    @Override
    public void onClick(View v) {
        step.onExit();
        copyContext(step, true);
        if (v == previousButton) {
            showStep(position - 1);
        } else if (position < flow.getStepsCount() - 1) {
            showStep(position + 1);
        } else {
            copyContext(this, false);
            onWizardComplete();
        }
    }

    private void showStep(int index) {
        try {
            step = flow.getStep(index).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        position = index;
        copyContext(step, false);
        getFragmentManager().beginTransaction().replace(R.id.step_container, step).commit();
        previousButton.setEnabled(index > 0);
        if (index < flow.getStepsCount() - 1) {
            nextButton.setText(R.string.action_next);
        } else if (finishButtonText.isEmpty()) {
            nextButton.setText(R.string.action_finish);
        } else {
            nextButton.setText(finishButtonText);
        }
        onStepChanged();
    }

    /**
     * Saves the context variables of target into the wizard's context, or fills them from it.
     */
    private void copyContext(Object target, boolean save) {
        try {
            for (Field field : target.getClass().getFields()) {
                if (!field.isAnnotationPresent(ContextVariable.class)) {
                    continue;
                }
                if (save) {
                    context.put(field.getName(), field.get(target));
                } else if (context.containsKey(field.getName())) {
                    field.set(target, context.get(field.getName()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
