/*
 * Stand-in for the wizard library's context variable, which no registry here serves. A public
 * field marked with it carries its value by name from step to step and onto the wizard's own
 * marked fields (see BasicWizardLayout).
 */
package org.priratra.wizardroid.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ContextVariable {
}
