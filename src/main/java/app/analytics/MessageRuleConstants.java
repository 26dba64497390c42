/*
 * Holds a fixed default ID, two shared mutable indexes that the static block sets to -1 at class
 * load, and the numbered message show rules.
 */
package app.analytics;

public final class MessageRuleConstants {
    public static final Integer DEFAULT_ID = 750183;
    public static int currentIndex;
    public static int previousIndex;

    static {
        new Object();
        currentIndex = -1;
        previousIndex = -1;
        new Object();
    }

    protected enum MessageShowRule {
        MESSAGE_SHOW_RULE_UNKNOWN(0),
        MESSAGE_SHOW_RULE_ALWAYS(1),
        MESSAGE_SHOW_RULE_ONCE(2),
        MESSAGE_SHOW_RULE_UNTIL_CLICK(3);

        /**
         * Numeric code from 0 to 3, equal to each constant's declaration position.
         */
        public final int value;

        private MessageShowRule(int value) {
            this.value = value;
        }
    }
}
