/*
 * Stand-in for the wizard library's step, which no registry here serves: a support Fragment that
 * BasicWizardLayout shows. Each public @ContextVariable field shows in the text view of the step's
 * layout whose id has the field's name, and is read back from it when the wizard leaves the step.
 */
package org.priratra.wizardroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.priratra.wizardroid.persistence.ContextVariable;

import java.lang.reflect.Field;

public abstract class WizardStep extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            for (Field field : getClass().getFields()) {
                TextView text = textViewOf(view, field);
                if (text != null) {
                    text.setText((String) field.get(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Called by the wizard before it leaves this step.
     */
    public void onExit() {
        try {
            for (Field field : getClass().getFields()) {
                TextView text = textViewOf(getView(), field);
                if (text != null) {
                    field.set(this, text.getText().toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private TextView textViewOf(View view, Field field) {
        if (view == null || !field.isAnnotationPresent(ContextVariable.class)) {
            return null;
        }
        View found = view.findViewById(getResources().getIdentifier(field.getName(), "id", getActivity().getPackageName()));
        return found instanceof TextView ? (TextView) found : null;
    }
}
