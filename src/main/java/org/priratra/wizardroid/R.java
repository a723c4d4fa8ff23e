package org.priratra.wizardroid;

public final class R {
    public static final class layout {
        public static final int wizard = 2130968630;
    }
    public static final class id {
        public static final int step_container = 2131558417;
        public static final int wizard_next_button = 2131558419;
        public static final int wizard_previous_button = 2131558420;
        public static final int horizontal_line = 2131558569;
        public static final int wizard_button_bar = 2131558570;
    }
    public static final class string {
        public static final int action_finish = 2131165238;
        public static final int action_next = 2131165239;
        public static final int action_previous = 2131165240;
    }
}
